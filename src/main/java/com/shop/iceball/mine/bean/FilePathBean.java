package com.shop.iceball.mine.bean;

import java.util.List;

/**
 * Upload response: message.data holds the stored paths, in the order the files were sent.
 */
public class FilePathBean {

    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {

        private List<String> data;

        public List<String> getData() {
            return data;
        }
    }
}
