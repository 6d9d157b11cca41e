package com.shop.iceball.mine.bean;

/**
 * Profile change response; message is the text shown to the user.
 */
public class UserModiyBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
