// Stand-in for Umeng's auto-update SDK com.umeng.update.UmengDialogButtonListener (not served by any registry we reach).
package com.umeng.update;

/** Told which button of the update dialog was pressed. */
public interface UmengDialogButtonListener {

	void onClick(int status);
}
