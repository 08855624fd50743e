package com.melneza.livemall.entity;

import com.google.gson.annotations.SerializedName;

/**
 * An order to pay and the WeChat Pay request for it.
 */
public class WXPayIntent {

    private String order_id;
    private WXBean WX;

    public String getOrder_id() {
        return order_id;
    }

    public WXBean getWX() {
        return WX;
    }

    public static class WXBean {

        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
