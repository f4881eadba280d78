/*
 * Holds per-page bookkeeping for a pager: item, position, offset and width factor.
 */
package com.brinoto.widget;

class PagerItemInfo {
    Object item;
    int position;
    boolean scrolling;
    float offset;
    float widthFactor;
}
