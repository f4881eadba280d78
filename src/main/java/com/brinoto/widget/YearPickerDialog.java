/*
 * Declares an empty public class with no fields or methods.
 */
package com.brinoto.widget;

public class YearPickerDialog {

}
