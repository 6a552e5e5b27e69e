/*
 * Builds a white, centred TextView with the style's background, adds it full width to the
 * activity's view group given by id, and removes it after three seconds through a delayed post. A
 * shared static list holds the notices now shown, so they can be removed early for one activity or
 * for all. Every removal goes through hide, which clears both the view and the list entry.
 */
package com.pelvitec.dframe.ui.toast;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvitec.dframe.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line notice shown for a few seconds at the top of a view group of an activity. Use it on
 * the main thread.
 */
public class Crouton {

	/**
	 * Time from show to the automatic hide, in milliseconds.
	 */
	private static final long DURATION_MS = 3000;

	/**
	 * Static, so it holds notices across activities until each is hidden; used only from the main
	 * thread.
	 */
	private static final List<Crouton> showing = new ArrayList<Crouton>();

	private final Activity activity;
	private final CharSequence text;
	private final Style style;
	private final int viewGroupResId;
	private TextView view;

	private Crouton(Activity activity, CharSequence text, Style style, int viewGroupResId) {
		this.activity = activity;
		this.text = text;
		this.style = style;
		this.viewGroupResId = viewGroupResId;
	}

	public static Crouton makeText(Activity activity, int textResId, Style style, int viewGroupResId) {
		return new Crouton(activity, activity.getText(textResId), style, viewGroupResId);
	}

	/**
	 * Adds the notice to the view group and removes it after DURATION_MS.
	 */
	public void show() {
		// The id must name a ViewGroup in the activity's current layout, because the cast and
		// addView depend on it.
		ViewGroup group = (ViewGroup) activity.findViewById(viewGroupResId);
		view = new TextView(activity);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(style.backgroundColor);
		view.setGravity(Gravity.CENTER);
		int padding = DensityUtils.dpToPixel(activity, 10);
		view.setPadding(padding, padding, padding, padding);
		group.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Recorded so the static clear methods can reach this notice before its timer fires.
		showing.add(this);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				hide();
			}
		}, DURATION_MS);
	}

	/**
	 * Can run twice, once early from a clear method and once from the posted timer; the second
	 * time the view has no parent and the list no longer holds this, so both steps do nothing.
	 */
	private void hide() {
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		showing.remove(this);
	}

	public static void clearCroutonsForActivity(Activity activity) {
		// Loops over a copy because hide removes from showing, which would break iteration over
		// the live list.
		for (Crouton crouton : new ArrayList<Crouton>(showing)) {
			if (crouton.activity == activity) {
				crouton.hide();
			}
		}
	}

	public static void cancelAllCroutons() {
		for (Crouton crouton : new ArrayList<Crouton>(showing)) {
			crouton.hide();
		}
	}
}
