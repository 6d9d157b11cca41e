// Stands in for OkGo 2.x (com.lzy.okgo.callback.StringCallback): a small stand-in written for this project.
package com.lzy.okgo.callback;

import okhttp3.Response;

public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        String body = response.body().string();
        response.close();
        return body;
    }
}
