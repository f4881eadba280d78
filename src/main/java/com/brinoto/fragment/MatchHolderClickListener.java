/*
 * Click listener, built only through create, that passes each clicked view to
 * MatchHolderFragment.updateMatchStateForView, leaving all state handling to the fragment.
 */
package com.brinoto.fragment;

import android.view.View;

final class MatchHolderClickListener implements android.view.View.OnClickListener
{
    private final MatchHolderFragment fragment;

    private MatchHolderClickListener(MatchHolderFragment fragment)
    {
        this.fragment = fragment;
    }

    public static android.view.View.OnClickListener create(MatchHolderFragment fragment)
    {
        return new MatchHolderClickListener(fragment);
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.updateMatchStateForView(view);
    }
}
