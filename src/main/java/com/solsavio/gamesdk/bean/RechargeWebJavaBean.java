/*
 * Holds the server's reply to a web or wallet recharge request: a result code and message, the
 * order id, and the ways the order can be paid. These are a page address, a QR code, a pay way and
 * a referer, plus a nested group of WeChat app-pay fields. The fields have getters and no setters.
 */
package com.solsavio.gamesdk.bean;

/**
 * Replies to requests 24 (do=wap_xw) and 25 (do=sdk_heepay_alipay).
 */
public class RechargeWebJavaBean {
    private int ret;
    private String msg;
    private String orderid;
    /**
     * This is the only field given a starting value, so on normal construction getPay_url returns
     * an empty string rather than null until it is set.
     */
    private String pay_url = "";
    private String qrcode;
    private String pay_way;
    /**
     * The web cashier (GrWebReDialog) sends a non-empty referer as the Referer header of every
     * page it loads.
     */
    private String referer_url;
    /**
     * Holds the nested WeChat app-pay fields. It is null on a reply built without them.
     */
    private Result result;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getPay_way() {
        return pay_way;
    }

    public String getReferer_url() {
        return referer_url;
    }

    public Result getResult() {
        return result;
    }

    /** WeChat app-pay fields (go into PayReq). */
    public static class Result {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timeStamp;
        private String packageValue;
        private String paySign;

        public String getAppId() {
            return appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public String getPaySign() {
            return paySign;
        }
    }

}
