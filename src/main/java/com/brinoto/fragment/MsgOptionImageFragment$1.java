package com.brinoto.fragment;

import android.view.View;

class MsgOptionImageFragment$1 implements View.OnClickListener {
    final MsgOptionImageFragment fragment;

    MsgOptionImageFragment$1(MsgOptionImageFragment arg1) {
        fragment = arg1;
    }

    @Override
    public void onClick(View v) {
        // Without a listener a preview click does nothing.
        if(null != fragment.clickListener) {
            fragment.clickListener.onPreviewClick(v);
        }
    }
}
