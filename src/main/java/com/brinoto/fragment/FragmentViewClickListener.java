package com.brinoto.fragment;

import android.view.View;

/**
 * Routes any click on the view to onDialogTapped, passing the tapped view.
 */
final class FragmentViewClickListener implements View.OnClickListener {
    private final MessageThreadFragment fragment;

    private FragmentViewClickListener(MessageThreadFragment f) {
        fragment = f;
    }

    public static View.OnClickListener create(MessageThreadFragment f) {
        return new FragmentViewClickListener(f);
    }

    @Override
    public void onClick(View v) {
        fragment.onDialogTapped(v);
    }
}
