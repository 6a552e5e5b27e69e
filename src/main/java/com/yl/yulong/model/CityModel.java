/*
 * Pairs a city name with its code; both are set only through the constructor.
 */
package com.yl.yulong.model;

public class CityModel {
    public String city,code;
    public CityModel(String city,String code){
    	this.city = city;
    	this.code = code;
    }
}
