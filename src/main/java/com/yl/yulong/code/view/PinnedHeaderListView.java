/*
 * A ListView that only passes its layout attributes to ListView and adds no behaviour of its own.
 */
package com.yl.yulong.code.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 固定分组头的列表
 */
public class PinnedHeaderListView extends ListView {

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
