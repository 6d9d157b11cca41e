package com.shop.iceball.equipment.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holds a search response: a status string and a list of result entries, each with an id, title,
 * slogan, amount, image and short text. Unlike the detail and freight beans, message here is a
 * list rather than one object. Both types are Serializable.
 */
public class SearchBean implements Serializable{

    private String              status;
    /**
     * Null when the response has no message key; an empty result gives an empty list.
     */
    private List<MessageBean> message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MessageBean> getMessage() {
        return message;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public static class MessageBean implements Serializable{

        private String amount;
        private String goods_img;
        private String id;
        /**
         * short is a Java keyword and cannot name a field, so this annotation makes Gson map the
         * JSON key "short" to shortX when reading and writing.
         */
        @SerializedName("short")
        private String shortX;
        private String slogan;
        private String title;



        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getGoods_img() {
            return goods_img;
        }

        public void setGoods_img(String goods_img) {
            this.goods_img = goods_img;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShortX() {
            return shortX;
        }

        public void setShortX(String shortX) {
            this.shortX = shortX;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
