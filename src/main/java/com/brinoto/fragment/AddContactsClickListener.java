/*
 * Click listener that forwards each click, with the clicked view, to the onSearchButtonClick
 * method of the AddContactsFragment passed to create. Each create call makes a new instance.
 */
package com.brinoto.fragment;

import android.view.View;

final class AddContactsClickListener
        implements View.OnClickListener
{
    private final AddContactsFragment fragment;

    private AddContactsClickListener(AddContactsFragment fragment)
    {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(AddContactsFragment fragment)
    {
        return new AddContactsClickListener(fragment);
    }

    @Override
    public void onClick(View v)
    {
        this.fragment.onSearchButtonClick(v);
    }
}
