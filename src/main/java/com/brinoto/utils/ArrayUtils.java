/*
 * Null-or-empty checks for Object, int and byte arrays; each overload treats null like length 0.
 */
package com.brinoto.utils;

public class ArrayUtils {
    /** True for null or length 0. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(int[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(byte[] array) {
        return array == null || array.length == 0;
    }
}
