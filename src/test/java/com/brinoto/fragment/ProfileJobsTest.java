/*
 * Covers the me tab's screens: the album, the footprints list, the rows of the profile edit list
 * with the editors they open, the walls list and a wall's group chat. setUp writes Alice straight
 * into the Store, stores a login ticket in Preferences and installs a matching UserInfo as the
 * app's current user. Tests that depend on a profile field therefore set it both on the Store user
 * and on the current UserInfo, as changeAcademy and seniorClassNumberSaved do. The helpers find
 * edit rows, walk view trees, find dialogs and return the fragment that is shown. Each test then
 * checks what the screen shows against what the Store holds.
 */
package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.activity.SinaShowProfileActivity;
import com.brinoto.model.PushInfo;
import com.brinoto.widget.wheelview.WheelView;
import com.brinoto.widget.wheelview.WheelViewCountry;
import com.brinoto.adapter.ProfileAdapter;
import com.brinoto.adapter.ProfilePhotoAdapter;
import com.brinoto.model.ProfileEditType;
import com.brinoto.model.ProfileModeInfo;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.WidgetsTest;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;
import com.brinoto.widget.photoview.GestureMultipleUserPhotoListFragment;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.base.ListScreenTest;
import com.brinoto.model.Gender;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FragmentUtils;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** My photos, profile editing, walls and a wall's group chat. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {
    AppDriver d;
    Store st;
    Store.User me;

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = new Store.User();
        me.id = st.newId();
        me.mobile = "13900000001";
        // The password is stored encoded the way the app encodes it.
        me.password = Utils.encodePassword("secret1");
        me.name = "Alice";
        me.avatar = st.putImage(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        me.school = (String) st.school("North University", 1, null).get("id");
        st.users.put(me.id, me);
        // The ticket from the Store's login is saved in Preferences, where the app's requests read
        // it.
        Preferences.get(d.app).setTicket(st.login(me));
        // The app's own idea of the current user mirrors the Store record; fields not set here,
        // such as year and academy, stay empty unless a test sets them.
        UserInfo info = new UserInfo();
        info.setId(me.id);
        info.setName(me.name);
        info.setGender(Gender.Female);
        Map<String, Object> img = st.image(me.avatar);
        ImageInfo avatar = new ImageInfo();
        avatar.setId(me.avatar);
        avatar.setPattern((String) img.get("pattern"));
        info.setAvatar(avatar);
        SchoolInfo school = new SchoolInfo();
        school.setId(me.school);
        school.setName("North University");
        info.setSchool(school);
        AuthHelper.getInstance().setCurrentUser(info);
        // Opened only once the current user is set, since the database belongs to that user.
        DatabaseManager.getInstance(d.app).openCurrentUserDatabase();
    }

    /**
     * The profile tab only starts an activity, and the intent Robolectric recorded is handed to
     * the driver.
     */
    Activity meTab() throws Exception {
        MainTabActivity.startProfileTab(d.app);
        return d.start(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The row of the "me" tab's profile list with this edit type, scrolled into view. */
    View editRow(ProfileEditType type) throws Exception {
        // Looks only at ListViews whose adapter is a ProfileAdapter and skips items that are bars
        // only.
        for (View v : d.all(ListView.class)) {
            ListView l = (ListView) v;
            if (!(l.getAdapter() instanceof ProfileAdapter)) continue;
            for (int i = 0; i < l.getCount(); i++) {
                ProfileModeInfo m = (ProfileModeInfo) l.getAdapter().getItem(i);
                if (m.isOnlyBar() || m.getProfileEditType() != type) continue;
                // Scrolls the row on screen and lets layout settle before reading its child view.
                l.setSelection(i);
                d.settle();
                // Adapter position is turned into a child index: position 12 with first visible
                // position 9 is child 3.
                return l.getChildAt(i - l.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + type);
    }

    /**
     * Returns the home activity, not the edit list, so tests can point the driver back at it.
     */
    Activity editList() throws Exception {
        Activity home = meTab();
        d.tap(home.findViewById(R.id.tab_profile_edit));
        return home;
    }

    /**
     * Depth-first walk that returns views in pre-order. A view that is not VISIBLE is skipped
     * together with its whole subtree, so hidden branches add nothing.
     */
    static List<View> allIn(View root, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (type.isInstance(root)) out.add(root);
        if (root instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) out.addAll(allIn(((android.view.ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The last shown dialog that is still up and holds the view. */
    static Dialog showing(int id) {
        // Searches newest first and takes a dialog only if it is still showing and the view is
        // present and VISIBLE in it. Returns null when no dialog matches.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i).isShowing() && all.get(i).findViewById(id) != null && all.get(i).findViewById(id).getVisibility() == View.VISIBLE) return all.get(i);
        return null;
    }

    /**
     * Clicks without settling, so callers settle afterwards when they need the result of the
     * click.
     */
    static void ok(Dialog dialog) { dialog.findViewById(R.id.btn_ok).performClick(); }

    /**
     * The position is zero-based in the dialog's item list.
     */
    static void item(Dialog dialog, int position) {
        ListView items = dialog.findViewById(R.id.listView_items);
        items.performItemClick(null, position, position);
    }

    Fragment shown() {
        // The fragment in fragment_holder of the activity the driver is on.
        return ((FragmentActivity) d.current).getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** My empty album and footprints ask the server when opened, then only on my scroll to the end or my pull. */
    @Test public void emptyListsAskAgainOnlyOnTheUsersScrollOrPull() throws Exception {
        Activity home = meTab();
        d.tap(home.findViewById(R.id.tab_album_rl));
        // The request count right after opening the album becomes the baseline.
        int asked = ListScreenTest.asked(d, "post/images/list");
        d.settle();
        assertEquals(asked, ListScreenTest.asked(d, "post/images/list")); // not again on each layout after the empty answer
        View album = null;
        // The album list is recognised by the adapter wrapped inside its header adapter. The view
        // two levels above the list is the one that receives the drag.
        for (View l : d.all(ListView.class)) if (((ListView) l).getAdapter() instanceof android.widget.HeaderViewListAdapter
                && ((android.widget.HeaderViewListAdapter) ((ListView) l).getAdapter()).getWrappedAdapter() instanceof ProfilePhotoAdapter) album = (View) l.getParent().getParent();
        WidgetsTest.drag(album, 20, 100);
        d.settle();
        // The one drag must cause exactly one more request.
        assertEquals(asked + 1, ListScreenTest.asked(d, "post/images/list"));
        d.tap(home.findViewById(R.id.me_v));
        d.follow();
        d.settle();
        // The footprints list asks once when it opens, and once more for the pull.
        assertEquals(1, ListScreenTest.asked(d, "footprint"));
        View pull = d.all(PullToRefreshListView.class).get(0);
        ListScreenTest.pull(pull);
        d.settle();
        assertEquals(2, ListScreenTest.asked(d, "footprint"));
    }

    /** The album page of the "me" tab shows my photos after the take-photo tile; a photo opens the viewer. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void myPhotosGrid() throws Exception {
        Store.Post p = new Store.Post();
        p.id = st.newId();
        p.user = me.id;
        p.type = 1;
        p.time = 1000;
        // Two stored images in a single post give two photo cells.
        p.images.add(st.putImage(new byte[] {(byte) 0x89, 'P', 'N', 'G', 1}));
        p.images.add(st.putImage(new byte[] {(byte) 0x89, 'P', 'N', 'G', 2}));
        st.posts.put(p.id, p);
        Activity home = meTab();
        d.tap(home.findViewById(R.id.tab_album_rl));
        List<View> cells = new ArrayList<>();
        for (View l : d.all(ListView.class)) {
            if (!(((ListView) l).getAdapter() instanceof android.widget.HeaderViewListAdapter)) continue;
            if (!(((android.widget.HeaderViewListAdapter) ((ListView) l).getAdapter()).getWrappedAdapter() instanceof ProfilePhotoAdapter)) continue;
            // Only image cells with click listeners are counted.
            for (View v : allIn(l, JiemoImageView.class)) if (v.hasOnClickListeners()) cells.add(v);
        }
        assertEquals(3, cells.size()); // the take-photo tile and my two photos
        // Index 2 is the second of my photos, after the take-photo tile.
        d.tap(cells.get(2));
        d.follow();
        assertTrue(shown() instanceof GestureMultipleUserPhotoListFragment);
        d.snap("84-photo-pager");
        assertFalse(d.current.findViewById(R.id.actionbarLayout).isShown()); // the pager's own top bar only
    }

    /** The profile list shows my rows (the enrolment year with the degree); the Weibo row unbinds on the server, then binds through the SDK stand-in (cancelled). */
    @Test public void editListUnbindAndBindWeibo() throws Exception {
        // A "sina" entry in the prefs makes the account count as bound.
        me.prefs.put("sina", Store.map("id", "w1", "name", "Alice W", "url", "http://weibo.example/w1"));
        me.year = "2023";
        me.degree = "本科";
        editList();
        assertNotNull(d.text("Alice"));
        editRow(ProfileEditType.UniversityMajor);
        // The row joins the year, 年 and the degree: "2023" + "年" + "本科".
        assertNotNull(d.text("2023年本科"));
        d.tap(editRow(ProfileEditType.SinaWeiBo));
        // Item 1 of the row's menu asks to unbind, and the confirm sends it.
        item(ShadowDialog.getLatestDialog(), 1);
        d.settle();
        ok(ShadowDialog.getLatestDialog());
        d.settle();
        assertNull(me.prefs.get("sina"));
        assertEquals(d.app.getString(R.string.sina_login_unbind_tips), ShadowToast.getTextOfLatestToast());

        // With no binding left, the same row asks to bind and then opens SinaShowProfileActivity.
        d.tap(editRow(ProfileEditType.SinaWeiBo));
        ok(ShadowDialog.getLatestDialog());
        d.settle();
        Activity sina = d.follow();
        assertTrue(sina instanceof SinaShowProfileActivity);
        // The auth is cancelled, that activity finishes, and nothing is bound.
        assertEquals(d.app.getString(R.string.sina_auth_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(sina.isFinishing());
        assertNull(me.prefs.get("sina"));
    }

    /** My account id is set once: a too-short id is refused with a dialog, a good one confirmed and stored. */
    @Test public void setAccountIdOnce() throws Exception {
        // uniqueId is set while identification is left empty, so the account id is still open to a
        // first setting.
        me.uniqueId = "u" + me.id;
        editList();
        d.tap(editRow(ProfileEditType.JiemoAccount));
        Activity edit = d.follow();
        assertTrue(shown() instanceof ProfileEditFragment);
        EditText input = edit.findViewById(R.id.name_input);
        View go = d.text(edit.getString(R.string.continue_));
        // "ab1" is refused with the length dialog, and nothing reaches the Store.
        d.type(input, "ab1");
        d.tap(go);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.jiemo_account_length_error), ((TextView) refused.findViewById(R.id.dialog_title)).getText().toString());
        ok(refused);
        assertNull(me.identification);
        // A valid id is confirmed in a dialog, then saved both in the Store and on the current
        // user, and the editor closes.
        d.type(input, "alice2026");
        d.tap(go);
        ok(ShadowDialog.getLatestDialog());
        d.settle();
        assertEquals("alice2026", me.identification);
        assertTrue(edit.isFinishing());
        assertEquals("alice2026", AuthHelper.getInstance().getCurrentUser().getIdentification());
    }

    /** The school editor loads my school's academies under their labels; another academy is confirmed and saved with my year. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void changeAcademy() throws Exception {
        // Two level-2 records under my school act as its academies.
        Map<String, Object> math = st.school("Mathematics", 2, me.school), physics = st.school("Physics", 2, me.school);
        me.academy = (String) math.get("id");
        me.year = "2024";
        // The current UserInfo gets the same academy and year, so the editor opens on Mathematics.
        UserInfo info = AuthHelper.getInstance().getCurrentUser();
        SchoolInfo academy = new SchoolInfo();
        academy.setId(me.academy);
        academy.setName("Mathematics");
        info.setAcademy(academy);
        info.setYear("2024");
        AuthHelper.getInstance().setCurrentUser(info);
        editList();
        d.tap(editRow(ProfileEditType.SchoolInfo));
        Activity edit = d.follow();
        assertEquals("Mathematics", ((TextView) edit.findViewById(R.id.academy_name)).getText().toString());
        for (int label : new int[] {R.string.school, R.string.academy, R.string.enroll_year, R.string.classes}) assertTrue(d.text(edit.getString(label)).getWidth() > 0);
        d.snap("86-school-editor");
        View save = d.text(edit.getString(R.string.save));
        d.tap(save);
        // Saving with nothing changed only shows the no_change toast.
        assertEquals(edit.getString(R.string.no_change), ShadowToast.getTextOfLatestToast());
        d.tap(edit.findViewById(R.id.academy_row));
        // Item 1 of the academy list is Physics.
        item(ShadowDialog.getLatestDialog(), 1);
        d.settle();
        assertEquals("Physics", ((TextView) edit.findViewById(R.id.academy_name)).getText().toString());
        d.tap(save);
        assertEquals("确定修改学校信息吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message)).getText().toString());
        ok(ShadowDialog.getLatestDialog());
        d.settle();
        assertEquals(physics.get("id"), me.academy);
        // The year is saved unchanged along with the new academy.
        assertEquals("2024", me.year);
        assertTrue(edit.isFinishing());
    }

    /** The senior-school editor names its row and asks for a school; a tap opens the senior school search. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void seniorSchoolEditorAsksForASchool() throws Exception {
        editList();
        d.tap(editRow(ProfileEditType.SeniorSchoolInfo));
        Activity edit = d.follow();
        TextView school = edit.findViewById(R.id.click_senior_school_row);
        // The row must be shown and laid out with some width.
        assertTrue(school.isShown() && school.getWidth() > 0);
        assertEquals(edit.getString(R.string.find_schoolmate_seniorschooll_pick_title), school.getHint().toString());
        assertTrue(d.text(edit.getString(R.string.senior_schooling)).getWidth() > 0);
        d.snap("86-senior-school-editor");
        // The row opens the senior school search in the fragment holder.
        d.tap(school);
        d.follow();
        assertTrue(shown() instanceof SelectSeniorSchoolFragment);
    }

    /** A class number picked on a senior class row's wheel is the one saved. */
    @Test public void seniorClassNumberSaved() throws Exception {
        // A level-3 record acts as the senior school, matched on the current UserInfo together
        // with the year.
        Map<String, Object> high = st.school("No. 1 High School", 3, null);
        me.seniorSchool = (String) high.get("id");
        me.extra.put("seniorYear", 2010);
        UserInfo info = AuthHelper.getInstance().getCurrentUser();
        SchoolInfo senior = new SchoolInfo();
        senior.setId(me.seniorSchool);
        senior.setName("No. 1 High School");
        info.setSeniorSchool(senior);
        info.setSeniorYear(2010);
        AuthHelper.getInstance().setCurrentUser(info);
        editList();
        d.tap(editRow(ProfileEditType.SeniorSchoolInfo));
        Activity edit = d.follow();
        d.tap(edit.findViewById(R.id.senior_class_row1));
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.classgrade)).setCurrentItem(4);
        ok(picker);
        d.settle();
        d.tap(d.text(edit.getString(R.string.save)));
        // The saved seniorClasses value is Base64 text, and its second decoded byte holds the
        // chosen class number, here 5.
        assertEquals(5, android.util.Base64.decode((String) me.extra.get("seniorClasses"), android.util.Base64.NO_WRAP)[1]);
    }

    /**
     * The school editor's search lists the schools found without its empty text, and shows it when none is found; the
     * school picked fills the editor's school row.
     */
    @Test public void schoolSearchEmptyTextOnlyWithoutResults() throws Exception {
        // The one school that "North" should find.
        st.school("North Normal College", 1, null);
        editList();
        d.tap(editRow(ProfileEditType.SchoolInfo));
        Activity edit = d.follow();
        d.tap(edit.findViewById(R.id.school_row));
        Activity pick = d.follow();
        String empty = pick.getString(R.string.search_school_empty);
        // Each query replaces the text and settles, so the list and the empty text reflect only
        // that query.
        d.type(pick.findViewById(R.id.header_search_et), "North");
        d.settle();
        assertNotNull(d.text("North Normal College"));
        assertNull(d.text(empty));
        d.type(pick.findViewById(R.id.header_search_et), "Nowhere");
        d.settle();
        assertNull(d.text("North Normal College"));
        assertNotNull(d.text(empty));
        d.type(pick.findViewById(R.id.header_search_et), "North");
        d.settle();
        // Picking a school closes the search and returns to the editor with its row filled.
        d.tap(d.text("North Normal College"));
        assertEquals(edit, d.current);
        assertEquals("North Normal College", ((TextView) edit.findViewById(R.id.click_school_row)).getText().toString());
    }

    /** The birthday editor refuses a save with no date; the picker's date is saved. */
    @Test public void setBirthday() throws Exception {
        editList();
        d.tap(editRow(ProfileEditType.Birthday));
        Activity edit = d.follow();
        View save = d.text(edit.getString(R.string.save));
        // Saving before any date is picked is refused with missing_information.
        d.tap(save);
        assertEquals(edit.getString(R.string.missing_information), ShadowToast.getTextOfLatestToast());
        d.tap(edit.findViewById(R.id.birthday_row));
        // Confirming the picker without turning it takes its default date.
        ok(ShadowDialog.getLatestDialog());
        d.tap(save);
        // Calendar.set leaves the milliseconds of the current time in place, so both sides are
        // compared in whole seconds.
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(1991, 0, 1, 0, 0, 0);
        assertEquals(first.getTimeInMillis() / 1000, me.birth / 1000);
        assertTrue(edit.isFinishing());
    }

    /** Turning the birthday picker's day wheel saves that day. */
    @Test public void birthdayDayTurnedIsSaved() throws Exception {
        editList();
        d.tap(editRow(ProfileEditType.Birthday));
        Activity edit = d.follow();
        d.tap(edit.findViewById(R.id.birthday_row));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The first date picker in the dialog, whose third child is the day wheel.
        android.view.ViewGroup wheels = (android.view.ViewGroup) allIn(picker.getWindow().getDecorView(), com.brinoto.widget.wheelview.WheelViewDatePicker.class).get(0);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(14);
        d.settle();
        ok(picker);
        d.tap(d.text(edit.getString(R.string.save)));
        java.util.Calendar picked = java.util.Calendar.getInstance();
        picked.set(1991, 0, 15, 0, 0, 0);
        assertEquals(picked.getTimeInMillis() / 1000, me.birth / 1000);
    }

    /** A name from the surname list is saved on the server; the edit list and the Me tab's header show it on return. */
    @Test public void changeName() throws Exception {
        Activity home = editList();
        d.tap(editRow(ProfileEditType.Name));
        // A dialog comes before the name editor and is dismissed with OK.
        ok(ShadowDialog.getLatestDialog());
        Activity edit = d.follow();
        d.type((EditText) edit.findViewById(R.id.name_input), "张小明");
        d.tap(d.text(edit.getString(R.string.save)));
        assertEquals("张小明", me.name);
        assertTrue(edit.isFinishing());
        assertEquals(home, d.current);
        // The new name shows both in the edit list under the home content and in the header's
        // nickname.
        assertNotNull(textIn(home.findViewById(android.R.id.content), "张小明"));
        assertEquals("张小明", ((TextView) home.findViewById(R.id.me_nickname)).getText().toString());
    }

    /** The club editor picks a club from the club list and a position typed on its page; both are saved. */
    @Test public void setClubAndPosition() throws Exception {
        // Two clubs, so the search for "Chess" has to filter one out.
        Map<String, Object> chess = st.named(st.clubs, "Chess Club");
        st.named(st.clubs, "Drama Club");
        editList();
        d.tap(editRow(ProfileEditType.Club));
        Activity edit = d.follow();
        d.tap(edit.findViewById(R.id.club_row));
        Activity clubs = d.follow();
        d.type((EditText) clubs.findViewById(R.id.header_search_et), "Chess");
        d.settle();
        // Picking a club closes the list and returns to the editor.
        d.tap(d.text("Chess Club"));
        assertEquals(edit, d.current);
        assertEquals("Chess Club", ((TextView) edit.findViewById(R.id.edit_club_row)).getText().toString());
        d.tap(edit.findViewById(R.id.club_position_row));
        Activity position = d.follow();
        d.type((EditText) position.findViewById(R.id.text), "Captain");
        // The position page hands the typed text back to the club editor.
        d.tap(d.text(position.getString(R.string.finish)));
        d.tap(d.text(edit.getString(R.string.save)));
        // The whole club record is saved, not only its name.
        assertEquals(chess, me.extra.get("campusClub"));
        assertEquals("Captain", me.extra.get("clubPosition"));
        assertTrue(edit.isFinishing());
    }

    /** The hometown row opens the province / city wheel; saving stores the picked city. */
    @Test public void editHometown() throws Exception {
        editList();
        d.tap(editRow(ProfileEditType.Home));
        Activity home = d.follow();
        assertTrue(shown() instanceof ProfileEditHomeFragment);
        View save = d.text(home.getString(R.string.save));
        // Saving before a city is picked is refused with a toast.
        d.tap(save);
        assertEquals(home.getString(R.string.profile_home_select_city), ShadowToast.getTextOfLatestToast());
        d.tap(home.findViewById(R.id.profile_edit_area_row));
        Dialog picker = ShadowDialog.getLatestDialog();
        WheelViewCountry wheels = (WheelViewCountry) allIn(picker.getWindow().getDecorView(), WheelViewCountry.class).get(0);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(3);
        ok(picker);
        assertEquals("海淀区", ((TextView) home.findViewById(R.id.city)).getText().toString());
        d.tap(save);
        // The picked city's id is saved in the Store and on the current user.
        assertEquals("104", me.hometown);
        assertTrue(home.isFinishing());
        assertEquals("104", AuthHelper.getInstance().getCurrentUser().getHomeTown().getId());
        // Reopening the edit list shows the province and city together.
        editList();
        assertNotNull(d.text("北京 海淀区"));
    }

    /** The dating-info page (push t=8) lists my profile; a set account id cannot change, gender only explains. */
    @Test public void datingInfoPage() throws Exception {
        // A set account id, on both the Store user and the current UserInfo.
        me.identification = "alice01";
        UserInfo info = AuthHelper.getInstance().getCurrentUser();
        info.setIdentification("alice01");
        AuthHelper.getInstance().setCurrentUser(info);
        PushInfo p = new PushInfo();
        p.setT(8);
        // A PushInfo with t = 8 makes GotoPageFragmentActivity open ProfileEditInfoFragment.
        d.start(new Intent(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p));
        assertTrue(shown() instanceof ProfileEditInfoFragment);
        assertNotNull(d.text("Alice"));
        // The account id row only answers with a toast, since the id is already set.
        d.tap(d.text("alice01"));
        assertEquals(d.app.getString(R.string.account_noempty_msg), ShadowToast.getTextOfLatestToast());
        // The gender row only opens an explaining dialog.
        d.tap(d.text(d.app.getString(R.string.female)));
        assertEquals(d.app.getString(R.string.gender_hint), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text_message)).getText().toString());
    }

    /** Opens a screen the way the app opens one (FragmentUtils) from the "me" tab. */
    Activity openFrom(Class<?> fragment) throws Exception {
        // Passes the me tab activity to FragmentUtils and returns the activity that call started.
        FragmentUtils.startFragmentActivityFromView(meTab(), fragment, null, null);
        return d.follow();
    }

    /** The major row lists majors A–Z, each letter's header once; a tap saves one; the search page finds another by keyword. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void pickUniversityMajor() throws Exception {
        st.named(st.majors, "Mathematics");
        // Mathematics and Mechanics share M, so one header must cover both.
        Map<String, Object> physics = st.named(st.majors, "Physics"), chemistry = st.named(st.majors, "Chemistry");
        st.named(st.majors, "Mechanics");
        Activity home = editList();
        d.tap(editRow(ProfileEditType.UniversityMajor));
        Activity majors = d.follow();
        assertTrue(shown() instanceof UniversityMajorStickyListFragment);
        List<String> headers = new ArrayList<>();
        for (View v : d.all(TextView.class)) if (v.getId() == R.id.list_item_linea_tv) headers.add(((TextView) v).getText().toString());
        // The list holds one header per first letter, in alphabetical order.
        assertEquals(List.of("C", "M", "P"), headers);
        d.snap("89-majors");
        d.tap(d.text("Physics"));
        // A tap saves the whole major record, closes the list and updates the current user.
        assertEquals(physics, me.extra.get("universityMajor"));
        assertTrue(majors.isFinishing());
        assertEquals("Physics", AuthHelper.getInstance().getCurrentUser().getUniversityMajor().getName());

        // The driver is pointed back at the home screen to open the majors list a second time.
        d.current = home;
        d.tap(editRow(ProfileEditType.UniversityMajor));
        majors = d.follow();
        TextView entry = d.text(majors.getString(R.string.search)); // the search entry reads as one, and a finger on it opens the search
        // The search text must sit directly inside layout_search, so a finger on it hits the
        // search entry.
        assertEquals(majors.findViewById(R.id.layout_search), entry.getParent());
        d.finger(entry);
        Activity search = d.follow();
        // The keyword "Chem" leaves Physics out of the results.
        d.type((EditText) search.findViewById(R.id.search_edit_text), "Chem");
        d.settle();
        assertNull(d.text("Physics"));
        d.tap(d.text("Chemistry"));
        // Picking a result closes both the search page and the majors list.
        assertTrue(search.isFinishing());
        assertEquals(chemistry, me.extra.get("universityMajor"));
        assertTrue(majors.isFinishing());
    }

    /** A new nickname needs a student card photo (taken by the camera, uploaded), then passes the name audit and is saved. */
    @Test public void changeNicknameWithAudit() throws Exception {
        Activity a = openFrom(ModifyNameFragment.class);
        View save = d.text(a.getString(R.string.save));
        d.type((EditText) a.findViewById(R.id.input), "Alicia");
        d.tap(save);
        // Without a card photo the save is refused and the name stays "Alice".
        assertEquals(a.getString(R.string.name_student_info_missing), ShadowToast.getTextOfLatestToast());
        assertEquals("Alice", me.name);
        d.tap(a.findViewById(R.id.image_upload_prompt));
        // The camera intent is only peeked, not run; its EXTRA_OUTPUT URI names the file the app
        // will read.
        Intent camera = shadowOf(a).peekNextStartedActivityForResult().intent;
        android.net.Uri out = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        // The test writes an 8×8 PNG to that path and then delivers RESULT_OK, so the fragment
        // finds a real image there.
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(out.getPath())) { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, f); }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        d.settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.uploaded_image).getVisibility());
        d.tap(save);
        assertEquals("Alicia", me.name);
        // The name is saved once the save request returns, and the following dialog is dismissed
        // with OK.
        ok(showing(R.id.btn_ok));
        d.settle();
        assertTrue(a.isFinishing());
    }

    /** With a student card already on file on the server, a new nickname is saved without asking for a card photo. */
    @Test public void changeNicknameWithCardOnFile() throws Exception {
        // With this flag the editor hides the card upload prompt and saves the name straight away.
        me.extra.put("existStudentCredentials", true);
        Activity a = openFrom(ModifyNameFragment.class);
        assertEquals(View.GONE, a.findViewById(R.id.image_upload_prompt).getVisibility());
        d.type((EditText) a.findViewById(R.id.input), "Alicia");
        d.tap(d.text(a.getString(R.string.save)));
        assertEquals("Alicia", me.name);
        ok(showing(R.id.btn_ok));
        d.settle();
        assertTrue(a.isFinishing());
    }

    /** Relationship status: unchanged is refused with a toast; a finger on the row opens the wheel, and a pick is shown and saved. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void relationshipStatus() throws Exception {
        Activity a = openFrom(ProfileEditStateLoveFragment.class);
        View done = d.text(a.getString(R.string.done));
        d.tap(done);
        // Done with nothing picked is refused, and no affection value is stored.
        assertEquals(a.getString(R.string.no_change), ShadowToast.getTextOfLatestToast());
        assertNull(me.extra.get("affection"));
        View row = a.findViewById(R.id.affection_layout);
        // The row must be at least 48 dp tall and directly hold the value text.
        assertTrue(row.getHeight() >= ViewUtils.dpToPx(d.app, 48) && ((TextView) a.findViewById(R.id.profile_affection_value)).getParent() == row);
        d.snap("91-relationship-status");
        d.finger(row);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker != null && picker.isShowing());
        ((WheelView) picker.findViewById(R.id.edit_state_love_dia_wheel)).setCurrentItem(1);
        ok(picker);
        assertEquals(a.getString(R.string.profile_edit_affection_in_love), ((TextView) a.findViewById(R.id.profile_affection_value)).getText().toString());
        d.snap("91-relationship-status-picked");
        d.tap(done);
        // The stored value is 3, not the wheel index.
        assertEquals(3, me.extra.get("affection"));
        assertEquals(a.getString(R.string.profile_succ_modify_other), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    Map<String, Object> wall(String name) {
        // A wall of my school that began a second ago and runs for one more day, 86400000 ms, so
        // it is current.
        Map<String, Object> w = st.wall(name, me.school, System.currentTimeMillis() - 1000, System.currentTimeMillis() + 86400000L);
        w.put("image", st.image(st.putImage(new byte[] {(byte) 0x89, 'P', 'N', 'G', 3})));
        return w;
    }

    static View textIn(View root, String text) {
        // Returns the first visible TextView, in pre-order, whose text equals the given text.
        for (View v : allIn(root, TextView.class)) if (text.contentEquals(((TextView) v).getText())) return v;
        return null;
    }

    /** The walls screen as the app opens it: the "me" tab's settings button, then the walls row (a red dot shows new walls). */
    WuyaWallHolderFragment walls() throws Exception { return walls(false); }

    /**
     * Follows the app's path: the profile tab, the settings icon, then the wallet_row row that
     * opens the walls holder.
     */
    WuyaWallHolderFragment walls(boolean snap) throws Exception {
        d.start(new Intent(d.app, MainTabActivity.class));
        d.tap(d.view(R.id.main_tab_profile));
        d.tapImage(R.drawable.ic_setting);
        d.follow();
        // The dot is looked up by a raw resource id and must be shown with some height.
        View dot = d.current.findViewById(2131624179);
        assertTrue(dot.isShown() && dot.getHeight() > 0);
        if (snap) d.snap("92-settings-walls-dot");
        d.tap(d.view(R.id.wallet_row));
        d.follow();
        return (WuyaWallHolderFragment) shown();
    }

    /** Walls of my school: all walls on the first tab, the ones I joined on the second. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void browseWalls() throws Exception {
        wall("Spring Fair");
        Map<String, Object> club = wall("Book Club");
        // Joining is stored as membership of the wall's chat group id.
        Store.set(st.members, (String) club.get("chatGroupSessionId")).add(me.id);
        WuyaWallHolderFragment holder = walls(true);
        assertNotNull(textIn(holder.allFragment.getView(), "Spring Fair"));
        assertNotNull(textIn(holder.allFragment.getView(), "Book Club"));
        assertNull(textIn(holder.mineFragment.getView(), "Spring Fair"));
        assertNotNull(textIn(holder.mineFragment.getView(), "Book Club"));
        // both tabs open by a tap
        d.tap(d.text(d.app.getString(R.string.my_wuyawall)));
        // The mine tab is pager item 1 and the all tab is item 0.
        assertEquals(1, ((android.support.v4.view.ViewPager) d.view(R.id.view_pager)).getCurrentItem());
        d.tap(d.text(d.app.getString(R.string.all_wuyawall)));
        assertEquals(0, ((android.support.v4.view.ViewPager) d.view(R.id.view_pager)).getCurrentItem());
    }

    /** Without a school on my profile the walls still load: all walls on the first tab, the one I joined on the second. */
    @Test public void wallsLoadWithoutASchool() throws Exception {
        Map<String, Object> club = wall("Book Club");
        Store.set(st.members, (String) club.get("chatGroupSessionId")).add(me.id);
        // The school is cleared both in the Store and on the current user.
        me.school = null;
        AuthHelper.getInstance().getCurrentUser().setSchool(null);
        // Opened directly through FragmentUtils, not through the settings path.
        openFrom(WuyaWallHolderFragment.class);
        WuyaWallHolderFragment holder = (WuyaWallHolderFragment) shown();
        assertNotNull(textIn(holder.allFragment.getView(), "Book Club"));
        assertNotNull(textIn(holder.mineFragment.getView(), "Book Club"));
    }

    /** A wall that starts tomorrow reads its dates, not 刚刚. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void upcomingWallShowsItsDates() throws Exception {
        // The wall starts 24 hours from now and lasts one hour.
        long start = System.currentTimeMillis() + 86400000L;
        st.wall("Trip", me.school, start, start + 3600000L);
        WuyaWallHolderFragment holder = walls();
        d.snap("92-walls-upcoming");
        String time = ((TextView) holder.allFragment.getView().findViewById(R.id.time)).getText().toString();
        // The time text must contain the start's month and day in the default time zone.
        assertTrue(time, time.contains(new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date(start))) && !time.contains("刚刚"));
    }

    /** A wall's detail: join, quit, open its group chat. */
    @Test public void wallDetailJoinChatQuit() throws Exception {
        d.loginAs(me); // with the user config LoginCallbacks keeps, so the user's chat store is open for the thread
        Map<String, Object> w = wall("Spring Fair");
        String group = (String) w.get("chatGroupSessionId");
        WuyaWallHolderFragment holder = walls();
        d.tap(textIn(holder.allFragment.getView(), "Spring Fair"));
        Activity detail = d.follow();
        assertTrue(shown() instanceof WuyaWallDetailFragment);
        View join = detail.findViewById(R.id.join_wuyawall_button);
        assertEquals(View.VISIBLE, join.getVisibility());
        d.tap(join);
        assertTrue(Store.set(st.members, group).contains(me.id));
        assertEquals(detail.getString(R.string.wuyawall_join_success), ShadowToast.getTextOfLatestToast());
        // Joining hides the button, and quitting shows it again.
        assertEquals(View.GONE, join.getVisibility());
        d.tap(detail.findViewById(R.id.quit_wuyawall_button));
        assertFalse(Store.set(st.members, group).contains(me.id));
        assertEquals(View.VISIBLE, join.getVisibility());
        // joined again, its group chat opens (its back goes to the chat tab, not here); no loader thread throws
        d.tap(join);
        d.tap(detail.findViewById(R.id.chat_now));
        d.follow();
        assertTrue(shown() instanceof MessageGroupThreadFragment);
        // The driver's crash list must be empty by the end.
        assertTrue(d.crashes.toString(), d.crashes.isEmpty());
    }

    /** A joined wall's group chat: a text goes to the group; the menu mutes the group, then unmutes it. */
    @Test public void groupChatMuteUnmute() throws Exception {
        Map<String, Object> w = wall("Spring Fair");
        String group = (String) w.get("chatGroupSessionId");
        // Membership is set up before the wall opens, so its chat can be opened right away.
        Store.set(st.members, group).add(me.id);
        WuyaWallHolderFragment holder = walls();
        d.tap(textIn(holder.allFragment.getView(), "Spring Fair"));
        Activity detail = d.follow();
        d.tap(detail.findViewById(R.id.chat_now));
        Activity chat = d.follow();
        d.type((EditText) chat.findViewById(R.id.input_edit_text), "hello wall");
        d.tap(chat.findViewById(R.id.send_button));
        // The sent text is stored with the group id and me as sender.
        assertTrue(st.msgs.stream().anyMatch(m -> group.equals(m.group) && me.id.equals(m.from) && "hello wall".equals(m.text)));
        View menu = null;
        // The menu button is found by the resource its drawable was created from, and the last
        // match is kept.
        for (View v : d.all(android.widget.ImageButton.class)) {
            if (((android.widget.ImageButton) v).getDrawable() != null && shadowOf(((android.widget.ImageButton) v).getDrawable()).getCreatedFromResId() == 2130837846) menu = v;
        }
        d.tap(menu);
        // Item 1 of the menu adds the group to my "ignore." set.
        item(showing(R.id.listView_items), 1);
        d.settle();
        assertTrue(Store.set(st.hidden, "ignore." + me.id).contains(group));
        assertEquals(chat.getString(R.string.ignore_group_chat_hint), ShadowToast.getTextOfLatestToast());
        d.tap(menu);
        // The same item 1, picked again, removes the group from that set.
        item(showing(R.id.listView_items), 1);
        d.settle();
        assertFalse(Store.set(st.hidden, "ignore." + me.id).contains(group));
        assertEquals(chat.getString(R.string.undo_group_chat_hint), ShadowToast.getTextOfLatestToast());
    }
}
