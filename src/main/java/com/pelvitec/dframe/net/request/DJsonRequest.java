/*
 * Turns a successful JSON envelope into a DataContainer and passes it to a RequestHandler. The
 * base class checks the envelope. parseNetworkResponse here looks at the data field and, by its
 * shape and keys, fills one of the container's list, single object, menu text or raw element. Gson
 * uses the one Type given at construction for both list and single results, so that type must fit
 * whichever shape the server sends. deliverResponse hands the container to the handler.
 */
package com.pelvitec.dframe.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvitec.dframe.DRequest;
import com.pelvitec.dframe.net.volley.NetworkResponse;
import com.pelvitec.dframe.net.volley.Response;
import com.pelvitec.dframe.net.volley.toolbox.HttpHeaderParser;
import com.pelvitec.dframe.util.StringUtils;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DJsonRequest<T> extends DRequest<DataContainer<T>> {

	private Type type;
	private RequestHandler<T> handler;
    private String key;

	public DJsonRequest(String url, RequestHandler<T> handler, Type clazz,String key) {
		super(url, handler);
		type = clazz;
		this.handler = handler;
		this.key=key;
	}

	public DJsonRequest(int method, String url, Map<String, String> mParams,
			RequestHandler<T> handler, Type clazz,String key) {
		super(method, url, mParams, handler);
		type = clazz;
		this.handler = handler;
		this.key=key;
	}

	@Override
	public Response<DataContainer<T>> parseNetworkResponse(JsonObject jsonObj,
			NetworkResponse response) {
		Response<DataContainer<T>> output;
		// The status key wins over code; with neither key the code stays 0, which only matters for
		// the empty-array error below.
		int code=0;
		if(jsonObj.get("status")!=null){
		  code=jsonObj.get("status").getAsInt();
		}else if (jsonObj.get("code")!=null){
		  code=jsonObj.get("code").getAsInt();
		}
		String message=jsonObj.get("message").getAsString();	
		JsonElement dataEle = jsonObj.get(KEY_DATA);
		if (dataEle.isJsonNull()) {
			output = Response.error(new NetError(703, "data空!"));
		} else if (dataEle.isJsonObject()) {
			DataContainer<T> container = new DataContainer<T>();
			// Only a top-level "content" key selects this branch.
			if (dataEle.getAsJsonObject().has(KEY_CONTENT)) {
                List<T> list;
				if (dataEle.getAsJsonObject().get(KEY_CONTENT).isJsonArray()) {
					 list = new Gson().fromJson(dataEle.getAsJsonObject()
							.get(KEY_CONTENT), type);
					container.dataList = list;

				} else {
					JsonElement jsonElement = dataEle.getAsJsonObject().get(
							KEY_CONTENT);
					T dataSignele = new Gson().fromJson(jsonElement, type);
					container.dataSingle = dataSignele;
				}
				output = Response.success(container,
						HttpHeaderParser.parseCacheHeaders(response));
			} else if (dataEle.getAsJsonObject().has("menu")) {
				// The menu element is kept as its JSON text and is not deserialized.
				JsonElement jsonElement = dataEle.getAsJsonObject().get("menu");
				container.str = jsonElement.toString();
				output = Response.success(container,
						HttpHeaderParser.parseCacheHeaders(response));

			}else  if (dataEle.toString().contains("jbzg") && dataEle.toString().contains("czjb")) {
                 // The two substrings match anywhere in the serialized data, including inside
                 // values, and the element is kept undeserialized.
                 container.dataElement=dataEle;
				 output = Response.success(container,
							HttpHeaderParser.parseCacheHeaders(response));

			}else if(!StringUtils.isBlank(key)&&hasTopLevelKey(dataEle)){
				// When a non-blank key names a top-level field of data, the caller gets the raw
				// element to read itself.
				container.dataElement=dataEle;
				output = Response.success(container,
							HttpHeaderParser.parseCacheHeaders(response));
				
			}else {
				// In the fallback case the whole data object is deserialized as a single T.
				T dataSignele = new Gson().fromJson(dataEle, type);
				container.dataSingle = dataSignele;
				output = Response.success(container,
						HttpHeaderParser.parseCacheHeaders(response));
			}

		} else if (dataEle.isJsonArray()) {
			if (dataEle.getAsJsonArray().size() > 0) {
				List<T> list2 = new Gson().fromJson(dataEle, type);
				DataContainer<T> container = new DataContainer<T>();
				container.dataList = list2;
				output = Response.success(container,
						HttpHeaderParser.parseCacheHeaders(response));
			} else {
				// An empty array is an error that carries the envelope's own code and message, for
				// example code 200 with an empty list.
				output = Response.error(new NetError(code, message));
			}

		} else {
			output = Response.error(new NetError(703, "data空!"));
		}
		return output;
	}

	

	/**
	 * Re-parses the Gson object with org.json and scans its keys for an exact match with key; for
	 * example, data {"user":{}} with key "user" gives true. A parse failure is printed and counted
	 * as no match.
	 */
	private boolean hasTopLevelKey(JsonElement dataEle) {
    	JsonObject body=dataEle.getAsJsonObject();
    	 JSONObject json;
		try {
			json = new JSONObject(body.toString());
			 Iterator<String> keys = json.keys();  
			 while(keys.hasNext()){  
				 String json_key = keys.next();  
				 if(key.equals(json_key)){
					return true;
				 }
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}  
		return false;
	}



	@Override
	protected void deliverResponse(DataContainer<T> response) {
		if (handler != null)
			handler.onResponse(response);
	}
}
