/*
 * Carries the payment parameters of an order reply: the message object holds the app, partner and
 * prepay ids, nonce, timestamp, signature and sign type as strings, just as they arrive.
 */
package com.shop.iceball.equipment.bean;

/**
 * WeChat order answer: the fields of the PayReq sent to WeChat.
 */
public class WxPayBean {

    /**
     * status : 200
     * message : {"appid":"<appid>","partnerid":"<partnerid>","prepayid":"<prepayid>","noncestr":"<noncestr>","timestamp":"<timestamp>","sign":"<sign>","sign_type":"MD5"}
     */

    private String status;
    /**
     * status has no getter, so callers read only this object.
     */
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    /**
     * No getter converts or checks its value; a key missing from the reply reads as null.
     */
    public static class MessageBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        private String sign_type;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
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

        public String getSign_type() {
            return sign_type;
        }
    }
}
