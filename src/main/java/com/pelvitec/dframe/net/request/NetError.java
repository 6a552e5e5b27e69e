package com.pelvitec.dframe.net.request;

import com.pelvitec.dframe.net.volley.VolleyError;

/**
 * Error reply of the shop's server: its code (status) and message.
 */
@SuppressWarnings("serial")
public class NetError extends VolleyError {

	public NetError(int code, String message) {
		super(code, message);
	}
}
