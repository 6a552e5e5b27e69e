package com.pelvitec.dframe.event;

/**
 * A fragment that registers itself with EventEngine and unregisters again.
 */
public interface ISubscriber {
	void registerEvent();

	void unregisterEvent();
}
