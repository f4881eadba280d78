/*
 * Cancel handler for the hometown editor: it hides the keyboard, then runs the fragment's
 * unsaved-change check before leaving.
 */
package com.brinoto.fragment;

import android.view.View;

class HomeBackClickListener implements View.OnClickListener{

    final HomeActionBar actionBar;
    HomeBackClickListener(HomeActionBar actionBar){
        this.actionBar = actionBar;
    }

    @Override
    public void onClick(View view) {
        this.actionBar.fragment.hideSoftInput();
        this.actionBar.fragment.checkBeforeExit();
    }
}
