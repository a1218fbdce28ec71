/*
 * Volley calls getHeaders and getParams on its network thread while building the request, and
 * calls parseNetworkResponse there once the reply arrives. deliverResponse runs on the queue's
 * delivery thread, which is the main thread for OkVolley's queue. A bad charset or malformed JSON
 * reaches the error listener as a ParseError instead of reaching the success listener.
 */
package com.sytalor.sytalor.httpRequest.xsjhttprequest;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.sytalor.sytalor.entity.BaseResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Volley request whose whole response body is parsed with Gson into the given class. Headers are
 * sent as HTTP headers, params (POST) as a UTF-8 form body.
 */
public class GsonHttpRequest<T> extends Request<T> {
	private final Gson mGson = new Gson();
	private final Class<T> mClass;
	private final Map<String, String> mHeaders;
	private final Map<String, String> mParams;
	private final Response.Listener<T> mListener;

	/**
	 * GET request without body.
	 */
	public GsonHttpRequest(String url, Class<T> clazz, Map<String, String> headers,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		// Null params give Volley no body, so only the URL and the headers are sent.
		this(Method.GET, url, clazz, headers, null, listener, errorListener);
	}

	public GsonHttpRequest(int method, String url, Class<T> clazz, Map<String, String> headers,
			Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mClass = clazz;
		mHeaders = headers;
		mParams = params;
		mListener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Null headers fall back to Volley's default, which is an empty map.
		return mHeaders != null ? mHeaders : super.getHeaders();
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map as the body of POST and PUT requests; null or empty means
		// no body.
		return mParams;
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			// Uses the charset from the Content-Type header, or UTF-8 when the header names none.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			// BaseResponse reads its code from the status block itself (Gson would leave it 0).
			T parsed = mClass == BaseResponse.class ? mClass.cast(new BaseResponse(json)) : mGson.fromJson(json, mClass);
			// The parsed cache headers let DiskBasedCache store the reply according to its expiry
			// headers.
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		}
	}
}
