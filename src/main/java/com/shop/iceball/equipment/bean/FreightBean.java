/*
 * Holds a freight response: a status string and a message with freeshipping and postage, both kept
 * as strings, so callers must parse any amount before computing with it. It is Serializable, as is
 * its nested message.
 */
package com.shop.iceball.equipment.bean;

import java.io.Serializable;

public class FreightBean  implements Serializable{

    private MessageBean message;
    private String      status;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class MessageBean implements Serializable {

        /**
         * Kept as text; nothing here turns it into a number or a flag.
         */
        private String freeshipping;
        private String         postage;

        public String getFreeshipping() {
            return freeshipping;
        }

        public void setFreeshipping(String freeshipping) {
            this.freeshipping = freeshipping;
        }

        public String getPostage() {
            return postage;
        }

        public void setPostage(String postage) {
            this.postage = postage;
        }
    }
}
