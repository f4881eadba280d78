/*
 * Declares no methods, so it is only a type for others to implement.
 */
package com.brinoto.listener;

public interface OnHomeNavigationClickListener {
}
