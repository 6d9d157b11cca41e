package com.shop.iceball.mine.bean;

import java.util.List;

/**
 * Points records. The values are strings, so they can be shown with setText as they are.
 */
public class IntegralRecordBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {

        private String point;
        private String change;
        private String addtime;

        public String getPoint() {
            return point;
        }

        public String getChange() {
            return change;
        }

        public String getAddtime() {
            return addtime;
        }
    }
}
