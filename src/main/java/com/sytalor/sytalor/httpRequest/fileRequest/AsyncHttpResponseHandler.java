/*
 * AsyncHttpClient's worker thread calls the package-private send methods, and each of them posts a
 * Runnable to the main looper. The abstract callbacks therefore run on the UI thread, after the
 * worker has already moved on.
 */
package com.sytalor.sytalor.httpRequest.fileRequest;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;

/**
 * Result callback of an AsyncHttpClient post, called on the main thread: onSuccess for a 2xx
 * status, otherwise onFailure (status 0 and null headers/body when no response arrived).
 */
public abstract class AsyncHttpResponseHandler {
	/**
	 * Bound to the main looper rather than to the creating thread's looper, so a handler may be
	 * built on any thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public abstract void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

	public abstract void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error);

	void sendSuccessMessage(final int statusCode, final Header[] headers, final byte[] responseBody) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onSuccess(statusCode, headers, responseBody);
			}
		});
	}

	void sendFailureMessage(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
