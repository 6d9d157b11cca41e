package com.network.http.model;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Form fields and attached files of one request, each key holding one or more values
 */
public class RequestParams {

	public Map<String, List<String>> fields = new LinkedHashMap<>();
	public Map<String, List<FileEntry>> files = new LinkedHashMap<>();

	/**
	 * One attached file with its part file name and content type
	 */
	public static class FileEntry {
		public MediaType contentType;
		public File file;
		public String fileName;
	}
}
