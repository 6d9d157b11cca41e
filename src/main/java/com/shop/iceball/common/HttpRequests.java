/*
 * Wraps OkGo GET, form POST and multipart upload calls and forwards each outcome to one of two
 * listeners stored on the instance. GET and POST requests report a body string or an exception to
 * callback, while uploads report progress, success and error to progressCallback. The matching
 * setter must be called before a request is sent, because every handler calls its listener
 * directly. The handlers read the field only when a reply arrives, so calling a setter again also
 * redirects replies from requests that are still in flight.
 */
package com.shop.iceball.common;

import android.util.Log;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONException;

public class HttpRequests {
	public static final MediaType jsonMediaType = MediaType
			.parse("application/json; charset=utf-8");
	public ResultCallback callback;
	public UploadCallback progressCallback;
	public void setCallback(ResultCallback callback){
		this.callback = callback;
	}

	public void setProgressCallback(UploadCallback callback){
		this.progressCallback = callback;
	}
	/**
	 * If url is null, nothing is sent and no listener is called. The tag lets the caller cancel
	 * the request through OkGo by that tag.
	 */
	public void getWithAuth(String url, String authorization, String tag) {
		if (url != null) {
			HttpHeaders headers = new HttpHeaders();
			headers.put("authorization", authorization);
			// REQUEST_FAILED_READ_CACHE with a cacheTime of -1 means that when the network request
			// fails, OkGo serves the cached reply, which never expires. That reply arrives in
			// onCacheSuccess and is passed on exactly like a fresh network reply.
			GetRequest request = OkGo.get(url)
					.headers(headers).tag(tag)
					.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
					.cacheTime(-1L);

			request.execute(new StringCallback() {
				@Override
				public void onCacheSuccess(String s, Call call) {
					// If the listener throws a JSONException while parsing, it is only printed and
					// is never turned into an onError call.
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onSuccess(String s, Call call, Response response){
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCacheError(Call call, Exception e) {

					// A failed cache read is reported the same way as a network error.
					callback.onError(e);
				}

				@Override
				public void onError(Call call, Response response,Exception e) {
					callback.onError(e);
				}
			});
		}
	}
	/**
	 * Same flow as getWithAuth, with code and cid sent in place of the authorization header.
	 */
	public void getWithCodeAndCid(String url,String authorization,String code,String cid, String tag){
		// Same rule as getWithAuth: a null url sends nothing.
		if(url != null){
			HttpHeaders headers = new HttpHeaders();
			headers.put("code",code);
			headers.put("cid", cid);
			GetRequest request = OkGo.get(url)
					.headers(headers).tag(tag)
					.cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
					.cacheTime(-1L);

			request.execute(new StringCallback() {
				@Override
				public void onCacheSuccess(String s, Call call) {
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onSuccess(String s, Call call, Response response){
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onCacheError(Call call, Exception e) {

					callback.onError(e);
				}

				@Override
				public void onError(Call call, Response response,Exception e) {
					callback.onError(e);
				}
			});
		}
	}
	public void uploadFiles(String url, String param, List<File> files) {
		// Tagging the request with this instance means that cancelling by this object stops every
		// upload it started.
		PostRequest request = OkGo.post(url).tag(this);
		// addFileParams sends every file under the same form field name, param, as one multipart
		// body. upProgress reports the bytes sent so far against the total.
		request.addFileParams(param, files).execute(new StringCallback() {
            @Override
            public void upProgress(long current, long total, float percent, long speed) {
                progressCallback.onProgress(current,total,percent,speed);
            }
            @Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
                progressCallback.onError(e);
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
               progressCallback.onSuccess(s,call,response);
            }
        });
	}
	/**
	 * Behaves like uploadFiles, with the authorization value added as a header.
	 */
	public void uploadFilesWithAuth(String url, String param,List<File> files, String authorization) {
		HttpHeaders headers = new HttpHeaders();
		headers.put("authorization", authorization);
		PostRequest request = OkGo.post(url).tag(this).headers(headers);
		request.addFileParams(param, files).execute(new StringCallback() {
			@Override
			public void upProgress(long current, long total, float percent, long speed) {
				progressCallback.onProgress(current,total,percent,speed);
			}
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				progressCallback.onError(e);
			}

			@Override
			public void onSuccess(String s, Call call, Response response) {
				progressCallback.onSuccess(s,call,response);
			}
		});
	}
	public void postParamsWithAuth(String url, String authorization,Map param) {
		HttpHeaders headers = new HttpHeaders();
		headers.put("authorization",authorization);
		// Each entry in param is sent as a form field.
		PostRequest request = OkGo.post(url).params(param).headers(headers);
		request.execute(new StringCallback() {
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				try {
					// If the server replied, the error body is logged under TAGG. The body can be
					// read only once, and an IOException while reading it is ignored so that the
					// listener is still notified.
					if (response != null) Log.e("TAGG",response.body().string());
				} catch (IOException e1) {
				}
				callback.onError(e);
			}

			@Override
			public void onSuccess(String s, Call call, Response response) {
				// A null body skips the listener entirely, so neither onSuccess nor onError is
				// called.
				if(s!=null){
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	/**
	 * Behaves like postParamsWithAuth, but without the header, the error-body logging or the
	 * null-body check.
	 */
	public void postParams(String url, Map param) {
		PostRequest request = OkGo.post(url).params(param);
		request.execute(new StringCallback() {
			@Override
			public void onError(Call call, Response response, Exception e) {
				super.onError(call, response, e);
				callback.onError(e);
			}

			@Override
			public void onSuccess(String s, Call call, Response response) {
				try {
					callback.onSuccess(s);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * The request handlers catch and print a JSONException thrown by onSuccess.
	 */
	public interface ResultCallback{
		public void onSuccess(String result) throws JSONException;
		public void onError(Exception e);
	}
	/**
	 * onSuccess receives the raw OkHttp call and response in addition to the body string.
	 */
	public interface UploadCallback{
		public void onProgress(long current, long total, float percent, long speed);
		public void onSuccess(String s, Call call, Response response);
		public void onError(Exception e);
	}

}
