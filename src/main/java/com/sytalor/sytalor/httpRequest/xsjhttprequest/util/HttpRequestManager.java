/*
 * Gives callers one entry point for HTTP work that takes a BaseHttpParams bundle, unpacks its
 * header and body maps, and hands everything to HttpRequestProxy. The static sRequestQueue here is
 * the single Volley queue shared by every request. HttpRequestProxy creates it on the first launch
 * and clears it when all requests are stopped, so it can be null between those calls. Requests
 * carry the caller's tag, so a later cancelHttpRequestByTag with the same tag cancels them.
 */
package com.sytalor.sytalor.httpRequest.xsjhttprequest.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams;

public class HttpRequestManager {
    /**
     * Null until the first launch and again after stopAllGHttpRequests; the next launch after
     * either builds a fresh queue from the application context.
     */
    public static RequestQueue sRequestQueue;

    /**
     * 根据TAG移除响应的请求对象
     *
     * @param tag
     */
    public static void cancelHttpRequestByTag(String tag) {
        HttpRequestProxy.cancelHttpRequestByTag(tag);
    }

    /**
     * 停止所有的Http请求对象
     */
    public static void stopAllGHttpRequests() {
        HttpRequestProxy.stopAllGHttpRequests();
    }

    /**
     * @param context
     * @param tag
     * @param url         请求url地址
     * @param classType   回调json字符串，转换字Bean对象的类型
     * @param request     请求参数及http请求头
     * @param httCallback 回调对象
     * @see BaseHttpParams
     */
    public static <T> void luanchPostHttpRequest(Context context,
                                                 final String tag,
                                                 String url,
                                                 Class<T> classType,
                                                 BaseHttpParams request,
                                                 HttpRequestProxy.IHttpResponseCallback<T> httCallback) {
        // Uses the proxy's default 10 s timeout; request must be non-null because both its header
        // and body maps are read here.
        HttpRequestProxy.luanchPostHttpRequest(context, tag, url, classType, request.getHeaderParams(), request.getRequestParams(), httCallback);
    }

    public static <T> void luanchPostHttpRequest(Context context, int timeoutMs,
                                                 final String tag,
                                                 String url,
                                                 Class<T> classType,
                                                 BaseHttpParams request,
                                                 HttpRequestProxy.IHttpResponseCallback<T> httCallback) {
        HttpRequestProxy.luanchPostHttpRequest(context, timeoutMs, tag, url, classType, request.getHeaderParams(), request.getRequestParams(), httCallback);
    }

    /**
     * @param context
     * @param tag
     * @param url     请求url地址
     * @param request
     * @param httCallback 回调对象
     * @see GsonHttpRequest
     */
    public static <T> void luanchGetHttpRequest(Context context,
                                                final String tag,
                                                String url,
                                                Class<T> classType,
                                                BaseHttpParams request,
                                                HttpRequestProxy.IHttpResponseCallback<T> httCallback) {
        // Only the header map is forwarded, so any body parameters in request are not sent for a
        // GET and query values have to be part of url already.
        HttpRequestProxy.luanchGetHttpRequest(context, tag, url, classType, request.getHeaderParams(), httCallback);
    }

    public static <T> void luanchGetHttpRequest(Context context, int timeoutMs,
                                                final String tag,
                                                String url,
                                                Class<T> classType,
                                                BaseHttpParams request,
                                                HttpRequestProxy.IHttpResponseCallback<T> httCallback) {
        // Same as the GET above, except that timeoutMs (in milliseconds) replaces the default and
        // becomes the limit of the single attempt allowed by the retry policy.
        HttpRequestProxy.luanchGetHttpRequest(context, timeoutMs, tag, url, classType, request.getHeaderParams(), httCallback);
    }
}
