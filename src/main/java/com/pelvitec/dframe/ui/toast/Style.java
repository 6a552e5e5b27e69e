package com.pelvitec.dframe.ui.toast;

/**
 * Look of a Crouton: its background colour.
 */
public class Style {

	public static final Style CONFIRM = new Style(0xff99cc00);

	final int backgroundColor;

	private Style(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}
}
