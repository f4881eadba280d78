/*
 * Runs on the decode thread's looper and turns camera preview frames into ZXing results. A decode
 * message carries one frame. The frame is rotated a quarter turn, cropped to the fragment's crop
 * rectangle, binarized and read by a MultiFormatReader that was set up with the constructor's
 * hints. The outcome goes back to the fragment's handler as decode_succeeded, with the result and
 * a JPEG thumbnail, or as decode_failed. A quit message stops the looper, and every message after
 * it is ignored.
 */
package com.brinoto.qrscan.decode;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ReaderException;
import com.brinoto.R;
import com.brinoto.qrscan.fragment.QrScanFragment;

import java.io.ByteArrayOutputStream;
import java.util.Map;

public class DecodeHandler extends Handler {
	
	private final QrScanFragment fragment;
	private final MultiFormatReader reader;
	private boolean running = true;
	
	public DecodeHandler(QrScanFragment fragment, Map<DecodeHintType, Object> hints) {
		reader = new MultiFormatReader();
		reader.setHints(hints);
		this.fragment = fragment;
	}
	
	@Override
	public void handleMessage(Message message) {
		// Once quit has been handled, any message still queued is dropped instead of decoded.
		if(!running) {
			return;
		}
		
		if(message.what == R.id.decode) {
			// obj holds the frame bytes; decode sizes the frame from the camera's preview size.
			decode((byte[])message.obj, message.arg1, message.arg2);
		} else if(message.what == R.id.quit) {
			running = false;
			Looper.myLooper().quit();
		}
	}
	
	/**
	 * Stores a JPEG of the cropped source's thumbnail, at quality 50, under the key barcode_bitmap
	 * for the receiving handler.
	 */
	private static void putBarcodeBitmap(PlanarYUVLuminanceSource source, Bundle bundle) {
		int[] pixels = source.renderThumbnail();
		Bitmap bm = Bitmap.createBitmap(pixels, 0, source.getThumbnailWidth(), source.getThumbnailWidth(), 
				source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		
		ByteArrayOutputStream bos = new ByteArrayOutputStream();  
		bm.compress(Bitmap.CompressFormat.JPEG, 50, bos);
		
        bundle.putByteArray("barcode_bitmap",  
                bos.toByteArray());
	}
	
	private void decode(byte[] data, int width, int height) {
		Camera.Size size = fragment.getCameraManager().getPreviewSize();

        // 这里需要将获取的data翻转一下，因为相机默认拿的的横屏的数据
        byte[] rotatedData = new byte[data.length];
        // Rotates a quarter turn clockwise: the byte at column x, row y of a W-by-H frame goes to
        // row x, column H-1-y of an H-wide frame. For a 4 by 2 frame, x=1, y=0 lands at index
        // 1*2+2-0-1 = 3. Only the first width*height bytes, the luminance plane, are moved, and
        // the rest of rotatedData stays zero.
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++)
                rotatedData[x * size.height + size.height - y - 1] = data[x + y * size.width];
        }
        // 宽高也要调整
        int tmp = size.width;
        // Writes into the Size object itself, so buildLuminanceSource receives the rotated
        // dimensions.
        size.width = size.height;
        size.height = tmp;
		
		Result rawResult = null;
		PlanarYUVLuminanceSource source = buildLuminanceSource(rotatedData, size.width, size.height);
		
		// When no crop rectangle is available the source is null, decoding is skipped and the
		// frame is reported as failed.
		if( source != null) {
			BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
			try {
				rawResult = reader.decodeWithState(bitmap);
			} catch (ReaderException re) {
				// no code found in this frame
			} finally {
				// Resetting after every attempt, whether or not a code was found, keeps each
				// frame's decode independent of the last.
				reader.reset();
			}
		}
		
		Handler handler = fragment.getHandler();
		if(rawResult != null) {
			// With no fragment handler, the result is dropped without any message.
			if(handler !=null) {
				
				Message message = Message.obtain(handler, R.id.decode_succeeded, rawResult);
				Bundle bundle = new Bundle();
				putBarcodeBitmap(source, bundle);
				message.setData(bundle);
				message.sendToTarget();
			}
		} else {
			if(handler !=null) {
				Message message = Message.obtain(handler, R.id.decode_failed);
				message.sendToTarget();
			}
		}
	}
	
	/**
	 * Crops the rotated frame to the fragment's rectangle; the final false means the image is not
	 * mirrored horizontally.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = fragment.getCropRect();
		if(rect == null) {
			return null;
		}
		
		// Go ahead and assume it's YUV rather than die.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top,
                rect.width(), rect.height(), false);
		
		return source;
	}
	
	
	
	
}
