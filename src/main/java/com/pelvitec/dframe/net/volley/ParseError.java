package com.pelvitec.dframe.net.volley;

/**
 * The reply could not be parsed.
 */
@SuppressWarnings("serial")
public class ParseError extends VolleyError {

	public ParseError(Throwable cause) {
		super(cause);
	}
}
