package com.pelvitec.dframe.event;

/**
 * Result event of BaseRequest-style requests.
 */
public class DataEvent<T> {
	public boolean isOk;
	public String meg;
	public T dataSingle;
}
