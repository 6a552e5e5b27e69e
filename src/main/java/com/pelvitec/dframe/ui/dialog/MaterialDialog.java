/*
 * The Builder gathers the fields, build passes them to the protected constructor, which copies
 * them onto the AlertDialog, and the Builder's show builds and shows in one step. The builder sets
 * only a positive button; a negative one needs setActionButton. Each button's listener sends the
 * click to the matching callback method.
 */
package com.pelvitec.dframe.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Alert dialog with a title, content and buttons, made through its Builder. A button click calls
 * the ButtonCallback and then closes the dialog.
 */
public class MaterialDialog extends AlertDialog {

	/**
	 * Read once from the builder. When it is null, a click only closes the dialog.
	 */
	private final ButtonCallback callback;

	protected MaterialDialog(Builder builder) {
		super(builder.context);
		callback = builder.callback;
		// The title is set even when it is null.
		setTitle(builder.title);
		if (builder.content != null) {
			setMessage(builder.content);
		}
		if (builder.positiveText != null) {
			setActionButton(DialogAction.POSITIVE, builder.positiveText);
		}
		// Cancelable is true unless the builder changed it.
		setCancelable(builder.cancelable);
	}

	/**
	 * Sets the message; call it before show.
	 */
	public void setContent(CharSequence content) {
		setMessage(content);
	}

	/**
	 * Adds or renames a button; call it before show.
	 */
	public void setActionButton(final DialogAction which, CharSequence text) {
		// Any action other than POSITIVE goes to the negative button.
		int button = which == DialogAction.POSITIVE ? BUTTON_POSITIVE : BUTTON_NEGATIVE;
		// Calling this again for the same action replaces that button's text and listener.
		setButton(button, text, new OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				if (callback == null) {
					return;
				}
				if (which == DialogAction.POSITIVE) {
					callback.onPositive(MaterialDialog.this);
				} else {
					callback.onNegative(MaterialDialog.this);
				}
			}
		});
	}

	/**
	 * Button clicks; override the ones wanted.
	 */
	public abstract static class ButtonCallback {
		public void onPositive(MaterialDialog dialog) {
		}

		public void onNegative(MaterialDialog dialog) {
		}
	}

	public static class Builder {
		protected final Context context;
		protected CharSequence title;
		protected CharSequence content;
		protected CharSequence positiveText;
		protected boolean cancelable = true;
		protected ButtonCallback callback;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder title(CharSequence title) {
			this.title = title;
			return this;
		}

		public Builder content(CharSequence content) {
			this.content = content;
			return this;
		}

		public Builder positiveText(CharSequence positiveText) {
			this.positiveText = positiveText;
			return this;
		}

		public Builder cancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder callback(ButtonCallback callback) {
			this.callback = callback;
			return this;
		}

		public MaterialDialog build() {
			return new MaterialDialog(this);
		}

		public MaterialDialog show() {
			MaterialDialog dialog = build();
			dialog.show();
			return dialog;
		}
	}
}
