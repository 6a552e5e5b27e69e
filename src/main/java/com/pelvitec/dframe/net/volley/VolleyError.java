package com.pelvitec.dframe.net.volley;

/**
 * Base error of a request. getErrorCode() carries the server's code (see NetError) or the HTTP
 * status of an error reply; it is 0 when neither is known.
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {

	private final int errorCode;

	public VolleyError(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		this.errorCode = 0;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
