/*
 * Models a registration response: a status string and a MessageBean with code, cid, token, sid,
 * expires_in and an is_bind flag. Both classes implement Serializable. The names code, token, sid
 * and cid match the preference keys that BaseActivity reads when it signs requests.
 */
package com.shop.iceball.app.bean;

import java.io.Serializable;

public class RegiestBean implements Serializable {


    /**
     * status : success
     * message : {"code":"<code>","cid":"<cid>","token":"<token>","expires_in":300,"is_bind":1,"sid":"<sid>"}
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

    public static class MessageBean implements Serializable {
        /**
         * code : <code>
         * cid : <cid>
         * token : <token>
         * expires_in : 300
         * is_bind : 1
         * sid : <sid>
         */

        private String code;
        private String cid;
        private String token;
        /**
         * Stored as a String although the sample shows the number 300, so parse it before
         * comparing or adding.
         */
        private String expires_in;
        /**
         * Integer flag whose sample value is 1; it reads as 0 if never set, because that is Java's
         * default for int fields.
         */
        private int is_bind;
        private String sid;

        public String getCid() {
            return cid;
        }

        public String getCode() {
            return code;
        }

        public String getExpires_in() {
            return expires_in;
        }

        public int getIs_bind() {
            return is_bind;
        }

        public String getSid() {
            return sid;
        }

        public String getToken() {
            return token;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public void setIs_bind(int is_bind) {
            this.is_bind = is_bind;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
