/*
 * Action bar for the hometown editor. It takes its title from resources, puts a cancel button on
 * the content side that runs the exit check, and adds a save button that starts the update. The
 * save view and its button are stored on the fragment, and the save listener reaches fragment
 * state through this action bar.
 */
package com.brinoto.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.widget.ActionbarButton;

class HomeActionBar extends JiemoFragment.StandardActionBar{

    final ProfileEditHomeFragment fragment;
    HomeActionBar(ProfileEditHomeFragment fragment){
        super(fragment);
        this.fragment = fragment;
    }

    @Override
    public String getTitle(){
        return fragment.getString(R.string.info_hometown_title);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup viewGroup){
        // When viewGroup is non-null, inflate attaches the layout to it and returns viewGroup, so
        // the click listener is set on that container.
        View view = inflater.inflate(R.layout.actionbar_button,viewGroup);
        ((ActionbarButton)view.findViewById(R.id.actionbar_button)).setText(R.string.cancel);
        view.setOnClickListener(new HomeBackClickListener(this));
        return view;
    }

    @Override
    public View createActionBarView(LayoutInflater inflater, ViewGroup viewGroup){
        // Written to the fragment's fields, so the fragment keeps its own handle on the save view
        // and button.
        fragment.actionBarView = inflater.inflate(R.layout.actionbar_button,viewGroup);
        fragment.actionButton = (ActionbarButton)fragment.actionBarView.findViewById(R.id.actionbar_button);
        fragment.actionButton.setText(R.string.save);
        fragment.actionBarView.setOnClickListener(new HomeSaveClickListener(this));
        return fragment.actionBarView;
    }

}
