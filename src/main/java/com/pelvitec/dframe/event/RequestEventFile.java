package com.pelvitec.dframe.event;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * An upload posted by a screen: entity is the request body (e.g. multipart), file the picked file.
 */
public class RequestEventFile<T> {
	public BaseResultEvent<T> event;
	public String url;
	public Type type;
	public HttpEntity entity;
	public Map<String, String> params = new HashMap<String, String>();
	public File file;
	public String message;
}
