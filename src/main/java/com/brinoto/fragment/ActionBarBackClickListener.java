/*
 * Cancel handler for the profile edit action bar: it hides the soft keyboard first, then lets the
 * fragment decide whether to leave.
 */
package com.brinoto.fragment;

import android.view.View;

class ActionBarBackClickListener implements View.OnClickListener{

    final ProfileEditActionBar actionBar;
    ActionBarBackClickListener(ProfileEditActionBar actionBar){
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View view) {
        this.actionBar.fragment.hideSoftInput();
        this.actionBar.fragment.checkBeforeExit();
    }
}
