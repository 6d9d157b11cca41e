/*
 * Models the order list reply: OrderBean wraps a list of MessageBean rows, and each row is a flat
 * set of string fields for one order covering goods, prices, payment and receiver. Only the row
 * type implements Serializable, so a single row can travel as an Intent extra but the wrapper
 * cannot. Every amount and count is held as text, so callers parse it before doing any arithmetic.
 */
package com.shop.iceball.mine.myorder.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Order list of mall/order/list. A row is handed to OrderDetailActivity in an Intent, so it is
 * Serializable. status is "0" to "5".
 */
public class OrderBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    /**
     * Every field is a String, which is itself Serializable, so the whole row can be written into
     * an Intent extra with no custom serialization code.
     */
    public static class MessageBean implements Serializable {

        private String order_id;
        private String order_sn;
        private String goods_id;
        private String goods_name;
        private String sku_name;
        private String image;
        /**
         * price, goods_amount, pay_price, order_amount, shipping_fee and refund_amount are kept
         * exactly as received. Parse them before comparing or summing: compared as strings, "9.00"
         * sorts after "12.50".
         */
        private String price;
        private String goods_amount;
        private String pay_price;
        private String num;
        /**
         * Kept as a String, so checks must use equals on text like "3" rather than ==, and
         * Integer.parseInt is needed for any range test.
         */
        private String status;
        private String payment_code;
        private String payment_time;
        private String order_amount;
        private String shipping_fee;
        private String refund_amount;
        private String reciver_address;
        private String reciver_phone;
        private String buyer_name;
        private String invoice_info;

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getSku_name() {
            return sku_name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getGoods_amount() {
            return goods_amount;
        }

        public String getPay_price() {
            return pay_price;
        }

        public String getNum() {
            return num;
        }

        public String getStatus() {
            return status;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public String getPayment_time() {
            return payment_time;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getRefund_amount() {
            return refund_amount;
        }

        public String getReciver_address() {
            return reciver_address;
        }

        public String getReciver_phone() {
            return reciver_phone;
        }

        public String getBuyer_name() {
            return buyer_name;
        }

        public String getInvoice_info() {
            return invoice_info;
        }
    }
}
