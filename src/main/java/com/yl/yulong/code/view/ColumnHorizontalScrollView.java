/*
 * A horizontal scroll view for the home column bar; its only added behaviour makes the column
 * container at least as wide as the screen.
 */
package com.yl.yulong.code.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * 首页栏目横向滚动条
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 传入栏目的容器；栏目不足一屏时也铺满屏幕宽度
	 */
	public void setParam(Activity activity, int mScreenWitdh, LinearLayout content,
			RelativeLayout column) {
		// With this minimum, a short bar still spans the screen: three 100 px columns on a 480 px
		// screen give a 480 px container.
		content.setMinimumWidth(mScreenWitdh);
	}
}
