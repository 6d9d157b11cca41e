package com.shop.iceball.app.bean;

import java.util.List;

/**
 * School list for the register form. The id is a number sent as text.
 */
public class School {

    /**
     * status : 200
     * message : [{"id":"1","name":"<school>"}]
     */

    private String status;
    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {
        /**
         * id : 1
         * name : <school>
         */

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
