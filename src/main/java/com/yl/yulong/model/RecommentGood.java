/*
 * A recommended product's fields as strings, the payload of ReListEvent.
 */
package com.yl.yulong.model;

public class RecommentGood {
	public String name, orprice, price, id, img, discount,intro;
}
