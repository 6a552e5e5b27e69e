package com.pelvitec.dframe;

import android.content.Context;

import com.pelvitec.dframe.net.volley.Request;
import com.pelvitec.dframe.net.volley.RequestQueue;

/**
 * The app's single request queue. DApplication calls init once in onCreate.
 */
public class DHttp {

	private static DHttp instance;

	private final RequestQueue mRequestQueue = new RequestQueue();

	/**
	 * Makes a fresh queue; the context is not kept.
	 */
	public static void init(Context context) {
		instance = new DHttp();
	}

	public static DHttp getInstance() {
		return instance;
	}

	public <T> void addToRequestQueue(Request<T> request) {
		mRequestQueue.add(request);
	}

	public <T> void addToRequestQueue(Request<T> request, Object tag) {
		request.setTag(tag);
		mRequestQueue.add(request);
	}
}
