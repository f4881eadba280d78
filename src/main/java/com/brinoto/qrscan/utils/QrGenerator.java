/*
 * Turns text into a QR code bitmap: start() hands the size to the task, the static encode runs on
 * a worker thread, and onPostExecute sets the image on the main thread only when encoding gave a
 * bitmap.
 */
package com.brinoto.qrscan.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws the QR code of a text off the main thread and puts it into the image view.
 */
public class QrGenerator extends AsyncTask<Integer, Void, Bitmap> {
	private final ImageView imageView;
	private final String content;

	public QrGenerator(ImageView imageView, String content) {
		this.imageView = imageView;
		this.content = content;
	}

	public void start(int width, int height) {
		// An AsyncTask runs only once, so each instance can be started one time.
		execute(width, height);
	}

	@Override
	protected Bitmap doInBackground(Integer... size) {
		try {
			return encode(content, size[0], size[1]);
		} catch (WriterException e) {
			e.printStackTrace();
			// A failed encode leaves the image view as it was.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** Black modules on white, UTF-8 text, one module of quiet zone. */
	public static Bitmap encode(String content, int width, int height) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		// QRCodeWriter can return a matrix larger than asked when the size is below the code's
		// modules plus margin, so the bitmap takes the matrix's own size.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// The index is row-major: with w = 200, module (3, 2) lands at 403.
				pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}
}
