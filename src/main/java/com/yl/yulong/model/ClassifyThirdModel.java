/*
 * A leaf category; the two-argument constructor sets only id and name.
 */
package com.yl.yulong.model;

public class ClassifyThirdModel {
   public String id,name,pid,sort,type;

public ClassifyThirdModel(){
	
}
public ClassifyThirdModel(String id,String name){
	this.id = id;
	this.name = name;
}
}
