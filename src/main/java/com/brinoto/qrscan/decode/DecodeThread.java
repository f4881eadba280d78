/*
 * Owns the background thread on which frames are decoded. The constructor turns a type code into
 * ZXing format hints, and run creates a looper with a DecodeHandler on it. The thread must be
 * started before getHandler is called, because getHandler blocks until run has made the handler.
 */
package com.brinoto.qrscan.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.brinoto.qrscan.fragment.QrScanFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class DecodeThread extends Thread {
	
	private final Map<DecodeHintType, Object> hints;
	private final QrScanFragment fragment;
	private Handler handler;
	private final CountDownLatch handlerLatch;
	
	public DecodeThread(QrScanFragment fragment, int whichType) {
		this.fragment = fragment;
		handlerLatch = new CountDownLatch(1);
		
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		
		// Aztec and PDF417 are added whatever the type code is.
		Collection<BarcodeFormat> decodeFormats = new ArrayList<BarcodeFormat>();
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.AZTEC));
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.PDF_417));
		
		// 256 adds the one-dimensional formats, 512 adds QR and 768 adds both; any other value
		// leaves only Aztec and PDF417.
		switch(whichType) {
		case 256: // bar codes
			decodeFormats.addAll(DecodeFormatManager.getBarCodeFormats());
			break;
		case 512: // QR codes
			decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
			break;
		case 768: // both
			decodeFormats.addAll(DecodeFormatManager.getBarCodeFormats());
			decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
			break;
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
	}
	
	public Handler getHandler() {
		try {
			// Waits for run to count the latch down; if interrupted, it prints the trace and can
			// return a null handler.
			handlerLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(fragment, hints);
		// Counted down only after the handler is assigned, so a waiting getHandler sees it; loop
		// then blocks until the quit message stops the looper.
		handlerLatch.countDown();
		Looper.loop();
		
	}

}
