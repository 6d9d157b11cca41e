// Stands in for OkGo 2.x (com.lzy.okgo.request.BaseBodyRequest): a small stand-in written for this project.
// Params alone go out as application/x-www-form-urlencoded; with files the body is multipart/form-data,
// one part per file named by its key. Upload progress is reported to the callback on the main looper.
package com.lzy.okgo.request;

import android.os.Handler;

import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class BaseBodyRequest<R extends BaseBodyRequest<R>> extends BaseRequest<R> {

    protected LinkedHashMap<String, List<File>> fileParamsMap = new LinkedHashMap<>();

    public BaseBodyRequest(String url) {
        super(url);
    }

    /** Adds the files under one part name; a null key or an empty list adds nothing. */
    @SuppressWarnings("unchecked")
    public R addFileParams(String key, List<File> files) {
        if (key != null && files != null) {
            for (File file : files) {
                if (file == null) {
                    continue;
                }
                List<File> list = fileParamsMap.get(key);
                if (list == null) {
                    list = new ArrayList<>();
                    fileParamsMap.put(key, list);
                }
                list.add(file);
            }
        }
        return (R) this;
    }

    @Override
    protected Request generateRequest(AbsCallback<?> callback, Handler delivery) {
        RequestBody body = new ProgressRequestBody(generateRequestBody(), callback, delivery);
        return newRequestBuilder(HttpUrl.get(url)).post(body).build();
    }

    private RequestBody generateRequestBody() {
        if (fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> param : urlParamsMap.entrySet()) {
                for (String value : param.getValue()) {
                    form.add(param.getKey(), value);
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> param : urlParamsMap.entrySet()) {
            for (String value : param.getValue()) {
                multipart.addFormDataPart(param.getKey(), value);
            }
        }
        for (Map.Entry<String, List<File>> param : fileParamsMap.entrySet()) {
            for (File file : param.getValue()) {
                RequestBody part = RequestBody.create(MediaType.parse(guessMimeType(file.getName())), file);
                multipart.addFormDataPart(param.getKey(), file.getName(), part);
            }
        }
        return multipart.build();
    }

    private static String guessMimeType(String name) {
        String type = URLConnection.getFileNameMap().getContentTypeFor(name.replace("#", ""));
        return type != null ? type : "application/octet-stream";
    }

    /** Counts the bytes written and reports them through upProgress, about once per percent. */
    private static final class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final AbsCallback<?> callback;
        private final Handler delivery;

        ProgressRequestBody(RequestBody delegate, AbsCallback<?> callback, Handler delivery) {
            this.delegate = delegate;
            this.callback = callback;
            this.delivery = delivery;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            final long start = System.currentTimeMillis();
            ForwardingSink counting = new ForwardingSink(sink) {
                private long written;
                private long reported = -1;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // The stub throttles progress calls by bytes written (1% of the total or 8
                    // KiB); real OkGo 2.x throttles them by elapsed time.
                    long step = Math.max(total / 100, 8 * 1024);
                    if (total < 0 || written >= total || reported < 0 || written - reported >= step) {
                        reported = written;
                        report(written, total, start);
                    }
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }

        private void report(final long current, final long total, long start) {
            long elapsed = System.currentTimeMillis() - start;
            final long speed = elapsed > 0 ? current * 1000 / elapsed : current;
            final float progress = total > 0 ? current * 1.0f / total : 0f;
            delivery.post(new Runnable() {
                @Override
                public void run() {
                    callback.upProgress(current, total, progress, speed);
                }
            });
        }
    }
}
