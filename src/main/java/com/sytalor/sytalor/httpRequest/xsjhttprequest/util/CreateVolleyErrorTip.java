/*
 * Turns a Volley error into a short user-facing message by testing its subclass in turn. A parse
 * error gets the exception's localized text appended after the word ParseError. A null error, or
 * any subclass not listed, yields an empty string.
 */
package com.sytalor.sytalor.httpRequest.xsjhttprequest.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class CreateVolleyErrorTip {
    public static String createErrorTipByType(VolleyError error) {
        String errorString = "";
        if (error instanceof ServerError) {
            errorString = "服务器正忙，请稍后再试";
        } else if (error instanceof ParseError) {
            errorString = "ParseError" + error.getLocalizedMessage();
        } else if (error instanceof TimeoutError) {
            errorString = "网络好像不太给力，请稍后再试";
        } else if (error instanceof NetworkError) {
            errorString = "网络好像不太给力，请检查网络连接";
        } else if (error instanceof AuthFailureError) {
            errorString = "用户认证错误，请稍后再试";
        }
        return errorString;
    }
}
