/*
 * The image and the text are built in code when the view is created, and their contents come from
 * the two XML attributes. The image is added first, so it sits above the text.
 */
package com.pelvitec.dframe.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvitec.dframe.R;
import com.pelvitec.dframe.util.DensityUtils;

/**
 * An image over a line of text, both set from XML: vitvImage (a drawable) and vitvText
 * (attrs_dframe.xml).
 */
public class ViewImageTextVertical extends LinearLayout {

	public ViewImageTextVertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);

		ImageView image = new ImageView(context);
		TextView text = new TextView(context);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		text.setGravity(Gravity.CENTER);
		// 4 dp of top padding keep the text apart from the image.
		text.setPadding(0, DensityUtils.dpToPixel(context, 4), 0, 0);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewImageTextVertical);
		// A missing attribute gives null, which leaves the image empty or the text blank.
		image.setImageDrawable(a.getDrawable(R.styleable.ViewImageTextVertical_vitvImage));
		text.setText(a.getText(R.styleable.ViewImageTextVertical_vitvText));
		// The TypedArray must be recycled after the last read.
		a.recycle();

		addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
