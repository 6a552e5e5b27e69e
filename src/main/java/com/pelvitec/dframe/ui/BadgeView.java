/*
 * The constructor styles the view as a red, rounded, bold white label. It then puts a FrameLayout
 * in place of the target within the target's parent, with the target and the badge inside it. show
 * turns the chosen position and margins into FrameLayout gravity and margins. The target must
 * already sit in a ViewGroup and have layout params.
 */
package com.pelvitec.dframe.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvitec.dframe.util.DensityUtils;

/**
 * A small text badge over a target view. The target is wrapped in a FrameLayout in its parent,
 * with the badge on top; the badge starts hidden.
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;

	/**
	 * Any value that is not a POSITION_ constant falls back to top right in show.
	 */
	private int badgePosition = POSITION_TOP_RIGHT;
	private int badgeMarginH;
	private int badgeMarginV;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		// There are 5 dp of padding at the sides and none at top or bottom.
		int padding = DensityUtils.dpToPixel(context, 5);
		setPadding(padding, 0, padding, 0);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.RED);
		background.setCornerRadius(DensityUtils.dpToPixel(context, 8));
		setBackground(background);
		// While GONE the badge takes no space until show is called.
		setVisibility(View.GONE);

		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		ViewGroup.LayoutParams params = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(context);
		// The container takes the target's index and layout params, so the parent places it where
		// the target was.
		parent.addView(container, index, params);
		// The target keeps only its width and height inside the container.
		container.addView(target, new FrameLayout.LayoutParams(params.width, params.height));
		// It is added last so it draws above the target.
		container.addView(this);
	}

	/**
	 * One of the POSITION_ constants.
	 */
	public void setBadgePosition(int position) {
		badgePosition = position;
	}

	/**
	 * Distance in pixels from the side and from the top or bottom edge of the target.
	 */
	public void setBadgeMargin(int horizontal, int vertical) {
		badgeMarginH = horizontal;
		badgeMarginV = vertical;
	}

	public void show() {
		// The params are rebuilt on every call, so changes to position or margin apply at the next
		// show.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			params.gravity = Gravity.LEFT | Gravity.TOP;
			// For example, margins (6, 4) put the badge 6 px from the left and 4 px from the top.
			params.setMargins(badgeMarginH, badgeMarginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			params.gravity = Gravity.LEFT | Gravity.BOTTOM;
			params.setMargins(badgeMarginH, 0, 0, badgeMarginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			params.setMargins(0, 0, badgeMarginH, badgeMarginV);
			break;
		case POSITION_CENTER:
			// A centred badge ignores the margins.
			params.gravity = Gravity.CENTER;
			break;
		default:
			params.gravity = Gravity.RIGHT | Gravity.TOP;
			params.setMargins(0, badgeMarginV, badgeMarginH, 0);
			break;
		}
		setLayoutParams(params);
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void toggle() {
		// Both GONE and INVISIBLE lead to show.
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}
}
