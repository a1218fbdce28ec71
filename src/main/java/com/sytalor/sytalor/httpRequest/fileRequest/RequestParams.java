/*
 * Two insertion-ordered maps, read directly by AsyncHttpClient, hold the fields and files. A
 * repeated key replaces the earlier entry. hasFiles alone decides between form and multipart
 * encoding.
 */
package com.sytalor.sytalor.httpRequest.fileRequest;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Text fields and files of one AsyncHttpClient post (after loopj's RequestParams). Without files
 * they are sent as a form body, with files as multipart/form-data.
 */
public class RequestParams {
	final Map<String, String> urlParams = new LinkedHashMap<String, String>();
	final Map<String, File[]> fileParams = new LinkedHashMap<String, File[]>();

	/**
	 * A null key or value is left out.
	 */
	public void put(String key, String value) {
		if (key != null && value != null) {
			urlParams.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		put(key, new File[]{file});
	}

	/**
	 * Every file goes as its own part under the same field name.
	 */
	public void put(String key, File[] files) throws FileNotFoundException {
		// Every file is checked before anything is stored, so a null or missing file leaves the
		// params unchanged.
		if (files == null) {
			throw new FileNotFoundException();
		}
		for (File file : files) {
			if (file == null || !file.exists()) {
				throw new FileNotFoundException();
			}
		}
		// A null key is dropped only after the checks pass. An empty array is still stored, which
		// makes hasFiles true while producing no file parts.
		if (key != null) {
			fileParams.put(key, files);
		}
	}

	boolean hasFiles() {
		return !fileParams.isEmpty();
	}
}
