/*
 * Plain holder for photo EXIF attributes, each kept as a raw string with no parsing or checks.
 * toString lists all ten, under labels with an "m" prefix that differ from the field names.
 */
package com.brinoto.model;

public class Exif {
    public String dateTime;
    public String flash;
    public String make;
    public String model;
    public String orientation;
    public String whiteBalance;
    public String latitudeRef;
    public String latitude;
    public String longitude;
    public String longitudeRef;

    @Override
    public String toString() {
        return "Exif" +
                " [mDateTime=" + dateTime +
                ", mFlash=" + flash +
                ", mMake=" + make +
                ", mModel=" + model +
                ", mOrientation=" + orientation +
                ", mWhiteBalance=" + whiteBalance +
                ", mLatitudeRef=" + latitudeRef +
                ", mLatitude=" + latitude +
                ", mLongitude=" + longitude +
                ", mLongitudeRef=" + longitudeRef +
                "]";
    }
}
