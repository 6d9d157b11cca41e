/*
 * Maps the member header reply: the message object holds cover, avatar, name and nick as strings,
 * read through getters only.
 */
package com.shop.iceball.mine.bean;

/**
 * The member's header: cover, avatar, name and nick.
 */
public class MemberInfoBean {

    /**
     * Null when the reply has no message object, so check before reading.
     */
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {

        private String cover;
        private String avatar;
        private String name;
        private String nick;

        public String getCover() {
            return cover;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getNick() {
            return nick;
        }
    }
}
