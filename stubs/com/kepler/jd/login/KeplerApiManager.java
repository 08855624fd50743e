/* Stand-in for the JD Kepler SDK (not served by any registry): opens a JD page. The JD app is never
 * called here, so a page is always handed back for the in-app web view (status 3); an empty url is a
 * protocol error (status 2). */
package com.kepler.jd.login;

import android.content.Context;
import android.text.TextUtils;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    public static final int STATUS_PROTOCOL_ERROR = 2;
    public static final int STATUS_OPEN_IN_WEBVIEW = 3;

    private static final KeplerApiManager INSTANCE = new KeplerApiManager();

    public static KeplerApiManager getWebViewService() {
        return INSTANCE;
    }

    public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter,
                                   OpenAppAction action) {
        if (action == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            action.onStatus(STATUS_PROTOCOL_ERROR, url);
        } else {
            action.onStatus(STATUS_OPEN_IN_WEBVIEW, url);
        }
    }
}
