/*
 * Builds fixed sets of ZXing barcode formats once, in a static initializer, and hands them out:
 * one set holding only QR codes, and one set of one-dimensional formats made from product and
 * industrial groups.
 */
package com.brinoto.qrscan.decode;

import com.google.zxing.BarcodeFormat;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

public class DecodeFormatManager {
	
	private static final Set<BarcodeFormat> PRODUCT_FORMATS;
	
	private static final Set<BarcodeFormat> INDUSTRIAL_FORMATS;
	private static final Set<BarcodeFormat> BARCODE_FORMATS;
	private static final Set<BarcodeFormat> QR_CODE_FORMATS;
	
	static {
        PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A,
                                 BarcodeFormat.UPC_E,
                                 BarcodeFormat.EAN_13,
                                 BarcodeFormat.EAN_8,
                                    BarcodeFormat.RSS_14,
                                    BarcodeFormat.RSS_EXPANDED);

        INDUSTRIAL_FORMATS = EnumSet.of(BarcodeFormat.CODE_39,
                                 BarcodeFormat.CODE_93,
                                 BarcodeFormat.CODE_128,
                                 BarcodeFormat.ITF,
                                 BarcodeFormat.CODABAR);

        // copyOf makes a new EnumSet, so adding the industrial formats leaves PRODUCT_FORMATS
        // unchanged.
        BARCODE_FORMATS = EnumSet.copyOf(PRODUCT_FORMATS);
        BARCODE_FORMATS.addAll(INDUSTRIAL_FORMATS);
        
        QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);
	}
	
	/**
	 * Returns the shared static set itself rather than a copy, so any change a caller makes is
	 * seen by every later caller.
	 */
	public static Collection<BarcodeFormat> getQrCodeFormats() {
		return QR_CODE_FORMATS;
	}
	
	public static Collection<BarcodeFormat> getBarCodeFormats() {
		return BARCODE_FORMATS;
		
	}
}
