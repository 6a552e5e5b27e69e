/*
 * Bridges request callbacks to a BaseResultEvent, filling it and posting it through EventEngine on
 * both success and error.
 */
package com.pelvitec.dframe.net.request;

import android.util.Log;

import com.pelvitec.dframe.event.BaseResultEvent;
import com.pelvitec.dframe.event.EventEngine;
import com.pelvitec.dframe.net.volley.Response;
import com.pelvitec.dframe.net.volley.VolleyError;

public class RequestHandler<T> implements Response.ErrorListener,
		Response.Listener<DataContainer<T>> {
	private BaseResultEvent<T> event;

	public RequestHandler(BaseResultEvent<T> event) {
		this.event = event;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.d("MyNet", "遇到错误" + error.getClass().toString() + "##"
				+ error.getMessage() + "##");
		if (event != null && error != null) {
			event.statusCode = error.getErrorCode();
			// The ok flag follows the error code alone, so an error that reports code 200 is still
			// marked ok.
			if(error.getErrorCode()==200){
				event.ok = true;
			}else {
				event.ok = false;
			}	
			event.message = error.getMessage();
			if (event != null) {
				EventEngine.post(event);
			}
		}
	}

	@Override
	public void onResponse(DataContainer<T> response) {
		// Success stores the whole container, whichever of its fields the parser filled.
		event.ok = true;
		event.data = response;
		EventEngine.post(event);
	}

}
