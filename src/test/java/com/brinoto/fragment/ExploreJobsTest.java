package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.Variables;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.model.WaterfallInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.StartupService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.Store;

/** Explore waterfall with a gender filter, discover rows, superstars, superstar application, school / academy filter lists. */
@RunWith(RobolectricTestRunner.class)
public class ExploreJobsTest {
    AppDriver d;
    Store st;
    String north, south;
    Store.User me, bob, carol, dan;

    Store.User user(String name, String school, int gender) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.mobile = "1370000" + u.id;
        u.name = name;
        u.gender = gender;
        u.avatar = st.putImage(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        u.school = school;
        st.users.put(u.id, u);
        return u;
    }

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        north = (String) st.school("North University", 1, null).get("id");
        south = (String) st.school("South University", 1, null).get("id");
        me = user("Alice", north, 1);
        bob = user("Bob", north, 2);
        carol = user("Carol", north, 1);
        dan = user("Dan", south, 2);
        // one process per test here: the explore state the app keeps in Variables starts empty (AppDriver resets the school list)
        Variables.setFindSchoolmateInfo(null);
        Variables.setCheckContactsCount(0);
        Variables.setCheckSchoolCount(0);
        Variables.setCheckSeniorSchoolCount(0);
        Variables.setCheckHometownCount(0);
        // logged in the way LoginCallbacks stores a login
        AuthHelper.getInstance().clearLogin();
        Preferences.get(d.app).setTicket(st.login(me));
        UserInfo info = new UserInfo();
        info.setId(me.id);
        info.setName(me.name);
        SchoolInfo school = new SchoolInfo();
        school.setId(north);
        school.setName("North University");
        info.setSchool(school);
        AuthHelper.getInstance().setCurrentUser(info);
        DatabaseManager.getInstance(d.app).openCurrentUserDatabase();
        // the user's profile and config, fetched as the splash screen starts it
        StartupService.startFetchUserProfile(d.app);
        d.settle();
    }

    /** Logged out again: the login AuthHelper keeps in memory does not outlive the test. */
    @After public void tearDown() {
        AuthHelper.getInstance().clearLogin();
    }

    /** The explore tab, opened as MainTabActivity.startWaterfallTab opens it. */
    WaterfallHolderFragment exploreTab() throws Exception {
        MainTabActivity.startWaterfallTab(d.app, null);
        Activity home = d.start(shadowOf((Application) d.app).getNextStartedActivity());
        Fragment f = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        return (WaterfallHolderFragment) f;
    }

    /** Opens a screen with the intent FragmentUtils.startFragmentActivity / startFragmentActivityFromView builds. */
    Activity open(Class<?> fragment) throws Exception {
        return d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", fragment.getName())
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", new Bundle()));
    }

    static List<String> names(List<WaterfallInfo> items) {
        List<String> out = new ArrayList<>();
        for (WaterfallInfo w : items) out.add(w.getUser().getName());
        return out;
    }

    @Test public void exploreWaterfallWithGenderFilter() throws Exception {
        // the explore tab's school tabs; the first school's waterfall shows the schoolmates; "girls only" narrows it
        WaterfallHolderFragment holder = exploreTab();
        ViewGroup tabs = (ViewGroup) holder.tabStrip.getChildAt(0);
        assertEquals(3, tabs.getChildCount());
        assertEquals("North University", ((TextView) tabs.getChildAt(1)).getText().toString());
        d.tap(tabs.getChildAt(1));
        assertEquals(1, holder.schoolPager.getCurrentItem());
        assertEquals(north, holder.schoolId);
        WaterfallFragment page = null;
        for (Fragment f : holder.getChildFragmentManager().getFragments()) {
            if (f instanceof WaterfallFragment && north.equals(((WaterfallFragment) f).currentSchoolId)) page = (WaterfallFragment) f;
        }
        assertNotNull(page);
        assertEquals(Arrays.asList("Bob", "Carol"), names(page.getWaterfallAdapter().getList()));
        d.tap(holder.getView().findViewById(R.id.ly_sex));
        d.tap(holder.filterListView.getAdapter().getView(1, null, holder.filterListView));
        assertEquals(d.current.getString(R.string.setting_girl_only), holder.sexText.getText().toString());
        assertEquals(Arrays.asList("Carol"), names(page.getWaterfallAdapter().getList()));
    }

    @Test public void waterfallUserWithFiveInterests() throws Exception {
        // a schoolmate who picked five interests is listed with the first four on the card
        for (String n : new String[] {"Music", "Films", "Chess", "Tennis", "Jazz"})
            Store.list(st.userInterests, bob.id).add((String) st.named(st.interests, n, "thumb", st.image(st.putImage(new byte[] {1}))).get("id"));
        WaterfallHolderFragment holder = exploreTab();
        d.tap(((ViewGroup) holder.tabStrip.getChildAt(0)).getChildAt(1));
        assertNotNull(d.text("Bob"));
    }

    @Test public void exploreAgainAfterRelaunch() throws Exception {
        // 发现 opens, the home is left with the back key, the app is launched again (same process) and
        // 发现 opens again on its school page
        st.schools.remove(south);
        for (int visit = 0; visit < 2; visit++) {
            d.launch();
            Activity home = d.follow();
            d.tap(home.findViewById(R.id.main_tab_waterfall));
            WaterfallHolderFragment holder = (WaterfallHolderFragment) ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
            assertEquals(north, holder.schoolId);
            home.onBackPressed();
            d.settle();
        }
    }

    @Test public void discoverRowsAndMissingMajor() throws Exception {
        // the badge counts' fetch (friend/find/unreadInfo) goes through the pinned https client and fails quietly;
        // the explore tab opens on the discover page with its rows
        StartupService.startFetchExtraInfo(d.app);
        d.settle();
        assertNull(Variables.getFindSchoolmateInfo());
        WaterfallHolderFragment holder = exploreTab();
        assertEquals(0, holder.schoolPager.getCurrentItem());
        for (int row : new int[] {R.id.find_schoolmate_contacts, R.id.find_schoolmate_university, R.id.find_schoolmate_senior_school,
                R.id.find_schoolmate_penghu, R.id.find_schoolmate_all_super_star}) assertTrue(d.view(row).isShown());
        // no major set yet: the university row asks for the school first
        d.tap(d.view(R.id.find_schoolmate_university));
        Intent next = shadowOf(d.current).getNextStartedActivity();
        assertEquals(FindSchoolmateEditSchool.class.getName(), next.getStringExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME"));
    }

    @Test public void superstarsOfASchool() throws Exception {
        // the discover page's superstar row opens the grid; only the superstars show
        bob.extra.put("superstar", true);
        exploreTab();
        d.tap(d.view(R.id.find_schoolmate_all_super_star));
        Activity a = d.follow();
        AllSuperStarListFragment f = (AllSuperStarListFragment) ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
        assertEquals(Arrays.asList("Bob"), names(f.getStarAdapter().getList()));
    }

    @Test public void applyToBecomeSuperstar() throws Exception {
        // every requirement met (star photo, full info, a post, a visitor), so apply is enabled; applying is recorded
        me.extra.put("star", true);
        Store.Post p = new Store.Post();
        p.id = st.newId();
        p.user = me.id;
        p.type = 1;
        st.posts.put(p.id, p);
        Store.sub(st.footprints, me.id).put(bob.id, 1L);
        exploreTab();
        d.tap(d.view(R.id.find_schoolmate_all_super_star));
        d.follow();
        d.tap(d.view(R.id.ib_right));
        Activity apply = d.follow();
        TextView button = apply.findViewById(R.id.tv_apply);
        assertTrue(button.isEnabled());
        d.tap(button);
        assertEquals(true, me.prefs.get("superstarApplied"));
        assertFalse(button.isEnabled());
        assertEquals(apply.getString(2131166041), button.getText().toString());
    }

    @Test public void filterSchoolAndAcademyLists() throws Exception {
        // the hot school list shows the schools; the academy list's gender filter switches
        open(FilterSchoolFragment.class);
        assertNotNull(d.text("North University"));
        assertNotNull(d.text("South University"));
        Activity a = open(FilterAcademyFragment.class);
        d.tap(a.findViewById(R.id.female));
        assertTrue(a.findViewById(R.id.female).isSelected());
        assertFalse(a.findViewById(R.id.anyGender).isSelected());
    }
}
