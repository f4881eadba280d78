/*
 * Routes each click on a view to MessageThreadFragment.onDialogTapped with that view; it holds the
 * fragment for as long as the listener itself is referenced.
 */
package com.brinoto.fragment;

import android.view.View;

final class FragmentViewClickListener implements View.OnClickListener {
    private final MessageThreadFragment fragment;

    private FragmentViewClickListener(MessageThreadFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(MessageThreadFragment fragment) {
        return new FragmentViewClickListener(fragment);
    }

    @Override
    public void onClick(View v) {
        fragment.onDialogTapped(v);
    }
}
