/*
 * A contract for views that host an essence view: its size, its padding and the view itself.
 */
package com.brinoto.widget;

import android.view.View;

public interface EssenceView {

    float getVerticalPadding();

    float getHorizontalPadding();

    int getEssenceHeight();

    void setEssenceView(View essence);

    View getEssenceView();

    int getEssenceWidth();
}
