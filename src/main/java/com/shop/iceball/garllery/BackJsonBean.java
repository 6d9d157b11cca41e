/*
 * Gson target for the claim-hint reply: a status string and a message object carrying one owner
 * string.
 */
package com.shop.iceball.garllery;

import com.google.gson.annotations.SerializedName;

public class BackJsonBean {

    private Message2 message;
    private String status;

    public Message2 getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(Message2 message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class Message2 {

        /**
         * Gson fills this field from the key "a", not "owner".
         */
        @SerializedName("a")
        private String owner;

        public String getOwner() {
            return owner;
        }


    }
}
