package com.brinoto.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.AppContext;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.widget.ActionbarButton;

/**
 * Action bar for this screen, with a title and one button view whose click behaviour differs
 * between the two creation methods.
 */
class AvatarResultFragment$5 extends JiemoFragment.StandardActionBar {
    final AvatarResultFragment fragment;

    AvatarResultFragment$5(AvatarResultFragment paramAvatarResultFragment) {
        super(paramAvatarResultFragment);
        this.fragment = paramAvatarResultFragment;
    }

    @Override
    public View createActionBarView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        View localView = paramLayoutInflater.inflate(2130903080, paramViewGroup);
        ((ActionbarButton)localView.findViewById(2131623948)).setText(2131165290);
        // The listener sits on the whole inflated view, so a tap anywhere on it finishes the
        // activity.
        localView.setOnClickListener(new AvatarResultFragment$5$1(this));
        return localView;
    }

    @Override
    public View createAndBindActionBarView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        // Stores the view and button on the fragment. showStatus toggles actionBarView, so this
        // must run before any status is rendered.
        this.fragment.actionBarView = paramLayoutInflater.inflate(2130903080, paramViewGroup);
        this.fragment.actionBarButton = (ActionbarButton)this.fragment.actionBarView.findViewById(2131623948);
        this.fragment.actionBarButton.setText(2131166179);
        // In this variant a tap starts the upload rather than closing the screen.
        this.fragment.actionBarView.setOnClickListener(new AvatarResultFragment$5$2(this));
        return this.fragment.actionBarView;
    }

    @Override
    public String getTitle() {
        return AppContext.getContext().getString(2131165302);
    }
}
