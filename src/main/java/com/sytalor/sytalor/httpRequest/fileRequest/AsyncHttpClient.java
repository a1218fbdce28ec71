/*
 * post returns at once and runs sendRequest on a new thread for every call, with no pool or queue.
 * Several posts therefore run side by side and finish in any order. sendRequest chooses the body
 * encoding from RequestParams.hasFiles. It then reads the status, headers and body and passes them
 * to the handler, which moves the callback onto the main thread.
 */
package com.sytalor.sytalor.httpRequest.fileRequest;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Posts RequestParams on a background thread over HttpURLConnection (after loopj's
 * AsyncHttpClient): a UTF-8 form body when there are no files, otherwise multipart/form-data
 * with one part per text field and one per file. The result goes to the handler on the main
 * thread.
 */
public class AsyncHttpClient {
	/**
	 * In milliseconds, used both for connecting and for each read, so a server that stays silent
	 * for more than 10 s ends in failure with status 0.
	 */
	private static final int TIMEOUT = 10000;
	private static final String LINE_END = "\r\n";

	public void post(final String url, final RequestParams params, final AsyncHttpResponseHandler responseHandler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendRequest(url, params, responseHandler);
			}
		}, "AsyncHttpClient").start();
	}

	private void sendRequest(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			if (params.hasFiles()) {
				String boundary = "----AsyncHttpClient" + System.currentTimeMillis();
				// Request properties must be set before getOutputStream connects, because
				// HttpURLConnection refuses header changes after that.
				connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				OutputStream out = connection.getOutputStream();
				writeMultipart(out, boundary, params);
				out.close();
			} else {
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(formBody(params).getBytes("UTF-8"));
				out.close();
			}
			// Asking for the code after the body is closed is what sends the request and waits for
			// the reply.
			int statusCode = connection.getResponseCode();
			Header[] headers = readHeaders(connection);
			// For 400 and above the body comes from the error stream, which may be null; readBody
			// turns null into an empty array.
			InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
			byte[] body = readBody(in);
			// Any code outside 200 to 299, including a 3xx that HttpURLConnection did not follow,
			// reaches onFailure together with the body read above.
			if (statusCode >= 200 && statusCode < 300) {
				responseHandler.sendSuccessMessage(statusCode, headers, body);
			} else {
				responseHandler.sendFailureMessage(statusCode, headers, body,
						new IOException(statusCode + " " + connection.getResponseMessage()));
			}
		} catch (IOException e) {
			// Connect, write, timeout and read errors all end here, with status 0 and no headers
			// or body.
			responseHandler.sendFailureMessage(0, null, null, e);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Joins the fields in insertion order. For example, a="x y" and b="1&2" give a=x+y&b=1%262. No
	 * fields give an empty body.
	 */
	private static String formBody(RequestParams params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}
		return body.toString();
	}

	private static void writeMultipart(OutputStream out, String boundary, RequestParams params) throws IOException {
		// All text parts come before any file part, each group in insertion order. Every part is a
		// boundary line, its headers, a blank line, the content and a line end.
		for (Map.Entry<String, String> entry : params.urlParams.entrySet()) {
			String head = "--" + boundary + LINE_END
					+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
					+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END;
			out.write(head.getBytes("UTF-8"));
			out.write(entry.getValue().getBytes("UTF-8"));
			out.write(LINE_END.getBytes("UTF-8"));
		}
		byte[] buffer = new byte[4096];
		for (Map.Entry<String, File[]> entry : params.fileParams.entrySet()) {
			for (File file : entry.getValue()) {
				String head = "--" + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END;
				out.write(head.getBytes("UTF-8"));
				// Streams the file through the 4 KB buffer, so a large picture is never held whole
				// in memory. The file stream is closed even if a write fails.
				InputStream in = new FileInputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes("UTF-8"));
			}
		}
		out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
	}

	private static Header[] readHeaders(HttpURLConnection connection) {
		List<Header> headers = new ArrayList<Header>();
		for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
			// HttpURLConnection reports the status line under a null key; it is not a header, so
			// it is skipped.
			if (entry.getKey() == null) {
				continue;
			}
			for (String value : entry.getValue()) {
				headers.add(new BasicHeader(entry.getKey(), value));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	private static byte[] readBody(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (in == null) {
			return out.toByteArray();
		}
		try {
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
