package com.brinoto.model;

import com.brinoto.AppContext;

/**
 * Square sizes (px) asked of the image server through ImageInfo's url pattern. Image_fullscreen
 * is the screen width, Image_Blur a small copy for blurred backgrounds.
 */
public enum ImageSize {
    Image_100(100), Image_120(120), Image_200(200), Image_290(290), Image_300(300), Image_480(480),
    Image_640(640), Image_Blur(100), Image_fullscreen(0);

    private final int value;

    ImageSize(int value) {
        this.value = value;
    }

    public int getValue() {
        if (this == Image_fullscreen) {
            return AppContext.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        return value;
    }
}
