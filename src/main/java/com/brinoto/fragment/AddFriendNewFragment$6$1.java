package com.brinoto.fragment;

import android.view.View;

class AddFriendNewFragment$6$1
        implements View.OnClickListener {
    final AddFriendNewFragment$6 owner;

    AddFriendNewFragment$6$1(
            AddFriendNewFragment$6 addFriendNewFragment$6) {
        this.owner = addFriendNewFragment$6;
    }

    public void onClick(View paramView) {
        // Finishes the whole host activity instead of popping only this fragment.
        this.owner.fragment.getActivity().finish();
    }
}
