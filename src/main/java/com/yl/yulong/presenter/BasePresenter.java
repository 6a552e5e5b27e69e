/*
 * Gives presenters sendToUI, which posts any event on EventBus's default bus.
 */
package com.yl.yulong.presenter;

import de.greenrobot.event.EventBus;

public abstract class BasePresenter {
	public <T> void sendToUI(T event) {
		EventBus.getDefault().post(event);
	}

}
