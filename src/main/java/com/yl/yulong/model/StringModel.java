/*
 * Wraps one result string, set by the constructor and read through getStr.
 */
package com.yl.yulong.model;

public class StringModel {
	public String str;
	public StringModel(String result){
		this.str = result;
	}
	public String getStr(){
		return str;
	}
}
