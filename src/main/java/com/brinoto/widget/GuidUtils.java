/*
 * Passes a drawable resource id to its image view, doing nothing while that view is null.
 */
package com.brinoto.widget;

import android.support.annotation.DrawableRes;

/**
 * 显示引导遮罩图层
 */
public class GuidUtils {
    private JiemoImageView imageView;

    public void setMastImageResId(@DrawableRes int resId){
        if(imageView != null){
            imageView.setImageResource(resId);
        }
    }
}
