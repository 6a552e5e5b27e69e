/*
 * Upload request whose body is a prebuilt HttpEntity; the response data is unpacked into a
 * DataContainer for a RequestHandler. getBodyContentType and getBody both read the entity, so it
 * must be non-null and carry a content type. DRequestFile checks the envelope and calls
 * parseNetworkResponse only when a data key is present, so the element is non-null here. This
 * parser handles only the content key, plain objects and arrays.
 */
package com.pelvitec.dframe.net.request;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelvitec.dframe.net.volley.AuthFailureError;
import com.pelvitec.dframe.net.volley.NetworkResponse;
import com.pelvitec.dframe.net.volley.Response;
import com.pelvitec.dframe.net.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;

public class DJsonRequestFile<T> extends DRequestFile<DataContainer<T>> {

	private Type type;
	private RequestHandler<T> handler;
	private HttpEntity entity;

	public DJsonRequestFile(String url, RequestHandler<T> handler,
			Type clazz, HttpEntity entity) {
		super(url, handler);
		type = clazz;
		this.handler = handler;
		this.entity = entity;
	}

	public DJsonRequestFile(int method, String url,
			Map<String, String> mParams, RequestHandler<T> handler,
			Type clazz, HttpEntity entity) {
		super(method, url, mParams, handler);
		type = clazz;
		this.handler = handler;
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
			// The entity is written whole into memory; an IOException fails the request as an
			// AuthFailureError.
			entity.writeTo(bos);
		} catch (IOException e) {
			throw new AuthFailureError(e);
		}
		return bos.toByteArray();
	}

	@Override
	public Response<DataContainer<T>> parseNetworkResponse(JsonObject jsonObj,
			NetworkResponse response) {
		Response<DataContainer<T>> output;
		JsonElement dataEle = jsonObj.get(KEY_DATA);
		// A data key holding JSON null is error 703.
		if (dataEle.isJsonNull()) {
			output = Response.error(new NetError(703, "data空!"));
		} else if (dataEle.isJsonObject()) {
			DataContainer<T> container = new DataContainer<T>();
			// Only a top-level key selects this branch, as in DJsonRequest; it uses the literal key
			// rather than KEY_CONTENT.
			if (dataEle.getAsJsonObject().has("content")) {
				List<T> list;
				if (dataEle.getAsJsonObject().get("content").isJsonArray()) {
					list = new Gson().fromJson(dataEle.getAsJsonObject()
							.get("content"), type);
					container.dataList = list;
				} else {
					JsonElement conDataEle = dataEle.getAsJsonObject().get(
							"content");
					T dataSignele = new Gson().fromJson(conDataEle, type);
					container.dataSingle = dataSignele;
				}
				output = Response.success(container,
						HttpHeaderParser.parseCacheHeaders(response));

			} else {

				// Without content, the whole data object is deserialized as a single T using the
				// same type.
				T dataSignele;
					dataSignele = new Gson().fromJson(dataEle, type);
					container.dataSingle = dataSignele;
					output = Response.success(container,
							HttpHeaderParser.parseCacheHeaders(response));
			}

		} else if (dataEle.isJsonArray()) {

			// Unlike DJsonRequest, an empty array is a success with an empty list.
			List<T> list2 = new Gson().fromJson(dataEle, type);
			DataContainer<T> container = new DataContainer<T>();
			container.dataList = list2;
			output = Response.success(container,
					HttpHeaderParser.parseCacheHeaders(response));

		} else {
			// Primitive data, such as a string or a number, falls here.
			output = Response.error(new NetError(703, "data空!"));
		}
		return output;
	}

	@Override
	protected void deliverResponse(DataContainer<T> response) {
		if (handler != null)
			handler.onResponse(response);
	}
}
