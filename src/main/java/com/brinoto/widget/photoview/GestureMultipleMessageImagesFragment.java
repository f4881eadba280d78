/*
 * Shows images in the shared gesture pager in view-only form. After the parent builds its views,
 * initViews hides every picking control and gives the title bar a half-transparent black
 * background, while isNeedShowBottom still asks for the bottom area.
 */
package com.brinoto.widget.photoview;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinoto.R;
import com.brinoto.model.PostInfo;

public class GestureMultipleMessageImagesFragment extends GestureMultipleImageFragment {
    private TextView selectButton;
    private RelativeLayout titleBarLayout;

    @Override
    protected void initViews(View contentView) {
        super.initViews(contentView);
        // The confirm, option and select controls and both title corner buttons are hidden, so
        // this view has no picking.
        this.confirmButton.setVisibility(View.GONE);
        this.optionView.setVisibility(View.GONE);
        this.titleBarLayout = (RelativeLayout) contentView.findViewById(R.id.title);
        this.titleBarLayout.setBackgroundColor(Color.parseColor("#80000000"));
        contentView.findViewById(R.id.title_right).setVisibility(View.GONE);
        contentView.findViewById(R.id.title_back).setVisibility(View.GONE);
        this.selectButton = (TextView) contentView.findViewById(R.id.button_tag);
        this.selectButton.setVisibility(View.GONE);
    }

    @Override
    protected void onPostChanged(PostInfo postInfo) {
        // The body is empty, so changing pages leaves the hidden toggle as it is.
        if (this.selectButton != null) {
        }
    }

    @Override
    public boolean isNeedShowBottom() {
        return true;
    }
}
