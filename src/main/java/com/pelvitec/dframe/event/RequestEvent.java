package com.pelvitec.dframe.event;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * A request posted by a screen; DApplication sends it and posts event back with the result.
 * type is the Gson type of the reply's data, key an optional top-level data key.
 */
public class RequestEvent<T> {
	public BaseResultEvent<T> event;
	public String url;
	public Type type;
	public String key;
	public Map<String, String> params = new HashMap<String, String>();
	public boolean ok;
	public String message;

	public void put(String key, String value) {
		params.put(key, value);
	}
}
