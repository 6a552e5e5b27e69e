package com.pelvitec.dframe.net.volley;

import java.util.Map;

/**
 * Raw reply: the body bytes and the headers (names looked up without regard to case).
 */
public class NetworkResponse {
	public final byte[] data;
	public final Map<String, String> headers;

	public NetworkResponse(byte[] data, Map<String, String> headers) {
		this.data = data;
		this.headers = headers;
	}
}
