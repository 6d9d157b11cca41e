// Stands in for OkGo 2.x (com.lzy.okgo.model.HttpHeaders): a small stand-in written for this project.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    /** A null key or value is skipped, as OkGo does. */
    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }
}
