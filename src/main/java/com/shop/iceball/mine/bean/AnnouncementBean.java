package com.shop.iceball.mine.bean;

import java.util.List;

/**
 * Announcement list: one entry per notice with its title, text and date.
 */
public class AnnouncementBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {

        private String title;
        private String content;
        private String addtime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
