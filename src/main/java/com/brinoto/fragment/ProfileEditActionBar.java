/*
 * Action bar for the general profile editor. The title comes from the fragment's edit type, the
 * left button runs the exit check, and the right button submits. The right button reads continue
 * for the JiemoAccount type and save for every other type.
 */
package com.brinoto.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.model.ProfileEditType;
import com.brinoto.widget.ActionbarButton;

class ProfileEditActionBar extends JiemoFragment.StandardActionBar{

    final ProfileEditFragment fragment;
    ProfileEditActionBar(ProfileEditFragment fragment){
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public String getTitle(){
        return fragment.getEditTypeTitle();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup){
        View view = inflater.inflate(R.layout.actionbar_button,viewGroup);
        ((ActionbarButton)view.findViewById(R.id.actionbar_button)).setText(R.string.cancel);
        view.setOnClickListener(new ActionBarBackClickListener(this));
        return view;
    }

    @Override
    public View createActionBarView(LayoutInflater inflater, ViewGroup viewGroup) {
        // Stored on the fragment so it can change the button later; refreshActionButton runs last,
        // after the view, button and listener are all in place.
        fragment.actionButtonView = inflater.inflate(R.layout.actionbar_button, viewGroup);
        fragment.actionButton = (ActionbarButton)fragment.actionButtonView.findViewById(R.id.actionbar_button);
        // The fragment's int edit type is compared with the enum's numeric value.
        if(fragment.profileEditType == ProfileEditType.JiemoAccount.getValue()) {
            fragment.actionButton.setText(R.string.continue_);
        } else {
            fragment.actionButton.setText(R.string.save);
        }

        fragment.actionButtonView.setOnClickListener(new ActionBarSaveClickListener(this));
        fragment.refreshActionButton();
        return fragment.actionButtonView;
    }
}
