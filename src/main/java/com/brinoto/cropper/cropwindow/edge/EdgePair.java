/*
 * Declares an empty public class with no fields or methods.
 */
package com.brinoto.cropper.cropwindow.edge;

public class EdgePair {
}
