/*
 * Declares an empty marker interface with no methods in this package.
 */
package com.brinoto.widget;

interface Marker {
}
