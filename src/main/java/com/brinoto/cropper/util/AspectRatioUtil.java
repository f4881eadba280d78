/*
 * Declares an empty public class with no fields or methods.
 */
package com.brinoto.cropper.util;

public class AspectRatioUtil {
}
