package standin.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the school's backend: one request as a handler sees it. The parameters are the
 * query string and, for a form-urlencoded body (what Volley posts), the body's fields, merged;
 * for a multipart/form-data body (the app's uploads) its text fields too, and its files in files.
 */
public class Request {
	public final String method;
	/** The endpoint path after /restapi/api/, e.g. "home/login". */
	public final String path;
	/** For a route registered as a prefix ending in "/": the rest of the path (e.g. a photo id). */
	public final String rest;
	public final Headers headers;
	public final byte[] body;
	/** The file parts of a multipart body, in the order sent. */
	public final List<Part> files = new ArrayList<>();
	private final Map<String, String> params = new LinkedHashMap<>();

	/** One file of a multipart body: its field name, file name and bytes. */
	public static class Part {
		public final String field;
		public final String fileName;
		public final byte[] data;

		Part(String field, String fileName, byte[] data) {
			this.field = field;
			this.fileName = fileName;
			this.data = data;
		}
	}

	Request(HttpExchange exchange, String path, String rest) throws IOException {
		this.method = exchange.getRequestMethod();
		this.path = path;
		this.rest = rest;
		this.headers = exchange.getRequestHeaders();
		this.body = exchange.getRequestBody().readAllBytes();
		parseForm(exchange.getRequestURI().getRawQuery());
		String type = headers.getFirst("Content-Type");
		if (body.length > 0 && (type == null || type.contains("x-www-form-urlencoded"))) {
			parseForm(new String(body, StandardCharsets.UTF_8));
		} else if (type != null && type.contains("multipart/form-data") && type.contains("boundary=")) {
			parseMultipart(type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
		}
	}

	/** Splits the body at the boundary; a part with a filename is a file, any other a text field. */
	private void parseMultipart(String boundary) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delimiter = "--" + boundary;
		int at = text.indexOf(delimiter);
		while (at >= 0) {
			int start = at + delimiter.length();
			if (text.startsWith("--", start)) {
				break;
			}
			int headersEnd = text.indexOf("\r\n\r\n", start);
			int next = text.indexOf("\r\n" + delimiter, headersEnd < 0 ? start : headersEnd);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(text.substring(start, headersEnd).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] content = text.substring(headersEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			String field = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				files.add(new Part(field, fileName, content));
			} else if (field != null) {
				params.put(field, new String(content, StandardCharsets.UTF_8));
			}
			at = next + 2;
		}
	}

	/** The value of name="…" in a part's Content-Disposition, or null. */
	private static String attribute(String headers, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(headers);
		return m.find() ? m.group(1) : null;
	}

	/** The named parameter, or null when the request does not carry it. */
	public String param(String name) {
		return params.get(name);
	}

	/** The named parameter as a number, or the fallback when it is missing or not a number. */
	public int intParam(String name, int fallback) {
		try {
			return Integer.parseInt(params.get(name).trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private void parseForm(String form) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	@Override
	public String toString() {
		return method + " " + path + rest + " " + params;
	}
}
