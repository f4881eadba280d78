/*
 * Save or continue handler for the profile edit action bar; each click asks the owning fragment to
 * submit.
 */
package com.brinoto.fragment;

import android.view.View;

class ActionBarSaveClickListener implements View.OnClickListener{

    final ProfileEditActionBar actionBar;
    ActionBarSaveClickListener(ProfileEditActionBar actionBar){
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View v) {
        actionBar.fragment.submit();
    }
}
