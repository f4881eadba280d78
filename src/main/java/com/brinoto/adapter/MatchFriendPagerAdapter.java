/*
 * Turns a list of user ids into pager pages. Whenever the pager asks for a page, it creates a new
 * MatchFriendListFragment with the id under user_id. Each clear/add pair is a pair of aliases.
 * getList hands out the live id list, so changes made through it change the pages the adapter
 * reports.
 */
package com.brinoto.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brinoto.fragment.MatchFriendListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Match cards by user id: each page is the matched user's profile (MatchFriendListFragment).
 * onClear is the host's hook for when the user of the current page is gone.
 */
public class MatchFriendPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> userIds = new ArrayList<String>();

    public MatchFriendPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    protected void onClear() {
    }

    public List<String> getList() {
        return userIds;
    }

    public boolean isEmpty() {
        return userIds.isEmpty();
    }

    public void clear() {
        userIds.clear();
    }

    public void clearUsers() {
        clear();
    }

    public void addAll(List<String> ids) {
        userIds.addAll(ids);
    }

    public void addUserIds(List<String> ids) {
        addAll(ids);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("user_id", userIds.get(position));
        Fragment fragment = new MatchFriendListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return userIds.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that any page may have moved, so after
        // notifyDataSetChanged the current pages are destroyed and rebuilt from the ids.
        return POSITION_NONE;
    }
}
