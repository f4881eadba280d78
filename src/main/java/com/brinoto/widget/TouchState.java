/*
 * Names the two touch states: settled and scrolling.
 */
package com.brinoto.widget;

enum TouchState {
    TOUCH_STATE_SETTLED,
    TOUCH_STATE_SCROLLING
}
