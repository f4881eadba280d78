/*
 * Supplies the pages of a ViewPager of schools. Page 0 is a schoolmate-finding fragment that
 * receives the explore listener, and each later page i is a WaterfallFragment for entry i-1 of
 * SchoolListController's title list, so the page count is that list's size plus one. Titles and
 * item ids come from the same list entry. Because every page reports POSITION_NONE, a data-set
 * change rebuilds the pages. setScrollingDisabled rebuilds the fragment tag from the item id to
 * reach the current waterfall page and toggle scrolling on its list.
 */
package com.brinoto.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.fragment.FindSchoolmateFragmnt;
import com.brinoto.fragment.WaterfallFragment;
import com.brinoto.fragment.base.JiemoFragment;
import com.brinoto.listener.OnExploreClickListener;
import com.brinoto.model.SchoolInfo;
import com.brinoto.service.SchoolListController;

public class SchoolPagerAdapter extends FragmentPagerAdapter {
    private Fragment hostFragment;
    private FragmentManager fragmentManager;
    private OnExploreClickListener exploreClickListener;

    public SchoolPagerAdapter(Fragment fragment, FragmentManager fm, OnExploreClickListener listener) {
        super(fm);
        this.exploreClickListener = listener;
        this.hostFragment = fragment;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int i) {
        JiemoFragment fragment;
        if (i == 0) {
            FindSchoolmateFragmnt iCampusSchoolFragment = new FindSchoolmateFragmnt();
            fragment = iCampusSchoolFragment;
            iCampusSchoolFragment.setExploreClickListener(exploreClickListener);
        } else {
            Bundle arg = new Bundle();
            // The school id goes into the arguments bundle, which the framework keeps with the
            // fragment, while the context and SchoolInfo below are set only through plain setters.
            arg.putString("school_id", SchoolListController.getInstance().getTitleList().get(i - 1).getId());
            WaterfallFragment waterfallFragment = new WaterfallFragment();
            waterfallFragment.setArguments(arg);
            waterfallFragment.setContext(hostFragment.getActivity());
            waterfallFragment.setSchoolInfo(SchoolListController.getInstance().getTitleList().get(i - 1));
            fragment = waterfallFragment;
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no existing page keeps its place, so after
        // notifyDataSetChanged every page is removed and getItem is asked again; this keeps pages
        // in step when the school list changes.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Plus one for the fixed first page; an empty school list still gives one page.
        return SchoolListController.getInstance().getTitleCount() + 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? AppContext.getContext().getString(R.string.find_schoolmate)
                : SchoolListController.getInstance().getTitleList().get(position - 1).getName();
    }

    @Override
    public long getItemId(int position) {
        // School pages with an empty or null id fall back to their position, e.g. page 3 gets id
        // 3; otherwise the id is the hashCode of the school id string.
        long itemId = 0;
        if (position > 0) {
            // school pages are identified by their id so the fragment tag stays stable
            String id = SchoolListController.getInstance().getTitleList().get(position - 1).getId();
            if (!TextUtils.isEmpty(id)) {
                itemId = id.hashCode();
            } else {
                itemId = position;
            }
        } else {
            // The base implementation returns the position itself, here 0.
            itemId = super.getItemId(position);
        }
        return itemId;
    }

    /**
     * Same tag format FragmentPagerAdapter uses when it adds a page, so with the id from getItemId
     * this finds the fragment already attached for that page.
     */
    private static String buildFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * Last pager position whose fragment was looked up and the fragment found there; together they
     * cache the lookup between calls.
     */
    private int selectedPosition = -1;
    private WaterfallFragment waterfallFragment;

    public void setScrollingDisabled(ViewPager viewPager, boolean disable) {
        int position = viewPager.getCurrentItem();
        // Page 0 is not a waterfall page and has no list to toggle.
        if (getCount() < 1 || position == 0) {
            return;
        }
        // The tag lookup runs only when the current page changed; otherwise the cached fragment is
        // reused.
        if (position != selectedPosition) {
            selectedPosition = position;
            if (position == 0) {
                return;
            }
            long id = getItemId(position);
            //Fragment is inaccessible, so use a tag hack for discovering fragment object, instead
            String tag = buildFragmentTag(viewPager.getId(), id);
            WaterfallFragment fragment = (WaterfallFragment) fragmentManager.findFragmentByTag(tag);
            // If no fragment carries the tag yet, the one cached from an earlier page stays in
            // place and is toggled instead.
            if (fragment != null) {
                waterfallFragment = fragment;
            }
        }
        if (waterfallFragment != null) {
            waterfallFragment.getRecyclerViewRefreshListView().setScrollingDisable(disable);
        }
    }
}
