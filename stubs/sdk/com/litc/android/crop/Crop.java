// Stand-in for the litc crop library's com.litc.android.crop.Crop (not served by any registry we reach): it starts
// the cropper stand-in com.litc.imagecropper.ActivityMain.
package com.litc.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.litc.imagecropper.ActivityMain;

/** Builds the request to crop a picture; the answer comes to onActivityResult. */
public class Crop {

	private static final int REQUEST_CROP = 6709;

	private final Intent intent = new Intent();

	public Crop(Uri source) {
		intent.setData(source);
	}

	/** The file Uri the cropped picture is written to. */
	public Crop output(Uri output) {
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		return this;
	}

	/** A square crop: the only kind ActivityMain makes. */
	public Crop asSquare() {
		return this;
	}

	public void start(Activity activity) {
		intent.setClass(activity, ActivityMain.class);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}
}
