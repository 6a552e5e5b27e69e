/*
 * Builds a modal wait dialog in code: a row with a progress spinner and the message, padded 16 dp
 * on every side, with no title bar.
 */
package com.pelvitec.dframe.ui.dialog.other;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvitec.dframe.util.DensityUtils;

/**
 * A spinner with a message, shown while a request runs; a touch outside does not close it.
 */
public class WaitDialog extends Dialog {

	public WaitDialog(Context context, String message) {
		super(context);
		// Must come before setContentView, because a window feature can no longer be requested
		// once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = DensityUtils.dpToPixel(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText(message);
		// Only left padding, to keep the text apart from the spinner.
		text.setPadding(padding, 0, 0, 0);
		layout.addView(text);
		setContentView(layout);
		// The back key can still cancel it, since the dialog stays cancelable; only outside
		// touches are ignored.
		setCanceledOnTouchOutside(false);
	}
}
