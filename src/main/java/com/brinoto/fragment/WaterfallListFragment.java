package com.brinoto.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.brinoto.R;
import com.brinoto.utils.FragmentUtils;

/**
 * The photo waterfall of one school as a screen of its own: a tap on the school-not-open overlay's
 * button records the reminder, the options button opens the school or academy filter, and the
 * overlay swallows touches.
 */
public class WaterfallListFragment extends WaterfallFragment implements View.OnClickListener {
    public static final String ACTION_REDDOT = "com.brinoto.fragment.WaterfallListFragment.action_reddot";

    static boolean handleTouch(View view, MotionEvent event) {
        return true;
    }

    final void reload() {
        refresh();
    }

    @Override
    public void onClick(View view) {
        submitRemindRecord();
    }

    final void showPopupMenu(View anchor) {
        PopupMenu menu = new PopupMenu(getActivity(), anchor);
        menu.getMenu().add(0, 1, 0, R.string.all_school);
        menu.getMenu().add(0, 2, 1, R.string.academy);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                FragmentUtils.startFragmentActivityFromView(getActivity(),
                        item.getItemId() == 1 ? FilterSchoolFragment.class : FilterAcademyFragment.class, null, null);
                return true;
            }
        });
        menu.show();
    }
}
