package com.brinoto.utils;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Sort letters of a name: a Latin letter stays (upper case), a common Chinese character gives the
 * first letter of its pinyin (GB2312 level-1 ranges), anything else gives '#'. Never empty.
 */
public class LetterUtil {
    private static final Charset GB2312 = Charset.forName("GB2312");
    // first position (section*100+position) of each initial in GB2312 level 1, and the end
    private static final int[] STARTS = {1601, 1637, 1833, 2078, 2274, 2302, 2433, 2594, 2787, 3106, 3212,
            3472, 3635, 3722, 3730, 3858, 4027, 4086, 4390, 4558, 4684, 4925, 5249, 5590};
    private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

    public static String getSortLetters(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            sb.append(letterOf(name.charAt(i)));
        }
        return sb.toString();
    }

    private static char letterOf(char c) {
        if (c < 128) {
            return Character.isLetter(c) ? String.valueOf(c).toUpperCase(Locale.US).charAt(0) : '#';
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return '#';
        }
        int code = ((bytes[0] & 0xff) - 160) * 100 + (bytes[1] & 0xff) - 160;
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= STARTS[i] && code < STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return '#';
    }
}
