package com.network.http.utils;

/**
 * Reports the errors met while building a request
 */
public class ErrorLog {

	public static void log(Exception e) {
		e.printStackTrace();
	}
}
