/*
 * Error listener that logs each Volley error. When both the event and the error are non-null, it
 * marks the shared DataEvent failed with the error message and posts it on the default EventBus.
 */
package com.pelvitec.dframe.net.request;

import android.util.Log;

import com.pelvitec.dframe.event.DataEvent;
import com.pelvitec.dframe.net.volley.Response;
import com.pelvitec.dframe.net.volley.VolleyError;

import de.greenrobot.event.EventBus;

public class ErrorHandler implements Response.ErrorListener {
	private DataEvent<?> event;

	public ErrorHandler(DataEvent<?> event) {
		this.event = event;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d("MyNet",
				"遇到错误" + error.getClass().toString() + "##"
						+ error.getMessage());
		if (event != null && error != null) {
			event.isOk = false;
			event.meg = error.getMessage();
			if (event != null) {
				EventBus.getDefault().post(event);
			}
		}
	}
}
