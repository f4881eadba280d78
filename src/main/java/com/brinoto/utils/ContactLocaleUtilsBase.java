/*
 * Keeps a fixed reference to the ContactLocaleUtils passed at construction.
 */
package com.brinoto.utils;

public class ContactLocaleUtilsBase {

    final ContactLocaleUtils utils;

    public ContactLocaleUtilsBase(ContactLocaleUtils utils) {
        this.utils = utils;
    }
}
