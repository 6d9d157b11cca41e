/*
 * Maps the hot-search reply to a list of entries, each holding one search word as a string.
 */
package com.shop.iceball.equipment.bean;

import java.util.List;

/**
 * Hot search words: {status, message:[{words}]}.
 */
public class SearchHotBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {

        private String words;

        public String getWords() {
            return words;
        }
    }
}
