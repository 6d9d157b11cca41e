/*
 * Models an SMS reset response: a status string plus a MessageBean with smskey, smscode and
 * expires_in, all held as Strings. Neither class implements Serializable, so instances cannot be
 * put into an Intent or Bundle as Serializable extras.
 */
package com.shop.iceball.app.bean;

public class ResetBean {

    /**
     * status : success
     * message : {"smskey":"<smskey>","smscode":"<smscode>","expires_in":300}
     */

    private String status;
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class MessageBean {
        /**
         * smskey : <smskey>
         * smscode : <smscode>
         * expires_in : 300
         */

        private String smskey;
        private String smscode;
        /**
         * Kept as a String although the sample shows the number 300, so it needs parsing before
         * any time arithmetic.
         */
        private String expires_in;

        public String getExpires_in() {
            return expires_in;
        }

        public String getSmscode() {
            return smscode;
        }

        public String getSmskey() {
            return smskey;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public void setSmscode(String smscode) {
            this.smscode = smscode;
        }

        public void setSmskey(String smskey) {
            this.smskey = smskey;
        }
    }
}
