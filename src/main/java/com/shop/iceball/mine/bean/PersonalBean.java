/*
 * Holds the profile reply: every profile value sits in the message object as a string, with
 * province and city each kept both as a bare value and as a matching _name value.
 */
package com.shop.iceball.mine.bean;

import java.io.Serializable;

/**
 * Profile response of mall/personal/userinfo. The message is handed on to PersonalData in an
 * Intent, so it is Serializable.
 */
public class PersonalBean {

    /**
     * Null when the reply lacks a message object.
     */
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    /**
     * Only this inner class is Serializable, so getMessage(), not the outer bean, is what can go
     * into an Intent extra.
     */
    public static class MessageBean implements Serializable {

        private String name;
        private String avatar;
        private String cover;
        private String code;
        /**
         * Kept as the raw string of the reply; no mapping to a label happens here.
         */
        private String gender;
        private String signature;
        private String province;
        private String province_name;
        private String city;
        private String city_name;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCover() {
            return cover;
        }

        public String getCode() {
            return code;
        }

        public String getGender() {
            return gender;
        }

        public String getSignature() {
            return signature;
        }

        public String getProvince() {
            return province;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity() {
            return city;
        }

        public String getCity_name() {
            return city_name;
        }
    }
}
