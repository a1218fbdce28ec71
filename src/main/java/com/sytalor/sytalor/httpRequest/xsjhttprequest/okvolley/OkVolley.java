/*
 * Each call builds and starts a separate queue, with its own cache and network dispatcher threads,
 * all working over the same cache folder.
 */
package com.sytalor.sytalor.httpRequest.xsjhttprequest.okvolley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Creates the app's started Volley request queue: HttpURLConnection transport (HurlStack), disk
 * cache in the app cache folder, responses delivered on the main thread. Built by hand rather
 * than through Volley.newRequestQueue, whose class also links the Apache HttpClient fallback.
 */
public class OkVolley {
	private static final String CACHE_DIR = "volley";

	public static RequestQueue newRequestQueue(Context context) {
		// Lives under getCacheDir, which the system may clear when storage runs low.
		File cacheDir = new File(context.getCacheDir(), CACHE_DIR);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
		// Without start no dispatcher runs, and requests added to the queue are never sent.
		queue.start();
		return queue;
	}
}
