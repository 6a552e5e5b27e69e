package com.pelvitec.dframe.ui.dialog;

/**
 * The buttons of a MaterialDialog.
 */
public enum DialogAction {
	POSITIVE, NEGATIVE
}
