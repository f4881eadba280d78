/*
 * One image path plus a flag marking whether it is selected.
 */
package com.brinoto.multipleImagepick;

public class CustomGallery {
    public String path;
    public boolean selected = false;
}
