/*
 * Turns header maps and parameter maps into OkHttp request pieces: a Request.Builder preloaded
 * with headers, a form or multipart body, and a GET URL with an encoded query string. Each helper
 * is independent and static, and callers combine their results into one request.
 */
package com.network.http.utils;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.network.http.model.RequestHeaders;
import com.network.http.model.RequestParams;
import com.network.http.model.RequestParams.FileEntry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Request Utils
 */

public class RequestHelper {

	public static Request.Builder applyHeaders(RequestHeaders headers) {
		Request.Builder requestBuilder = new Request.Builder();

		// With no headers the builder is returned untouched, so OkHttp's empty default headers
		// stay in place.
		if (!headers.headerMap.isEmpty()) {
			Headers.Builder headersBuilder = new Headers.Builder();
			// Headers.Builder.add rejects null or invalid names and values by throwing; the loop
			// stops there, the error is logged, and headers added before the failure are still
			// applied.
			try {
				for (Entry<String, String> entry : headers.headerMap.entrySet()) {
					headersBuilder.add(entry.getKey(), entry.getValue());
				}

			} catch (Exception e) {
				ErrorLog.log(e);
			}

			requestBuilder.headers(headersBuilder.build());
		}

		return requestBuilder;
	}

	/**
	 * Returns a URL-encoded form when there are no files and multipart is not forced, otherwise a
	 * multipart form with both fields and files.
	 */
	public static RequestBody buildBody(RequestParams params, boolean isForceMultipart) {
		RequestBody body = null;

		// simple form
		if (params.files.isEmpty() && !isForceMultipart) {
			// no attached files
			FormBody.Builder form = new FormBody.Builder();
			// A key with several values adds one pair per value, so {tag: [a, b]} becomes
			// tag=a&tag=b.
			for (String key : params.fields.keySet()) {
				for (String value : params.fields.get(key)) {
					form.add(key, value);
				}
			}

			body = form.build();
		} else {
			// multi part
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);

			// add form fields
			if (!params.fields.isEmpty()) {
				for (Entry<String, List<String>> entry : params.fields.entrySet()) {
					for (String value : entry.getValue()) {
						multipart.addFormDataPart(entry.getKey(), value);
					}
				}
			}

			// add files
			for (Entry<String, List<FileEntry>> entry : params.files.entrySet()) {
				// if file list is empty, just skip it
				for (FileEntry fileEntry : entry.getValue()) {
					// Each file becomes its own part under the entry's key, using the entry's
					// content type and file name.
					RequestBody rb = RequestBody.create(fileEntry.contentType, fileEntry.file);
					multipart.addFormDataPart(entry.getKey(), fileEntry.fileName, rb);
				}
			}

			body = multipart.build();
		}

		return body;
	}

	public static String buildUrl(String url, Map<String, List<String>> params) {
		try {
			StringBuilder ub = new StringBuilder();
			ub.append(url);
			// A URL already holding '?' or '&' after its first character gets '&', otherwise '?'
			// starts the query.
			if (url.indexOf('&') > 0 || url.indexOf('?') > 0) {
				ub.append('&');
			} else {
				ub.append('?');
			}

			for (Entry<String, List<String>> entry : params.entrySet()) {
				for (String value : entry.getValue()) {
					String encodeValue = URLEncoder.encode(value, "UTF-8");
					ub.append(entry.getKey()).append("=").append(encodeValue).append("&");
				}
			}

			// delete final '&' or '?'
			ub.deleteCharAt(ub.length() - 1);
			// With an empty map, the deletion removes the separator just added, so the URL comes
			// back unchanged.
			url = ub.toString();

		} catch (UnsupportedEncodingException e) {
			ErrorLog.log(e);
		}

		return url;
	}

}
