/*
 * Declares an empty class with no members.
 */
package com.brinoto.qrscan.encoding;

public class EncodingUtils {

}
