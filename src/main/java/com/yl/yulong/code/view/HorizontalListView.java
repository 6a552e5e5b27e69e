/*
 * A plain View built from layout attributes, with no drawing or behaviour of its own.
 */
package com.yl.yulong.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向列表
 */
public class HorizontalListView extends View {

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
