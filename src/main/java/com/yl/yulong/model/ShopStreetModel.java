/*
 * A shop's name with its PrefectureModel images, the payload of DpListEvent.
 */
package com.yl.yulong.model;

import java.util.List;

public class ShopStreetModel {
	public List<PrefectureModel> images;
	public String name;
}
