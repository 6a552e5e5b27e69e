package com.pelvitec.dframe.net.volley;

/**
 * Thrown while a request builds its parameters or body.
 */
@SuppressWarnings("serial")
public class AuthFailureError extends VolleyError {

	public AuthFailureError(Throwable cause) {
		super(cause);
	}
}
