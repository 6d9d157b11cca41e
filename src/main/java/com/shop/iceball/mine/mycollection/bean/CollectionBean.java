package com.shop.iceball.mine.mycollection.bean;

import java.util.List;

/**
 * Favourite goods: goods_id opens the goods page and is sent back as fav_id to cancel.
 */
public class CollectionBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean {

        private String goods_id;
        private String amount;
        private String path;
        private String title;

        public String getGoods_id() {
            return goods_id;
        }

        public String getAmount() {
            return amount;
        }

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }
    }
}
