/*
 * Declares a utility class that has no fields or methods.
 */
package com.brinoto.utils;

public class SaveCacheUtils {
}
