package com.brinoto.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brinoto.R;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.widget.ActionbarButton;

/**
 * Action bar with the find-schoolmate title and a custom back button.
 */
class AddFriendNewFragment$6 extends JiemoFragment.StandardActionBar {
    AddFriendNewFragment$6(AddFriendNewFragment addFriendNewFragment) {
        super(addFriendNewFragment);
        fragment = addFriendNewFragment;
    }

    @Override
    public String getTitle() {
        return fragment.getString(R.string.find_schoolmate_new_title);
    }

    @Override
    public View b(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        // With a non-null root, inflate attaches the layout and returns paramViewGroup, so the
        // back button is searched for inside it.
        View v = paramLayoutInflater.inflate(R.layout.base_actionbar, paramViewGroup);
        ActionbarButton back = (ActionbarButton) v.findViewById(R.id.back);
        back.setLeftIcon(R.drawable.ic_actionbar_back);
        back.setOnClickListener(new AddFriendNewFragment$6$1(this));
        return v;
    }

    @Override
    public View a(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup) {
        // Delegates unchanged; only the title and b() are customised.
        return super.a(paramLayoutInflater, paramViewGroup);
    }

    final AddFriendNewFragment fragment;
}
