package com.shop.iceball.common;

import android.util.Log;

import c.ab;
import c.u;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Set callback before a GET or POST and progressCallback before an upload. The handlers call them
 * without a null check.
 */
public class HttpRequests {
	public static final u jsonMediaType = u
			.a("application/json; charset=utf-8");
	public ResultCallback callback;
	public UploadCallback progressCallback;
	public void setCallback(ResultCallback result){
		this.callback = result;
	}

	public void setProgressCallback(UploadCallback callback){
		this.progressCallback = callback;
	}
	/**
	 * Does nothing when url is null. Both success overloads go to onSuccess and both failure
	 * overloads go to onError.
	 */
	public void getWithAuth(String url, String token, String tag) {
		if (url != null) {
			com.c.a.g.a_2 headers = new com.c.a.g.a_2();
			headers.a("authorization", token);
			com.c.a.h.c_2 request = com.c.a.a_2.a(url)
					.a(headers).a((Object) tag)
					.a(com.c.a.b.e.REQUEST_FAILED_READ_CACHE)
					.a(-1L);

			request.a(new com.c.a.c.c_2() {
				@Override
				public void a(String s, c.e call) {
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void a(String s, c.e call, ab response){
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void a(c.e call, Exception e) {

					callback.onError(e);
				}

				@Override
				public void a(c.e call, ab response,Exception e) {
					callback.onError(e);
				}
			});
		}
	}
	/**
	 * Same flow as getWithAuth, with code and cid sent in place of the token.
	 */
	public void getWithParams(String url,String token,String code,String cid, String tag){
		if(url != null){
			com.c.a.g.a_2 headers = new com.c.a.g.a_2();
			headers.a("code",code);
			headers.a("cid", cid);
			com.c.a.h.c_2 request = com.c.a.a_2.a(url)
					.a(headers).a((Object) tag)
					.a(com.c.a.b.e.REQUEST_FAILED_READ_CACHE)
					.a(-1L);

			request.a(new com.c.a.c.c_2() {
				@Override
				public void a(String s, c.e call) {
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void a(String s, c.e call, ab response){
					try {
						callback.onSuccess(s);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void a(c.e call, Exception e) {

					callback.onError(e);
				}

				@Override
				public void a(c.e call, ab response,Exception e) {
					callback.onError(e);
				}
			});
		}
	}
	/**
	 * Progress, failure and success are all reported to progressCallback.
	 */
	public void uploadFiles(String url, String param, List<File> files) {
		com.c.a.h.d_2 request = com.c.a.a_2.b(url).a(this);
		request.a(param, files).a(new com.c.a.c.c_2() {
            @Override
            public void a(long current, long total, float percent, long speed) {
                progressCallback.onProgress(current,total,percent,speed);
            }
            @Override
			public void a(c.e call, ab response, Exception e) {
				super.a(call, response, e);
                progressCallback.onError(e);
            }

            @Override
            public void a(String s, c.e call, ab response) {
               progressCallback.onSuccess(s,call,response);
            }
        });
	}
	public void uploadFilesWithAuth(String url, String param,List<File> files, String token) {
		com.c.a.g.a_2 headers = new com.c.a.g.a_2();
		headers.a("authorization", token);
		com.c.a.h.d_2 request = com.c.a.a_2.b(url).a(this).a(headers);
		request.a(param, files).a(new com.c.a.c.c_2() {
			@Override
			public void a(long current, long total, float percent, long speed) {
				progressCallback.onProgress(current,total,percent,speed);
			}
			@Override
			public void a(c.e call, ab response, Exception e) {
				super.a(call, response, e);
				progressCallback.onError(e);
			}

			@Override
			public void a(String s, c.e call, ab response) {
				progressCallback.onSuccess(s,call,response);
			}
		});
	}
	public void postParamsWithAuth(String url, String token,Map param) {
		com.c.a.g.a_2 headers = new com.c.a.g.a_2();
		headers.a("authorization",token);
		com.c.a.h.d_2 request = com.c.a.a_2.b(url).a(param, new boolean[0]).a(headers);
		request.a(new com.c.a.c.c_2() {
			@Override
			public void a(c.e call, ab response, Exception e) {
				super.a(call, response, e);
				try {
					Log.e("TAGG",response.f().e());
				} catch (IOException e1) {
				}
				callback.onError(e);
			}

			@Override
			public void a(String s, c.e call, ab response) {
				// A null body is ignored here, so callback gets no call at all in that case.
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
	 * Sends no headers. Unlike postParamsWithAuth, a null success body is passed on to onSuccess.
	 */
	public void postParams(String url, Map param) {
		com.c.a.h.d_2 request = com.c.a.a_2.b(url).a(param, new boolean[0]);
		request.a(new com.c.a.c.c_2() {
			@Override
			public void a(c.e call, ab response, Exception e) {
				super.a(call, response, e);
				callback.onError(e);
			}

			@Override
			public void a(String s, c.e call, ab response) {
				try {
					callback.onSuccess(s);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * onSuccess may throw JSONException. Every caller in this class catches and prints it, so
	 * parsing failures never reach onError.
	 */
	public interface ResultCallback{
		public void onSuccess(String result) throws JSONException;
		public void onError(Exception e);
	}
	public interface UploadCallback{
		public void onProgress(long current, long total, float percent, long speed);
		public void onSuccess(String s, c.e call, ab response);
		public void onError(Exception e);
	}

}
