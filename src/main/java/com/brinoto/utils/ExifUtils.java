/*
 * Copies a fixed set of EXIF tags from an ExifInterface into an Exif model object, turning the
 * integer tags into strings.
 */
package com.brinoto.utils;

import android.media.ExifInterface;

import com.brinoto.model.Exif;

public class ExifUtils {

	private ExifUtils() {
	}

	/**
	 * <pre>
	 * 从 ExifInterface 中读取信息
	 * </pre>
	 */
	public static Exif readExif(final ExifInterface ei) {
		// If an exception is thrown partway, the fields read so far stay set, the rest keep their
		// defaults, and the object is still returned.
		final Exif exif = new Exif();
		try {
			exif.dateTime = ei.getAttribute(ExifInterface.TAG_DATETIME);
			// A missing integer tag becomes its default as a string, so no flash tag gives "-1"
			// and no orientation tag gives "1", the value of ORIENTATION_NORMAL.
			exif.flash = String.valueOf(ei.getAttributeInt(
					ExifInterface.TAG_FLASH, -1));
			exif.make = ei.getAttribute(ExifInterface.TAG_MAKE);
			exif.model = ei.getAttribute(ExifInterface.TAG_MODEL);
			exif.orientation = String.valueOf(ei.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
			exif.whiteBalance = String.valueOf(ei.getAttributeInt(
					ExifInterface.TAG_WHITE_BALANCE, -1));
			// GPS values are kept as raw EXIF strings, and a missing tag gives null.
			exif.latitudeRef = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
			exif.latitude = ei.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			exif.longitude = ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			exif.longitudeRef= ei.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return exif;
	}

}
