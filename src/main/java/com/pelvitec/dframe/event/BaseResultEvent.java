package com.pelvitec.dframe.event;

import com.pelvitec.dframe.net.request.DataContainer;

/**
 * Result of a request as posted back to the screens: ok, the server's message and code, and the
 * parsed data (set on success).
 */
public class BaseResultEvent<T> {
	public boolean ok;
	public String message;
	public int statusCode;
	public DataContainer<T> data;
}
