/*
 * Supplies the three fixed pages of the "me" tab and handles the tab's pull-to-refresh. getItem
 * creates each page and stores it in pages, and onRefresh calls refresh on the stored page at the
 * index last given to setPosition. Calls must come in order: setRefreshView before any pull,
 * setPosition whenever the shown page changes, and setOnWeiboClickListener before page 0 is
 * created, because the listener is handed to that page only at creation.
 */
package com.brinoto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;

import com.brinoto.fragment.ProfileEditListFragment;
import com.brinoto.fragment.ProfileFragment;
import com.brinoto.fragment.ProfileInterestFragment;
import com.brinoto.fragment.ProfilePhotoListFragment;
import com.brinoto.fragment.base.BaseListFragment;
import com.brinoto.fragment.base.BaseRecyclerViewFragment;

/**
 * The three pages of the "me" tab: 0 my profile rows, 1 my album, 2 my interests. A pull on the
 * tab's refresh view reloads the page on show.
 */
public class ProfileInfoPagerAdapter extends FragmentPagerAdapter implements SwipeRefreshLayout.OnRefreshListener {

    private ProfileFragment profileFragment;
    private ProfileEditListFragment.OnWeiboClickListener weiboClickListener;
    /**
     * Filled only as getItem creates pages; its length also fixes the page count at 3.
     */
    private Fragment[] pages = new Fragment[3];
    private SwipeRefreshLayout refreshView;
    /**
     * The page index the refresh acts on; it starts at 0 and is changed only through setPosition.
     */
    private int position;

    public ProfileInfoPagerAdapter(FragmentManager fm, ProfileFragment profileFragment) {
        super(fm);
        this.profileFragment = profileFragment;
    }

    public void setOnWeiboClickListener(ProfileEditListFragment.OnWeiboClickListener listener) {
        this.weiboClickListener = listener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefreshView(SwipeRefreshLayout refreshView) {
        this.refreshView = refreshView;
        refreshView.setOnRefreshListener(this);
    }

    /**
     * FragmentPagerAdapter calls this only for positions below getCount, so 0 to 2; any position
     * other than 0 or 1 gets the interest page.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            ProfileEditListFragment editList = new ProfileEditListFragment();
            editList.setOnWeiboClickListener(weiboClickListener);
            fragment = editList;
        } else if (position == 1) {
            fragment = new ProfilePhotoListFragment();
        } else {
            fragment = new ProfileInterestFragment();
        }
        // Stored so onRefresh can reach the page later; a later call for the same position
        // overwrites the slot.
        pages[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public void onRefresh() {
        // A slot getItem has not filled yet is null, and null matches neither instanceof check, so
        // the pull then only stops the spinner.
        Fragment page = pages[position];
        if (page instanceof BaseListFragment) {
            ((BaseListFragment) page).refresh();
        } else if (page instanceof BaseRecyclerViewFragment) {
            ((BaseRecyclerViewFragment) page).refresh();
        }
        // The spinner stops right after refresh is requested, without waiting for the page to
        // finish loading.
        refreshView.setRefreshing(false);
    }
}
