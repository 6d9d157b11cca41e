package com.shop.iceball.mine.bean;

import java.util.List;

/**
 * Downloaded or claimed photos: one path per entry.
 */
public class ClaimAndLoadBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {

        private String path;

        public String getPath() {
            return path;
        }
    }
}
