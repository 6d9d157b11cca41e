// Stands in for OkGo 2.x (com.lzy.okgo.callback.AbsCallback): a small stand-in written for this project.
// Every method is called on the main looper, after execute() has returned.
package com.lzy.okgo.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Turns the response into the result; runs on the HTTP thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    /** Any status except 404 and 5xx. */
    public abstract void onSuccess(T t, Call call, Response response);

    /** Never called: the stand-in keeps no cache. */
    public void onCacheSuccess(T t, Call call) {
    }

    /** Network failure (response is null), HTTP 404, HTTP 5xx, or a failed conversion. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Never called: the stand-in keeps no cache. */
    public void onCacheError(Call call, Exception e) {
    }

    /** Progress while a request body is written. */
    public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
