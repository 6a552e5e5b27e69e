/*
 * A TextView for a home section title, whose setTitle just replaces the shown text.
 */
package com.yl.yulong.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 首页栏目标题
 */
public class CustomTitle extends TextView {

	public CustomTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitle(String title) {
		setText(title);
	}
}
