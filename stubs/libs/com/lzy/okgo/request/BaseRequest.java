// Stands in for OkGo 2.x (com.lzy.okgo.request.BaseRequest): a small stand-in written for this project.
// Requests go out through the shared okhttp3 client; the callback is always posted to the main looper,
// so it runs after execute() has returned.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected String url;
    protected Object tag;
    /**
     * cacheMode and cacheTime are only stored in this stub and never read, so every call goes to
     * the network; real OkGo 2.x uses them to read and write its response cache.
     */
    protected CacheMode cacheMode;
    protected long cacheTime = -1;
    protected HttpHeaders headers = new HttpHeaders();
    protected LinkedHashMap<String, List<String>> urlParamsMap = new LinkedHashMap<>();

    /**
     * Only the URL is kept here; real OkGo 2.x's constructor also copies in the common headers and
     * params set on OkGo, which this stub does not.
     */
    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R headers(HttpHeaders headers) {
        if (headers != null) {
            this.headers.headersMap.putAll(headers.headersMap);
        }
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return self();
    }

    /** Null keys and values are skipped; a value replaces the key's earlier ones unless isReplace is false. */
    public R params(Map<String, String> params, boolean... isReplace) {
        boolean replace = isReplace == null || isReplace.length == 0 || isReplace[0];
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                List<String> values = urlParamsMap.get(key);
                if (values == null) {
                    values = new ArrayList<>();
                    urlParamsMap.put(key, values);
                }
                if (replace) {
                    values.clear();
                }
                values.add(value);
            }
        }
        return self();
    }

    /** The okhttp request for this call; the callback receives upload progress where there is a body. */
    protected abstract Request generateRequest(AbsCallback<?> callback, Handler delivery);

    protected Request.Builder newRequestBuilder(HttpUrl requestUrl) {
        Request.Builder builder = new Request.Builder().url(requestUrl).tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        return builder;
    }

    /**
     * Unlike real OkGo 2.x, this stub never calls onBefore before the request or onAfter after the
     * result, and it ignores the cache mode.
     */
    public <T> void execute(final AbsCallback<T> callback) {
        final Handler delivery = OkGo.getInstance().getDelivery();
        Call call;
        try {
            call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest(callback, delivery));
        } catch (final Exception e) {
            // A request that cannot be built (bad URL, bad header) fails like a network error.
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, null, e);
                }
            });
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(call, null, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                int code = response.code();
                if (code == 404 || code >= 500) {
                    final Response readable = readBody(response);
                    final Exception e = new IllegalStateException("HTTP " + code + " " + response.request().url());
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, readable, e);
                        }
                    });
                    return;
                }
                final Response delivered = response;
                try {
                    final T data = callback.convertSuccess(response);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(data, call, delivered);
                        }
                    });
                } catch (final Exception e) {
                    response.close();
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, delivered, e);
                        }
                    });
                }
            }
        });
    }

    /** Reads the body off the HTTP thread, so the main thread can still read it from the response. */
    private static Response readBody(Response response) {
        ResponseBody body = response.body();
        if (body == null) {
            return response;
        }
        try {
            byte[] bytes = body.bytes();
            return response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
        } catch (IOException e) {
            return response;
        }
    }
}
