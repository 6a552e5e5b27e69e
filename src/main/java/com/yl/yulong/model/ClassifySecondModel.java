/*
 * A second-level category node holding its third-level children.
 */
package com.yl.yulong.model;

import java.util.List;

public class ClassifySecondModel {
    public String id;
	public String name;
	public String pid;
	public String sort;
	public String type;
	public List<ClassifyThirdModel> thirdlist;
}
