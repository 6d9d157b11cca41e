package com.shop.iceball.mine.address.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Address list of mall/addr/select. A row is handed to EditAddressActivity and back to the order
 * screen in an Intent, so it is Serializable. The JSON key "default" is a Java keyword, so it is
 * read into defaultX ("1" for the default address).
 */
public class AddressListBean {

    private List<MessageBean> message;

    public List<MessageBean> getMessage() {
        return message;
    }

    public static class MessageBean implements Serializable {

        private String id;
        private String name;
        private String phone;
        private String province_name;
        private String city_name;
        private String town_name;
        private String address;
        @SerializedName("default")
        private String defaultX;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getTown_name() {
            return town_name;
        }

        public String getAddress() {
            return address;
        }

        public String getDefaultX() {
            return defaultX;
        }
    }
}
