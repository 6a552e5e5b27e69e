package com.pelvitec.dframe.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that, once startAutoScroll is called, moves to the next page every interval ms and
 * back to the first after the last.
 */
public class AutoScrollViewPager extends ViewPager {

	private long interval = 1500;

	private final Runnable scrollTask = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int next = getCurrentItem() + 1;
				if (next < adapter.getCount()) {
					setCurrentItem(next, true);
				} else {
					setCurrentItem(0, false);
				}
			}
			postDelayed(this, interval);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * Starts (or restarts) the timer; the first move comes one interval from now.
	 */
	public void startAutoScroll() {
		removeCallbacks(scrollTask);
		postDelayed(scrollTask, interval);
	}
}
