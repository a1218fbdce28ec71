/*
 * Builds Gson-backed Volley requests, queues them, and routes their outcome to an
 * IHttpResponseCallback. Every public launch method funnels into launchHttpRequest. That method
 * lazily creates the queue stored in HttpRequestManager.sRequestQueue, picks the GET or POST
 * builder, tags the request, turns off caching and retries, and adds the request to the queue. On
 * success the callback receives SUCCESS_CODE with the parsed entity. On failure it receives the
 * HTTP status or ERROR_CODE, plus a message from CreateVolleyErrorTip. Cancelling by tag and
 * stopping act on the same shared queue field.
 */
package com.sytalor.sytalor.httpRequest.xsjhttprequest.util;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.GsonHttpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.okvolley.OkVolley;

import java.util.Map;

public class HttpRequestProxy {

    /**
     * Sent to httpResponseEror only when the failure carries no network response; otherwise the
     * real HTTP status code is passed instead.
     */
    public static final int ERROR_CODE = -1;
    public static final int SUCCESS_CODE = 0;

    /**
     * Timeout in milliseconds (10 s) used by the overloads that take no timeoutMs.
     */
    protected static final int DEFAULT_TIMEOUT = 10000;

    public interface IHttpResponseCallback<T> {
        void httpResponseSuccess(int code, T entity);

        void httpResponseEror(int code, String message);
    }

    public static <T> void luanchPostHttpRequest(Context context, final String tag, String url, Class<T> classType,
                                                 Map<String, String> headParams, Map<String, String> reqParams, IHttpResponseCallback<T> httCallback) {
        launchHttpRequest(context, Request.Method.POST, DEFAULT_TIMEOUT, tag, url, classType, headParams, reqParams, httCallback);
    }

    public static <T> void luanchPostHttpRequest(Context context, int timeoutMs,
                                                 final String tag, String url, Class<T> classType,
                                                 Map<String, String> headParams, Map<String, String> reqParams,
                                                 IHttpResponseCallback<T> httCallback) {
        launchHttpRequest(context, Request.Method.POST, timeoutMs, tag, url, classType, headParams, reqParams, httCallback);
    }

    public static <T> void luanchGetHttpRequest(Context context, String tag, String url, Class<T> classType,
                                                Map<String, String> headParams, IHttpResponseCallback<T> httCallback) {
        // GET passes null body params, and createGetHttpRequest never reads them.
        launchHttpRequest(context, Request.Method.GET, DEFAULT_TIMEOUT, tag, url, classType, headParams, null, httCallback);
    }

    public static <T> void luanchGetHttpRequest(Context context, int timeoutMs, String tag, String url, Class<T> classType,
                                                Map<String, String> headParams, IHttpResponseCallback<T> httCallback) {
        launchHttpRequest(context, Request.Method.GET, timeoutMs, tag, url, classType, headParams, null, httCallback);
    }

    private static <T> void launchHttpRequest(Context context, int method, int timeoutMs, String tag, String url,
                                              Class<T> classType, Map<String, String> headParams, Map<String, String> reqParams, IHttpResponseCallback<T> httCallback) {
        if (null == HttpRequestManager.sRequestQueue) {
            // The application context is used, so the long-lived shared queue does not keep the
            // caller's Activity.
            HttpRequestManager.sRequestQueue = OkVolley.newRequestQueue(context
                    .getApplicationContext());
        }
        GsonHttpRequest<T> gsonRequest;
        // Any method value other than GET goes down the POST path.
        if (method == Request.Method.GET) {
            gsonRequest = createGetHttpRequest(url, classType, headParams, httCallback);
        } else {
            gsonRequest = createPostHttpRequest(url, classType, headParams, reqParams, httCallback);
        }
        gsonRequest.setTag(tag);
        // With caching off and a retry policy of zero retries and backoff 1.0, each request makes
        // exactly one network attempt limited to timeoutMs before the error listener fires.
        gsonRequest.setShouldCache(false);
        // 不重试
        gsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                timeoutMs,
                0,
                1.0F));
        // The tag and policy are set before adding, because the queue may dispatch the request as
        // soon as it is added.
        HttpRequestManager.sRequestQueue.add(gsonRequest);
    }

    private static <T> GsonHttpRequest<T> createPostHttpRequest(String url, Class<T> classType, Map<String, String> headParams, Map<String, String> reqParams,
                                                                final IHttpResponseCallback<T> httCallback) {
        // The check runs before the request is built, so the exception reaches the launcher's
        // caller and nothing is queued.
        if (httCallback instanceof Context) {
            // 回调是Activity对象，会有内存泄露啊
            throw new IllegalArgumentException("callback is context, will be leak memory");
        }
        Log.d("xjc", "url->" + url + ">>>params->" + reqParams + ">>>>headers>>>>" + headParams);
        return new GsonHttpRequest<T>(Request.Method.POST, url, classType, headParams, reqParams,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        // A null callback is allowed; the result is then dropped silently.
                        if (null != httCallback) {
                            httCallback.httpResponseSuccess(HttpRequestProxy.SUCCESS_CODE, response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callErrorBack(httCallback, error);
            }
        });
    }

    private static <T> GsonHttpRequest<T> createGetHttpRequest(String url, Class<T> classType, Map<String, String> headParams,
                                                               final IHttpResponseCallback<T> httCallback) {
        if (httCallback instanceof Context) {
            // 回调是Activity对象，会有内存泄露啊
            throw new IllegalArgumentException("callback is context, will be leak memory");
        }
        Log.d("xjc", "url->" + url + ">>>>headers>>>>" + headParams);
        return new GsonHttpRequest<T>(url, classType, headParams,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        if (null != httCallback) {
                            httCallback.httpResponseSuccess(HttpRequestProxy.SUCCESS_CODE, response);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callErrorBack(httCallback, error);
            }
        });
    }

    private static <T> void callErrorBack(IHttpResponseCallback<T> httCallback,
                                          VolleyError error) {
        if (null != httCallback) {
            int errorCode;
            // Example: an error whose networkResponse has status 500 gives code 500; an error with
            // no networkResponse gives -1. The message comes from the error's subclass either way.
            if (null != error && null != error.networkResponse) {
                errorCode = error.networkResponse.statusCode;
            } else {
                errorCode = HttpRequestProxy.ERROR_CODE;
            }
            httCallback.httpResponseEror(errorCode, CreateVolleyErrorTip.createErrorTipByType(error));
        }
    }

    /**
     * 根据TAG移除响应的请求对象
     *
     * @param tag
     */
    public static void cancelHttpRequestByTag(String tag) {
        //移除Tag对应的网络请求对象
        if (null != HttpRequestManager.sRequestQueue) {
            // Does nothing if the queue was never created or has been stopped.
            HttpRequestManager.sRequestQueue.cancelAll(tag);
        }
    }

    /**
     * 停止所有的网络请求对象
     */
    public static void stopAllGHttpRequests() {
        if (null != HttpRequestManager.sRequestQueue) {
            HttpRequestManager.sRequestQueue.stop();
            // Clearing the field makes the next launch build a new queue instead of adding to a
            // stopped one.
            HttpRequestManager.sRequestQueue = null;
        }
    }
}
