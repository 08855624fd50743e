/* Stand-in for the maker's ADX ad SDK (not served by any registry): keeps the user info the app hands
 * to the ad manager; nothing is sent. */
package com.lannevel.adx.sdk;

public class AdTool {
    public static class AdxManager {
        private String userInfo;

        public void setUserInfo(String userInfoJson) {
            userInfo = userInfoJson;
        }

        public String getUserInfo() {
            return userInfo;
        }
    }

    private static final AdTool INSTANCE = new AdTool();
    private final AdxManager adxManager = new AdxManager();

    public static AdTool getAdTool() {
        return INSTANCE;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }
}
