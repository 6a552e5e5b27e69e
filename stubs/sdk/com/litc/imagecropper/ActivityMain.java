// Stand-in for the litc image cropper's com.litc.imagecropper.ActivityMain (not served by any registry we reach):
// it crops the picture to a centred square without showing a cropping screen.
package com.litc.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the intent's picture (or, without one, a picture chosen on the device) to a centred square, writes it as
 * JPEG to the file of the MediaStore.EXTRA_OUTPUT file Uri or else to the cache file "cropped.jpg", and finishes
 * with RESULT_OK and that file's Uri string under "result", else RESULT_CANCELED.
 */
public class ActivityMain extends Activity {

	private static final int PICK_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		if (getIntent().getData() != null) {
			finishWith(getIntent().getData());
		} else {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_PICTURE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != PICK_PICTURE) {
			return;
		}
		finishWith(resultCode == RESULT_OK && data != null ? data.getData() : null);
	}

	private void finishWith(Uri picture) {
		Uri cropped = picture == null ? null : crop(picture);
		if (cropped == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", cropped.toString()));
		}
		finish();
	}

	/** The Uri of the written square, or null when the picture cannot be read or written. */
	private Uri crop(Uri picture) {
		Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File file = output == null ? new File(getCacheDir(), "cropped.jpg") : new File(output.getPath());
		try {
			Bitmap bitmap;
			InputStream in = getContentResolver().openInputStream(picture);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
			if (bitmap == null) {
				return null;
			}
			int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
			Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
					(bitmap.getHeight() - side) / 2, side, side);
			OutputStream out = new FileOutputStream(file);
			try {
				square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
			return Uri.fromFile(file);
		} catch (IOException e) {
			return null;
		}
	}
}
