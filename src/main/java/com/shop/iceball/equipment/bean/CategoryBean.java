/*
 * Maps a goods list reply: the message object wraps the goods array, and each entry keeps its id,
 * title, amount and image value as strings, read only through getters.
 */
package com.shop.iceball.equipment.bean;

import java.util.List;

/**
 * Goods of one category: {status, message:{goods:[{id, title, amount, goods_img}]}}.
 */
public class CategoryBean {

    /**
     * BrandCategoryBean extends this class, so any change to these fields also changes how brand
     * goods are read.
     */
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public static class MessageBean {

        private List<GoodsBean> goods;

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public static class GoodsBean {

            private String id;
            private String title;
            private String amount;
            private String goods_img;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getAmount() {
                return amount;
            }

            public String getGoods_img() {
                return goods_img;
            }
        }
    }
}
