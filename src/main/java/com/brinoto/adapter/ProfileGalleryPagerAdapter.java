/*
 * Pages through a list of user ids, building one profile fragment per id in gallery mode. The list
 * is replaced or edited in place by the setter and the remove methods. Because getItemPosition
 * returns POSITION_NONE, the pager recreates its pages after a data-set change.
 */
package com.brinoto.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brinoto.fragment.JiemoProfileFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileGalleryPagerAdapter extends FragmentPagerAdapter {

    private List<String> userList = new ArrayList<String>();

    public ProfileGalleryPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setUserList(List<String> list) {
        userList = list;
    }

    public List<String> getList() {
        return userList;
    }

    @Override
    public Fragment getItem(int pos) {
        // Each page receives the user id, the gallery flag and its own index as arguments of a new
        // JiemoProfileFragment.
        Bundle bundle = new Bundle();
        bundle.putString("feed_user", userList.get(pos));
        bundle.putBoolean("extra_gallery", true);
        bundle.putInt("extra_index", pos);
        Fragment fragment = new JiemoProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // FragmentPagerAdapter uses this id to tag and reuse fragments, so a page is keyed by its
        // user id's hash rather than by its position.
        return userList.get(position).hashCode();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE; // pages are recreated whenever the data set changes
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    public void removePageAt(int position) {
        // Only edits the list; the pager still has to be told that the data set changed.
        userList.remove(position);
    }

    public void removeUser(String userId) {
        // Removes the first entry equal to userId; if there is no such entry, the list is left
        // unchanged.
        userList.remove(userId);
    }

}
