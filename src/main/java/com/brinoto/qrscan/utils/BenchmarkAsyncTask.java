/*
 * Reads a barcode from an image file off the main thread: a bounds-only pass finds the size, a
 * second pass decodes with a power-of-two sample size, and the pixels go through a hybrid
 * binarizer into MultiFormatReader with TRY_HARDER.
 */
package com.brinoto.qrscan.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a code from the picture file given as the first parameter, scaled down to at most about
 * 1000 pixels a side. The result is null when the picture holds no readable code.
 */
public class BenchmarkAsyncTask extends AsyncTask<String, Void, Result> {
	@Override
	protected Result doInBackground(String... paths) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(paths[0], options);
		// The sample size is double the highest power of two in ceil(longSide / 1000) - 1, and at
		// least 1: a long side of 4000 gives 4 (1000 px), 1500 gives 2 (750 px), and 1000 or less
		// gives 1.
		options.inSampleSize = Math.max(1, Integer.highestOneBit((Math.max(options.outWidth, options.outHeight) + 999) / 1000 - 1) * 2);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(paths[0], options);
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(hints);
		try {
			// decodeWithState uses the hints set above; a frame with no code ends in
			// ReaderException and so in a null result.
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
		} catch (ReaderException e) {
			return null;
		}
	}
}
