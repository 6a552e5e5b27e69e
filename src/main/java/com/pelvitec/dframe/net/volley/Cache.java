package com.pelvitec.dframe.net.volley;

import java.util.Map;

/**
 * Cache record of a reply, as handed to Response.success.
 */
public interface Cache {

	class Entry {
		public byte[] data;
		public String etag;
		public Map<String, String> responseHeaders;
	}
}
