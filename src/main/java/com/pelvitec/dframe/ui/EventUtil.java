package com.pelvitec.dframe.ui;

import de.greenrobot.event.EventBus;

public class EventUtil {

	/**
	 * Posts on the default EventBus.
	 */
	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}
}
