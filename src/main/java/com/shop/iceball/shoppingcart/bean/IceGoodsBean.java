/*
 * Holds a cart response: a status string plus a list of cart entries, each a MessageBean. Each
 * entry keeps its product, SKU, price, quantity and timestamp fields as strings, and also carries
 * two flags for screen state, one for selection and one for editing. Both classes implement
 * Serializable, so a whole response, flags included, can go through Java serialization, provided
 * the list implementation given to setMessage is serializable too.
 */
package com.shop.iceball.shoppingcart.bean;

import java.io.Serializable;
import java.util.List;

public class IceGoodsBean implements Serializable {

    private String status;
    /**
     * Stays null until setMessage is called; getMessage hands back this same list reference, so
     * changes made to it by callers show up here.
     */
    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(List<MessageBean> message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Builds the list's text from its own toString, which prints each entry through
        // MessageBean.toString.
        return "IceGoodsBean{" +
                "status='" + status + '\'' +
                ", message=" + message +
                '}';
    }

    /**
     * One cart entry, with its data fields stored as strings exactly as set.
     */
    public static class MessageBean implements Serializable {

        private String id;
        private String buyer_id;
        private String goods_id;
        private String goods_name;
        private String sku_id;
        private String sku_image;
        /**
         * amount, price and num are strings, so any sum or quantity change has to parse them first
         * and write the result back as text.
         */
        private String amount;
        private String price;
        private String num;
        private String bund_id;
        private String addtime;
        private String uptime;
        private String deltime;
        /**
         * isChildSelected and isEditing are never set from the entry's data fields; they change
         * only through setIsChildSelected and setEditing.
         */
        private boolean isChildSelected;
        private boolean isEditing;

        public String getAddtime() {
            return addtime;
        }

        public String getAmount() {
            return amount;
        }

        public String getBund_id() {
            return bund_id;
        }

        public String getBuyer_id() {
            return buyer_id;
        }

        public String getDeltime() {
            return deltime;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getId() {
            return id;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }

        public String getSku_id() {
            return sku_id;
        }

        public String getSku_image() {
            return sku_image;
        }

        public String getUptime() {
            return uptime;
        }

        public boolean isChildSelected() {
            return isChildSelected;
        }

        public boolean isEditing() {
            return isEditing;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setBund_id(String bund_id) {
            this.bund_id = bund_id;
        }

        public void setBuyer_id(String buyer_id) {
            this.buyer_id = buyer_id;
        }

        public void setDeltime(String deltime) {
            this.deltime = deltime;
        }

        public void setEditing(boolean editing) {
            this.isEditing = editing;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * The setter name keeps the Is prefix of the field, while the getter is isChildSelected.
         */
        public void setIsChildSelected(boolean childSelected) {
            isChildSelected = childSelected;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public void setSku_image(String sku_image) {
            this.sku_image = sku_image;
        }

        public void setUptime(String uptime) {
            this.uptime = uptime;
        }

        @Override
        public String toString() {
            // Prints every string field in declaration order but leaves out the two boolean flags,
            // so a logged entry does not show selection or editing state.
            return "MessageBean{" +
                    "id='" + id + '\'' +
                    ", buyer_id='" + buyer_id + '\'' +
                    ", goods_id='" + goods_id + '\'' +
                    ", goods_name='" + goods_name + '\'' +
                    ", sku_id='" + sku_id + '\'' +
                    ", sku_image='" + sku_image + '\'' +
                    ", amount='" + amount + '\'' +
                    ", price='" + price + '\'' +
                    ", num='" + num + '\'' +
                    ", bund_id='" + bund_id + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", uptime='" + uptime + '\'' +
                    ", deltime='" + deltime + '\'' +
                    '}';
        }
    }
}
