package com.brinoto.fragment.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.WuyaWallAllFragment;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.model.WuyaWallInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.widget.WidgetsTest;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Store;

/** A first-commit list screen (walls, a streaming paged request) in ArbitraryFragmentActivity: first page, pull to refresh, next page on the user's scroll. */
@RunWith(RobolectricTestRunner.class)
public class ListScreenTest {

    static List<String> names(ListAdapter a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            WuyaWallInfo w = (WuyaWallInfo) a.getItem(i);
            if (!w.isOnlyBar()) out.add(w.getName());
        }
        return out;
    }

    /** How many calls for this path the stand-in's request log holds. */
    public static int asked(AppDriver d, String path) {
        synchronized (d.server.requests) { return (int) d.server.requests.stream().filter(r -> r.startsWith(path + " ")).count(); }
    }

    /** A finger pulling the list down from its top. */
    public static void pull(View v) {
        touch(v, MotionEvent.ACTION_DOWN, 10);
        touch(v, MotionEvent.ACTION_MOVE, 900);
        touch(v, MotionEvent.ACTION_UP, 900);
    }

    public static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test public void pagesRefreshesAndLoadsMore() throws Exception {
        AppDriver d = new AppDriver();
        Store st = d.server.store;
        String school = (String) st.school("North University", 1, null).get("id");
        Store.User me = new Store.User();
        me.id = st.newId();
        me.name = "Alice";
        me.school = school;
        st.users.put(me.id, me);
        for (int i = 1; i <= 25; i++) st.wall("Wall " + i, school, 1000L * i, 1000L * i + 1);
        Preferences.get(d.app).setTicket(st.login(me));
        UserInfo info = new UserInfo();
        info.setId(me.id);
        SchoolInfo s = new SchoolInfo();
        s.setId(school);
        info.setSchool(s);
        AuthHelper.getInstance().setCurrentUser(info);
        DatabaseManager.getInstance(d.app).openCurrentUserDatabase();

        FragmentActivity a = (FragmentActivity) d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", WuyaWallAllFragment.class.getName()));
        assertEquals(View.GONE, a.findViewById(R.id.actionbarLayout).getVisibility()); // a wall pager's page sets no app bar
        WuyaWallAllFragment f = (WuyaWallAllFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        PullToRefreshListView pull = f.getPullToRefreshListView();
        ListView list = f.getListView();
        // first page: the latest 20 of 25, under one "ended" bar
        List<String> shown = names(list.getAdapter());
        assertEquals(20, shown.size());
        assertTrue(shown.contains("Wall 25") && shown.contains("Wall 6") && !shown.contains("Wall 5"));
        assertTrue(f.isRefreshing());

        // pulling down from the top reloads the first page: a new wall shows first
        st.wall("Wall 26", school, 26000L, 26001L);
        pull(pull);
        d.settle();
        shown = names(list.getAdapter());
        assertEquals(20, shown.size());
        assertTrue(shown.contains("Wall 26") && !shown.contains("Wall 6"));
        assertFalse(pull.isRefreshing());

        // the user's scroll that brings the last row on screen loads the next page, appended after the first
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) WidgetsTest.drag(pull, pull.getHeight() - 20, 300);
        d.settle();
        shown = names(list.getAdapter());
        assertEquals(26, shown.size());
        assertTrue(shown.contains("Wall 1"));
        assertFalse(f.isRefreshing());
    }
}
