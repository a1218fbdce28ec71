/*
 * Both maps are built anew on every call and read the one static token at that moment. Requests
 * whose maps are built after a token change carry the new value, while maps built earlier keep the
 * old one.
 */
package com.sytalor.sytalor.httpRequest.xsjhttprequest;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters of one Volley request: each call site subclasses it and puts its fields in
 * addOtherParams. The session token (set at start-up or login, cleared at logout) is sent as a
 * "token" header and, unless the caller puts its own, as a "token" form field.
 */
public abstract class BaseHttpParams {
	/**
	 * Shared by every instance. A null or empty value means no token header and no token field are
	 * sent.
	 */
	public static String token;

	protected Context mContext;

	public BaseHttpParams(Context context) {
		mContext = context;
	}

	/**
	 * Puts the request's own fields; they become the form body of a POST (GET sends none).
	 */
	public abstract void addOtherParams(Map<String, String> headersMap);

	/**
	 * Sent as HTTP request headers on GET and POST.
	 */
	public Map<String, String> getHeaderParams() {
		Map<String, String> headers = new HashMap<String, String>();
		if (!TextUtils.isEmpty(token)) {
			headers.put("token", token);
		}
		return headers;
	}

	/**
	 * Sent as the application/x-www-form-urlencoded body of a POST.
	 */
	public Map<String, String> getRequestParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(token)) {
			params.put("token", token);
		}
		// The subclass fields are put after the token, so on a key clash the subclass value wins.
		addOtherParams(params);
		return params;
	}
}
