/*
 * Base for Volley-style requests whose responses are JSON envelopes with code and message fields.
 * parseNetworkResponse decodes the body with the charset from the response headers and turns any
 * code other than 200 into a NetError. Envelopes with code 200 go to the subclass's abstract
 * JsonObject overload. Form parameters live in a map that getParams returns and put adds to. The
 * inner ErrorHandler reports failures by marking the request's DataEvent failed and posting it on
 * the default EventBus.
 */
package com.pelvitec.dframe.net.request;

import android.util.Log;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.pelvitec.dframe.event.DataEvent;
import com.pelvitec.dframe.net.volley.AuthFailureError;
import com.pelvitec.dframe.net.volley.NetworkResponse;
import com.pelvitec.dframe.net.volley.ParseError;
import com.pelvitec.dframe.net.volley.Request;
import com.pelvitec.dframe.net.volley.Response;
import com.pelvitec.dframe.net.volley.VolleyError;
import com.pelvitec.dframe.net.volley.toolbox.HttpHeaderParser;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T> extends Request<T> implements Response.Listener<T> {

	protected final DataEvent event;
	Map<String, String> mParams = new HashMap<String, String>();
	protected String KEY_CONTENT = "content";
	protected String KEY_DATA = "data";

	/**
	 * The given map replaces the field's initial map, so put writes into the caller's map.
	 */
	public BaseRequest(int method, String url, Map<String, String> myParams,
			final DataEvent event, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.event = event;
		this.mParams = myParams;
	}

	/**
	 * Defaults to POST with a fresh empty parameter map.
	 */
	public BaseRequest(String url, final DataEvent event,
			Response.ErrorListener errorListener) {
		this(Method.POST, url, new HashMap<String, String>(), event,
				errorListener);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		String json;
		Response<T> output;
		try {
			json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
             
			 JsonParser parser = new JsonParser();
			 JsonObject jsonObj = parser.parse(json).getAsJsonObject();
			 int code=jsonObj.get("code").getAsInt();
			 String message=jsonObj.get("message").getAsString();
		
			// Only code 200 reaches the subclass parser; for example, code 500 with message "x"
			// becomes NetError(500, "x") without reading data.
			if(code==200){
				output=parseNetworkResponse(jsonObj, response);
			}else{
				output =Response.error(new NetError(code, message));
			}	

		} catch (UnsupportedEncodingException e) {
			output = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			// Malformed JSON is reported as NetError 800 with a fixed message rather than as a
			// ParseError.
			output = Response.error(new NetError(800, "服务器数据出错!"));
		}
		return output;
	}

	@Override
	public Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	public void put(String key, String value) {
		mParams.put(key, value);
	}

	public abstract Response<T> parseNetworkResponse(JsonObject jsonObject,
			NetworkResponse response);

	/**
	 * Reads the outer request's event field, so it must be created from a request instance.
	 */
	public class ErrorHandler implements Response.ErrorListener {

		@Override
		public void onErrorResponse(VolleyError error) {
			Log.d("MyNet",
					"遇到错误" + error.getClass().toString() + "##"
							+ error.getMessage());
			if (event != null && error != null) {
				event.isOk = false;
				event.meg = error.getMessage();
				if (event != null) {
					EventBus.getDefault().post(event);
				}
			}
		}
	}
}
