/*
 * Multipart upload whose body and content type come from a prebuilt HttpEntity, with results
 * reported through a DataEvent. The base class checks the envelope code. parseNetworkResponse then
 * reduces data to a string, which deliverResponse passes to onResponse to mark the event
 * successful and post it through EventUtil. Failures go to the error listener given at
 * construction.
 */
package com.pelvitec.dframe.net.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvitec.dframe.event.DataEvent;
import com.pelvitec.dframe.net.volley.AuthFailureError;
import com.pelvitec.dframe.net.volley.NetworkResponse;
import com.pelvitec.dframe.net.volley.Response;
import com.pelvitec.dframe.net.volley.VolleyLog;
import com.pelvitec.dframe.net.volley.toolbox.HttpHeaderParser;
import com.pelvitec.dframe.ui.EventUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

public class MultipartRequest extends BaseRequest<String> {
	private final Map<String, File> fileParams = new HashMap<String, File>();
	private HttpEntity entity;

	public MultipartRequest(String url, DataEvent event,
			Response.ErrorListener errorListener, HttpEntity entity) {
		super(url, event, errorListener);
		this.entity = entity;
	}

	@Override
	public String getBodyContentType() {
		return entity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			entity.writeTo(bos);
		} catch (IOException e) {
			// A write failure fails the request instead of sending an empty or partial body.
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
			throw new AuthFailureError(e);
		}
		return bos.toByteArray();
	}

	@Override
	public void onResponse(String response) {
		// With no event the response is dropped; otherwise dataSingle receives the content text or
		// an empty string.
		if (event != null) {
			event.isOk = true;
			event.dataSingle = response;
			EventUtil.post(event);
		}
	}

	@Override
	public Response<String> parseNetworkResponse(JsonObject jsonObj,
			NetworkResponse response) {
		// 提取data
		Response<String> output=null;
		JsonElement data = jsonObj.get(KEY_DATA);
		// Missing or null data counts as success with an empty string.
		if (data == null ||data.isJsonNull() ) {
			 output = Response.success("",
					HttpHeaderParser.parseCacheHeaders(response));
		} else if(data.isJsonObject()){
			// 再判断data是否为JsonObject
			JsonElement content = data.getAsJsonObject().get(KEY_CONTENT);
             // Only an object under content is accepted, and its JSON text is the result; an array
             // or a primitive there is error 703.
             if(content != null && content.isJsonObject()){
            	output = Response.success(content.toString(),
				HttpHeaderParser.parseCacheHeaders(response));
             }else {
				output =  Response.error(new NetError(703,"解析数据出错"));
			}
		} else {
			// data that is an array or a primitive is also error 703.
			output = Response.error(new NetError(703, "解析数据出错"));
		}
		return output;
	}

	@Override
	protected void deliverResponse(String response) {
		onResponse(response);

	}

	public void put(String key, File file) {
		fileParams.put(key, file);
	}
}
