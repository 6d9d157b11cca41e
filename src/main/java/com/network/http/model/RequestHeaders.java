package com.network.http.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of one request, in the order they were put
 */
public class RequestHeaders {

	public Map<String, String> headerMap = new LinkedHashMap<>();
}
