package com.pelvitec.dframe.event;

/**
 * A screen that registers itself with EventEngine and unregisters again.
 */
public interface IEventLife {
	void register();

	void unRegister();
}
