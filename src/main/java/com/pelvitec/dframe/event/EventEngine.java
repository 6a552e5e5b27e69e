package com.pelvitec.dframe.event;

import android.util.Log;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Static access to the default EventBus, the same bus that presenters and requests post to.
 * Subscribers use the EventBus 2 names (onEvent, onEventMainThread, ...).
 */
public class EventEngine {

	private static final String TAG = "EventEngine";

	/**
	 * Registering an object that is already registered does nothing; an object without onEvent
	 * methods is left unregistered.
	 */
	public static synchronized void register(Object subscriber) {
		EventBus bus = EventBus.getDefault();
		if (bus.isRegistered(subscriber)) {
			return;
		}
		try {
			bus.register(subscriber);
		} catch (EventBusException e) {
			Log.d(TAG, "not registered: " + e.getMessage());
		}
	}

	public static synchronized void uregister(Object subscriber) {
		EventBus bus = EventBus.getDefault();
		if (bus.isRegistered(subscriber)) {
			bus.unregister(subscriber);
		}
	}

	public static void post(Object event) {
		EventBus.getDefault().post(event);
	}

	/**
	 * Stops the delivery of the event to later subscribers. Call it only from an onEvent method
	 * (posting thread) that is handling this event.
	 */
	public static void cancel(Object event) {
		EventBus.getDefault().cancelEventDelivery(event);
	}
}
