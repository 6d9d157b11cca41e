// Stands in for OkGo 2.x (com.lzy.okgo.request.GetRequest): a small stand-in written for this project.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.callback.AbsCallback;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    /** The params go into the query string. */
    @Override
    protected Request generateRequest(AbsCallback<?> callback, Handler delivery) {
        HttpUrl.Builder requestUrl = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> param : urlParamsMap.entrySet()) {
            for (String value : param.getValue()) {
                requestUrl.addQueryParameter(param.getKey(), value);
            }
        }
        return newRequestBuilder(requestUrl.build()).get().build();
    }
}
