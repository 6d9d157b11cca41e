/*
 * Holds an auth response: a status string and a nested MessageBean with a token and its expires_in
 * value. Getters and setters are named after the JSON keys in the sample comment.
 */
package com.shop.iceball.app.bean;

import java.io.Serializable;

public class AuthBean  implements Serializable{

    /**
     * status : success
     * message : {"token":"<token>","expires_in":300}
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

    public static class MessageBean  {
        /**
         * token : <token>
         * expires_in : 300
         */

        private String token;
        /**
         * expires_in is stored as a String even though the sample shows the number 300, so callers
         * must parse it before doing arithmetic with it.
         */
        private String expires_in;

        public String getExpires_in() {
            return expires_in;
        }

        public String getToken() {
            return token;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
