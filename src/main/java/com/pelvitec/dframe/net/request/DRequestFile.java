/*
 * Base for requests that parse a JSON envelope and leave delivery to subclasses.
 * parseNetworkResponse reads a status or code field plus message. It calls the subclass's
 * JsonObject overload only for code 200 with a data key present; everything else becomes a
 * NetError or a ParseError. Parameters sit in a map exposed through getParams and filled by put.
 */
package com.pelvitec.dframe.net.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.pelvitec.dframe.net.volley.AuthFailureError;
import com.pelvitec.dframe.net.volley.NetworkResponse;
import com.pelvitec.dframe.net.volley.ParseError;
import com.pelvitec.dframe.net.volley.Request;
import com.pelvitec.dframe.net.volley.Response;
import com.pelvitec.dframe.net.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class DRequestFile<T> extends Request<T> {

	Map<String, String> mParams;
	protected String KEY_CONTENT = "content";
	protected String KEY_DATA = "data";

	public DRequestFile(int method, String url, Map<String, String> mParams,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		// The caller's map itself is stored, so later put calls change it.
		this.mParams = mParams;
	}

	/**
	 * Defaults to POST with an empty map; the three-argument form posts the caller's map.
	 */
	public DRequestFile(String url, Response.ErrorListener errorListener) {
		this(Method.POST, url, new HashMap<String, String>(),
				errorListener);
	}

	public DRequestFile(String url, Map<String,String> params, Response.ErrorListener errorListener) {
		 this(Method.POST, url, params, errorListener);
	}
	
	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		Response<T> output;
		try {
			String json = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers)).trim();
			// Re-encodes the trimmed text with the platform default charset and decodes it as
			// UTF-8; on Android, where the default is UTF-8, this leaves the text unchanged.
			String result = new String(json.getBytes(), "UTF-8");

			JsonParser parser = new JsonParser();
			JsonObject jsonObj = parser.parse(result).getAsJsonObject();
			
			// With neither status nor code present the code is 0, which fails the 200 check.
			int code=0;
			if(jsonObj.get("status")!=null){
			  code=jsonObj.get("status").getAsInt();
			}else if (jsonObj.get("code")!=null){
			  code=jsonObj.get("code").getAsInt();
			}
			
			
			String message = jsonObj.get("message").getAsString();

			if (code == 200) {

				JsonElement data = jsonObj.get(KEY_DATA);
				// A data key holding JSON null still counts as present and goes to the subclass.
				if (data != null) {
					output = parseNetworkResponse(jsonObj, response);
				} else {
					output = Response.error(new NetError(code, message));
				}

			} else {
				output = Response.error(new NetError(code, message));
			}

		} catch (UnsupportedEncodingException e) {
			output = Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			output = Response.error(new ParseError(e));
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
}
