// Stand-in for the ZXing port's scanner screen com.zxing.activity.CaptureActivity (not served by any registry we
// reach): instead of a live camera preview it takes a picture from the device and decodes it with ZXing core.
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Shows the "zxingTitle" extra, decodes the barcode or QR code in the intent's picture (or, without one, in a
 * picture chosen on the device) and finishes with RESULT_OK and the text under "result", else RESULT_CANCELED.
 */
public class CaptureActivity extends Activity {

	private static final int PICK_PICTURE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setGravity(Gravity.CENTER);
		title.setText(getIntent().getStringExtra("zxingTitle"));
		setContentView(title);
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
		String text = picture == null ? null : decode(picture);
		if (text == null) {
			setResult(RESULT_CANCELED);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("result", text));
		}
		finish();
	}

	/** The text of the code in the picture, or null when it cannot be read or holds no code. */
	private String decode(Uri picture) {
		Bitmap bitmap;
		try {
			InputStream in = getContentResolver().openInputStream(picture);
			try {
				bitmap = BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new MultiFormatReader().decode(
					new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints)
					.getText();
		} catch (ReaderException e) {
			return null;
		}
	}
}
