/*
 * EditText subclass with only the constructor used when inflating from XML.
 */
package com.yl.yulong.city;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 城市搜索输入框
 */
public class ClearEditText extends EditText {

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
