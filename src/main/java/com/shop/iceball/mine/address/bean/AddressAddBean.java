package com.shop.iceball.mine.address.bean;

/**
 * Reply of the address create, change and delete requests; message is the text shown to the user.
 */
public class AddressAddBean {

    private String message;

    public String getMessage() {
        return message;
    }
}
