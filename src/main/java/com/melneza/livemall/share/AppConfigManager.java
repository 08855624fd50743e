/*
 * Keeps the app's feature switches that come from the backend and serves them to the rest of the
 * app. requestConfig posts the user id when the user is logged in. On a response with code 1 it
 * hands the data object to ServerConfig.parseFromJson, which writes each switch into the
 * preference file file_app_config_from_server under the same keys the getters read. The getters
 * therefore return the last stored values, or their defaults before any fetch has succeeded.
 * Parsing writes through the static instance, which always exists by then because requestConfig is
 * an instance method.
 */
package com.melneza.livemall.share;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import com.melneza.baseutils.LogUtils;
import com.melneza.baseutils.PreferenceUtils;
import com.melneza.livemall.account.UserAccount;
import com.melneza.livemall.entity.AppConfig;
import com.melneza.livemall.risk.RiskCheckCallback;
import com.melneza.livemall.treasurebox.RewardStatsReporter;
import com.melneza.retrofithttp.ApiClient;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务相关的配置都在这边统一管理，统一从后台拉取
 */
public class AppConfigManager {
    /**
     * Replaced by loadCachedConfig with a Gson-serialized copy from a separate preference file,
     * and never left null after construction.
     */
    private AppConfig appConfig = new AppConfig();
    private Gson gson = new Gson();
    public static AppConfigManager instance;
    //这些值是后台下发的
    private ServerConfig serverConfig;
    /**
     * A zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private static final byte[] LOCK = new byte[0];

    /**
     * The first null check skips locking once the manager exists. The second check, under the
     * lock, stops two threads that both saw null from each building a manager.
     */
    public static AppConfigManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new AppConfigManager();
                }
            }
        }

        return instance;
    }

    /**
     * Construction restores the cached AppConfig at once, so the first getInstance call does
     * preference and Gson work on the calling thread.
     */
    private AppConfigManager() {
        loadCachedConfig();
    }

    /**
     * Enqueues the request and returns at once. Stored switches and serverConfig change only when
     * the callback runs, so getters called right after this still see the older values.
     */
    public void requestConfig() {
        JSONObject params = new JSONObject();
        try {
            // A logged-out user sends an empty JSON object. Any exception while reading the
            // account is swallowed, and the request still goes out with whatever was already put.
            if (UserAccount.getInstance().isLoggedIn()) {
                params.put("user_id", UserAccount.getInstance().getUserId());
            }
        } catch (Exception e) {

        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), params.toString());
        ApiClient.getInstance().apiService.getBaseConf(body).enqueue(new RiskCheckCallback() {
            @Override
            public void OnSucceed(String response) {
                // The base class handling runs before the body is parsed.
                super.OnSucceed(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.optInt("code");
                    // Only code 1 counts as success; any other code leaves serverConfig and the
                    // stored switches untouched. A missing data object makes getJSONObject throw
                    // JSONException, which is caught here.
                    if (code == 1) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        // parseFromJson returns null when anything inside it throws. In that case
                        // a previously held serverConfig is cleared, while switches written before
                        // the exception stay stored.
                        serverConfig = ServerConfig.parseFromJson(dataJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Nothing is written on failure, so every getter keeps returning the last persisted
            // values.
            @Override
            public void OnFailed(int errorCode, String msg) {
                //获取异常，此时要做什么？
                LogUtils.logDebug("getLiteMallConfig --- " + "");
            }
        });
    }

    /**
     * Returns 1 while no server config is held, that is before the first successful parse or after
     * a parse that returned null.
     */
    public int getMode() {
        if (serverConfig != null) {
            return serverConfig.mode;
        }
        //默认为1
        return 1;
    }

    /**
     * Like the other getters here, this reads the persisted switch rather than serverConfig, and
     * gives false when the key was never stored.
     */
    public boolean isCustomerServiceOpen() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "file_app_config_customer_service_open", false);
    }

    public void setCustomerServiceOpen(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_customer_service_open", open);
    }

    public void setGoodDetailRewardOpen(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_good_detail_reward_open", open);
    }

    public boolean isLiveOpen() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "file_app_config_live_open", false);
    }

    public void setLiveOpen(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_live_open", open);
    }

    public boolean isHasOneRedbag() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "file_app_config_has_one_redbag", false);
    }

    public void setHasOneRedbag(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_has_one_redbag", open);
    }

    /**
     * Product name strings default to an empty string. parseFromJson stores all four from the
     * group_live_recommend_product_name object.
     */
    public String getProductName() {
        return PreferenceUtils.getString("file_app_config_from_server", "product_name", "");
    }

    public void setProductName(String product_name) {
        PreferenceUtils.putString("file_app_config_from_server", "product_name", product_name);
    }

    public String getProductNameLevel1() {
        return PreferenceUtils.getString("file_app_config_from_server", "product_name_level1", "");
    }

    public void setProductNameLevel1(String product_name) {
        PreferenceUtils.putString("file_app_config_from_server", "product_name_level1", product_name);
    }

    public String getProductNameLevel2() {
        return PreferenceUtils.getString("file_app_config_from_server", "product_name_level2", "");
    }

    public void setProductNameLevel2(String product_name) {
        PreferenceUtils.putString("file_app_config_from_server", "product_name_level2", product_name);
    }

    public String getProductNameLevel3() {
        return PreferenceUtils.getString("file_app_config_from_server", "product_name_level3", "");
    }

    public void setProductNameLevel3(String product_name) {
        PreferenceUtils.putString("file_app_config_from_server", "product_name_level3", product_name);
    }

    public boolean isSmallEnvelopeOpen() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "file_app_config_small_envelope_open", false);
    }

    public void setSmallEnvelopeOpen(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_small_envelope_open", open);
    }

    /**
     * 是否开启宝箱
     */
    public boolean isTreasureBox() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "file_app_config_treasure_box", false);
    }

    /**
     * 设置是否开启宝箱
     */
    public void setTreasureBox(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_treasure_box", open);
    }

    /**
     * 是否开启粉丝勋章
     */
    public boolean isFanMedal() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "file_app_config_fan_medal", false);
    }

    /**
     * 设置是否开启粉丝勋章
     */
    public void setFanMedal(boolean fanMedal) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_fan_medal", fanMedal);
    }


    /**
     * 是否开启新消息通知入口
     */
    public boolean isChatNotifySettingOpen() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "chat_notify_setting_open", false);
    }

    /**
     * 设置是否开启新消息通知入口
     */
    public void setChatNotifySettingOpen(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "chat_notify_setting_open", open);
    }

    /**
     * 宝箱时间间隔
     */
    public int getTreasureBoxInterval() {
        // Integer.MAX_VALUE is returned when nothing was ever stored; parseFromJson also stores it
        // when the response has no treasure_box_conf.
        return PreferenceUtils.getInt("file_app_config_from_server", "file_app_config_treasure_box_interval", Integer.MAX_VALUE);
    }

    /**
     * 设置宝箱时间间隔
     */
    public void setTreasureBoxInterval(int interval) {
        PreferenceUtils.putInt("file_app_config_from_server", "file_app_config_treasure_box_interval", interval);
    }

    public boolean isLiveVideoTriggerOpen() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "live_video_trigger_open", false);
    }

    public boolean isGoodsVideoTriggerOpen() {
        return PreferenceUtils.getBoolean("file_app_config_from_server", "goods_video_trigger_open", false);
    }

    public void setLiveVideoTriggerOpen(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "live_video_trigger_open", open);
    }

    public void setGoodsVideoTriggerOpen(boolean open) {
        PreferenceUtils.putBoolean("file_app_config_from_server", "goods_video_trigger_open", open);
    }


    /**
     * Reads the JSON cached under file_app_config_info in the file_app_config preference file.
     * When Gson yields null, a default AppConfig takes its place, so appConfig is never null.
     */
    private void loadCachedConfig() {
        appConfig = gson.fromJson(PreferenceUtils.getString("file_app_config", "file_app_config_info", ""), AppConfig.class);
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
    }

    /**
     * 从服务器上获取的配置
     */
    private static class ServerConfig {
        int mode;
        //是否开启直播
        boolean liveOpen;
        int pollInterval = 1000;

        /**
         * Parses the data object and, as a side effect, persists every switch before returning.
         * The org.json opt methods give false, null, 0 or an empty string for absent keys, so a
         * missing key stores the off or empty value rather than keeping the old one. Any exception
         * is printed and the method returns null.
         */
        public static ServerConfig parseFromJson(JSONObject dataJson) {
            try {
                boolean live_open = dataJson.optBoolean("live_open");
                boolean new_user_reward_popup = dataJson.optBoolean("new_user_reward_popup");
                JSONObject group_live_recommend_product_name = dataJson.optJSONObject("group_live_recommend_product_name");
                boolean goodDetailRewardOpen = dataJson.optBoolean("goods_detail_reward_open");
                boolean customer_service_open = dataJson.optBoolean("customer_service_open");
                boolean live_video_trigger_open = dataJson.optBoolean("live_video_trigger_open");
                boolean goods_video_trigger_open = dataJson.optBoolean("goods_video_trigger_open");
                boolean chat_notify_setting_open = dataJson.optBoolean("chat_notify_setting_open");

                // These flags go straight to PreferenceUtils with the file and keys their getters
                // read. The rest go through the instance setters, which write to the same file.
                PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_live_open", live_open);
                PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_has_one_redbag", new_user_reward_popup);
                PreferenceUtils.putBoolean("file_app_config_from_server", "file_app_config_good_detail_reward_open", goodDetailRewardOpen);
                PreferenceUtils.putBoolean("file_app_config_from_server", "goods_video_trigger_open", goods_video_trigger_open);
                PreferenceUtils.putBoolean("file_app_config_from_server", "live_video_trigger_open", live_video_trigger_open);
                PreferenceUtils.putBoolean("file_app_config_from_server", "chat_notify_setting_open", chat_notify_setting_open);

                instance.setSmallEnvelopeOpen(dataJson.optBoolean("small_envelope_open"));
                instance.setCustomerServiceOpen(customer_service_open);
                // A missing name object becomes an empty one, so the four optString calls below
                // store empty strings instead of failing.
                if (group_live_recommend_product_name == null) {
                    group_live_recommend_product_name = new JSONObject();
                }

                // With no treasure_box_conf the box stays closed with a Integer.MAX_VALUE
                // interval. If the object is present but lacks check_time_interval, optInt gives
                // 0; for example, an object holding only open true stores the box as open with
                // interval 0.
                JSONObject treasure_box_conf = dataJson.optJSONObject("treasure_box_conf");
                boolean treasureBoxOpen = false;
                int treasureBoxInterval = Integer.MAX_VALUE;
                if (treasure_box_conf != null) {
                    treasureBoxOpen = treasure_box_conf.optBoolean("open");
                    treasureBoxInterval = treasure_box_conf.optInt("check_time_interval");
                }
                instance.setTreasureBox(treasureBoxOpen);
                instance.setTreasureBoxInterval(treasureBoxInterval);
                instance.setFanMedal(dataJson.optBoolean("fans_medal_open"));
                // Called after the treasure box and fan medal values are stored and before the
                // product names are.
                RewardStatsReporter.instance.rewardState();
                instance.setProductName(group_live_recommend_product_name.optString("product_name"));
                instance.setProductNameLevel1(group_live_recommend_product_name.optString("product_name_level1"));
                instance.setProductNameLevel2(group_live_recommend_product_name.optString("product_name_level2"));
                instance.setProductNameLevel3(group_live_recommend_product_name.optString("product_name_level3"));
                // Only liveOpen is carried into the returned object; every other value lives in
                // preferences.
                return new ServerConfig(live_open);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        public ServerConfig(boolean liveOpen) {
            this.liveOpen = liveOpen;
        }

        public ServerConfig() {
        }
    }
}
