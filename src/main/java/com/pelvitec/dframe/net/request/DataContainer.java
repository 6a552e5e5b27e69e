/*
 * Holds one parsed payload: a list, a single object, menu text or raw JSON.
 */
package com.pelvitec.dframe.net.request;

import com.google.gson.JsonElement;

import java.util.List;

public class DataContainer<T> {
	public List<T> dataList;
	public T dataSingle;
	public String str;
	public JsonElement dataElement;

}
