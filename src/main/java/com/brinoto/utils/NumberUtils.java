/*
 * Parses numbers without throwing, takes substrings while tolerating negative and out-of-range
 * indices, and extracts an 11-digit mobile number from free-form contact text after folding
 * full-width characters to their ASCII forms.
 */
package com.brinoto.utils;

import java.util.regex.Pattern;

public class NumberUtils
{
    /**
     * 将字符串转为数字，为{@code null}或者转换失败均返回0
     */
    public static int toInt(String value)
    {
        return toIntOrDefault(value, 0);
    }

    /**
     * 将字符串转为数字，为{@code null}或者转换失败均返回数字default的值
     */
    public static int toIntOrDefault(String value, int Default)
    {
        // Any parse failure leaves the default, including surrounding spaces or overflow such as
        // "3000000000"; for example, toInt("12a") returns 0.
        int number = Default;
        if (null != value)
        {
            try
            {
                number = Integer.parseInt(value);
            }
            catch(NumberFormatException e)
            {
                
            }
        }
        return number;
    }

    /**
     * 将字符串转为数字，为{@code null}或者转换失败均返回0L
     */
    public static long toLong(String value)
    {
        return toLongOrDefault(value, 0L);
    }

    public static long toLongOrDefault(String value, long Default)
    {
        long number = Default;
        if (null != value)
        {
            try
            {
                number = Long.parseLong(value);
            }
            catch(NumberFormatException e)
            {
                
            }
        }
        return number;
    }

    /**
     * Negative indices count back from the end, then end is clamped to the length and an inverted
     * range gives ""; for example, "abcdef" with -3, -1 gives start 3 and end 5, and so "de".
     */
    public static String substring(String str, int start, int end) 
    {
        if (str == null) 
        {
            return null;
        }

        if (end < 0)
        {
            end = str.length() + end; 
        }

        if (start < 0) 
        {
            start = str.length() + start; 
        }

        if (end > str.length()) 
        {
            end = str.length();
        }

        // Checked before start is clamped to 0, so a start still negative after the shift is later
        // raised to 0; for example, "abc" with -5, 2 becomes -2, 2 and then "ab".
        if (start > end) 
        {
            return "";
        }

        if (start < 0) 
        {
            start = 0;
        }

        if (end < 0) 
        {
            end = 0;
        }

        return str.substring(start, end);
    }
    
    private static Pattern separatorPattern = Pattern.compile("[\\+\\-\\*\\#\\,\\;\\(\\)\\.\\/ ]");
	/**
	 * 
	 * find mobile number from the digits of the contact
	 * 
	 * @param contact
	 * @return the last 11 digits of the contact, return null if the contact has fewer than 11 digits
	 */
	public static String getMobileNumber(String contact)
	{
		contact = StringUtils.trimWhitespace(contact);
		if (contact == null)
		{
			return null;
		}

		String mobileNumberString = "";
        contact = toHalfWidth(contact);
        char[] chars = contact.toCharArray();
        for(char currentChar: chars)
        {
            // Character.isDigit also accepts non-ASCII decimal digits, which are kept unchanged.
            if (Character.isDigit(currentChar)) 
            {
                mobileNumberString = mobileNumberString + currentChar;
            }
        }
        if (mobileNumberString.length() >= 11)
        {
            // Keeps only the last 11 digits, so extra leading digits such as a country code are
            // dropped.
            return NumberUtils.substring(mobileNumberString, mobileNumberString.length() - 11, 
                mobileNumberString.length());
        }
		return null;
	}
	
	private static String toHalfWidth(String source)
	{
	    char[] chars = source.toCharArray();
	    
	    for (int i = 0; i < chars.length; i++)
	    {
	        // Maps the ideographic space U+3000 to an ASCII space, and shifts full-width U+FF01 to
	        // U+FF5E down by 65248 onto '!' to '~'; for example, full-width one, 65297, becomes
	        // 49, which is '1'.
	        if (chars[i] == 12288)
	        {
	            chars[i] = ' ';
	        }
	        else if (chars[i] > 65280 && chars[i] < 65375)
	        {
	            chars[i] = (char)(chars[i] - 65248);
	        }
	    }
	    return new String(chars);
	}
    
}
