package standin.backend;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the school's backend: one request as a handler sees it. The parameters are the
 * query string and, for a form-urlencoded body (what Volley posts), the body's fields, merged.
 */
public class Request {
	public final String method;
	/** The endpoint path after /restapi/api/, e.g. "home/login". */
	public final String path;
	/** For a route registered as a prefix ending in "/": the rest of the path (e.g. a photo id). */
	public final String rest;
	public final Headers headers;
	public final byte[] body;
	private final Map<String, String> params = new LinkedHashMap<>();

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
		}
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
