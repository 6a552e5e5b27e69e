package com.pelvitec.dframe.net.volley.toolbox;

import com.pelvitec.dframe.net.volley.Cache;
import com.pelvitec.dframe.net.volley.NetworkResponse;

import java.util.Map;

/**
 * Reads the charset and cache record of a reply from its headers.
 */
public class HttpHeaderParser {

	/**
	 * The charset named in Content-Type, else UTF-8 (the shop's replies are UTF-8).
	 */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
					return pair[1].trim();
				}
			}
		}
		return "UTF-8";
	}

	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = response.headers.get("ETag");
		entry.responseHeaders = response.headers;
		return entry;
	}
}
