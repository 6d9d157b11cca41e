package com.shop.iceball.find.bean;

/**
 * The beginner/member/player response: {status, message:{avatar, name_cn, name}}.
 */
public class PlayerMessageBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {

        private String avatar;
        private String name_cn;
        private String name;

        public String getAvatar() {
            return avatar;
        }

        public String getName_cn() {
            return name_cn;
        }

        public String getName() {
            return name;
        }
    }
}
