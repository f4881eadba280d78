/*
 * Holds a lazily created single instance that records the lower-cased language code of a chosen
 * locale, or of the device default when none is given. The constructor builds one
 * ContactLocaleUtilsBase bound back to this instance, then sets the language from the default
 * locale.
 */
package com.brinoto.utils;

import android.util.SparseArray;

import java.util.Locale;

public class ContactLocaleUtils {
    private static ContactLocaleUtils instance;

    private static final String chineseLanguage = Locale.CHINESE.getLanguage()
            .toLowerCase();
    private static final String japaneseLanguage = Locale.JAPANESE
            .getLanguage().toLowerCase();
    private static final String koreanLanguage = Locale.KOREAN.getLanguage()
            .toLowerCase();
    private final SparseArray<ContactLocaleUtilsBase> baseCache = new SparseArray<ContactLocaleUtilsBase>();

    private final ContactLocaleUtilsBase defaultBase;

    private String language;

    private ContactLocaleUtils() {
        defaultBase = new ContactLocaleUtilsBase(this);
        // Passing null here means language holds the default locale's code from the start.
        setLocale(null);
    }

    public void setLocale(Locale locale) {
        if (locale == null) {
            language = Locale.getDefault().getLanguage().toLowerCase();
        } else {
            language = locale.getLanguage().toLowerCase();
        }
    }

    /**
     * Synchronized so that two threads calling at once cannot each create their own instance.
     */
    public static synchronized ContactLocaleUtils getIntance() {
        if (instance == null) {
            instance = new ContactLocaleUtils();
        }
        return instance;
    }


}
