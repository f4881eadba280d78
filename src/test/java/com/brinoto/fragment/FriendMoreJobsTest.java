package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PushInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Recommendations, add-friends hub and its requests tab, find by id, invites, contacts; find schoolmates, star audit. */
@RunWith(RobolectricTestRunner.class)
public class FriendMoreJobsTest {
    AppDriver d;
    Store st;
    Store.User me, bob, carol;

    /** The phone's address book as the contacts provider serves it: rows of {name, number}. */
    public static class Contacts extends ContentProvider {
        static final List<String[]> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                if (selection != null && args != null && i + 1 <= Integer.parseInt(args[0])) continue; // raw_contact_id > ?
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    String col = projection[k];
                    row[k] = col.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? rows.get(i)[1]
                            : col.equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) || col.startsWith("sort_key") ? rows.get(i)[0] : (Object) (i + 1);
                }
                c.addRow(row);
            }
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    Store.User user(String name) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.mobile = String.format("138%08d", Long.parseLong(u.id));
        u.name = name;
        u.avatar = st.putImage(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        u.school = (String) st.school("North University", 1, null).get("id");
        u.academy = (String) st.school("Physics", 2, u.school).get("id");
        u.year = "2014";
        st.users.put(u.id, u);
        return u;
    }

    void befriend(Store.User a, Store.User b) {
        st.friends.computeIfAbsent(a.id, k -> new HashMap<>()).put(b.id, 1L);
        st.friends.computeIfAbsent(b.id, k -> new HashMap<>()).put(a.id, 1L);
    }

    boolean friends(Store.User a, Store.User b) {
        return st.friends.getOrDefault(a.id, new HashMap<>()).containsKey(b.id);
    }

    Store.Msg lastGreet() {
        Store.Msg m = st.msgs.get(st.msgs.size() - 1);
        assertTrue(m.greet);
        return m;
    }

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        Contacts.rows.clear();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        st = d.server.store;
        me = user("Alice");
        bob = user("Bob");
        carol = user("Carol");
        befriend(me, bob);
    }

    /** Logged in the way LoginCallbacks stores a login, with the own profile the start-up fetch stores. */
    void login() throws Exception {
        String ticket = st.login(me);
        Preferences.get(d.app).setTicket(ticket);
        String profile = new ObjectMapper().readTree(d.post("user/info/profile", "p=" + ticket)).get("data").toString();
        UserConfigInfo config = UserConfigInfo.fromJson(profile);
        AuthHelper.getInstance().setCurrentUserConfig(config);
        AuthHelper.getInstance().setCurrentUser(config.getUser());
        DatabaseManager.getInstance(d.app).openCurrentUserDatabase();
    }

    Activity push(int t) throws Exception {
        PushInfo p = new PushInfo();
        p.setT(t);
        return d.start(new Intent(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p));
    }

    /** Opens a screen with the intent its callers' FragmentUtils.startFragmentActivityFromView builds. */
    Activity open(Class<?> fragment) throws Exception {
        return d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", fragment.getName()));
    }

    /** The list row showing this text, scrolling the lists to their ends when it is not on screen. */
    View row(String name) throws Exception {
        TextView t = d.text(name);
        if (t == null) {
            for (View v : d.all(ListView.class)) ((ListView) v).setSelection(((ListView) v).getCount() - 1);
            d.settle();
            t = d.text(name);
        }
        assertNotNull(name, t);
        View r = t;
        while (r.getParent() instanceof View && !(r.getParent() instanceof ListView)) r = (View) r.getParent();
        return r;
    }

    void greetBy(Store.User u, String text) throws Exception {
        d.post("greet/text", "p=" + st.login(u) + "&session=" + u.id + "." + me.id + "&text=" + text);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void recommendedUsersFromPush() throws Exception {
        // push t=25 lists Dave's request and Carol (Bob's friend); "add" on Carol opens the greeting page
        Store.User dave = user("Dave");
        befriend(bob, carol);
        greetBy(dave, "hello");
        login();
        Activity list = push(25);
        assertTrue(row("Dave").getHeight() <= com.brinoto.utils.ViewUtils.dpToPx(d.app, 100)); // one line a request, no blank block
        d.snap("45-new-friends");
        d.tap(row("Carol").findViewById(R.id.user_status));
        Activity greet = d.follow();
        assertNotNull(greet);
        d.type(greet.findViewById(R.id.greet_text), "Hi Carol");
        d.tap(greet.findViewById(R.id.send_greet));
        Store.Msg m = lastGreet();
        assertEquals(carol.id, m.to);
        assertEquals("Hi Carol", m.text);
        // Dave's request row answers with its button: he becomes my friend
        d.current = list;
        TextView answer = row("Dave").findViewById(R.id.time);
        assertEquals(d.app.getString(R.string.add_to_aloha), answer.getText().toString());
        d.tap(answer);
        assertTrue(friends(me, dave));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void addFriendsHubTabs() throws Exception {
        // the hometown tab lists Fred (greet him) and clears its badge on the server; the contacts tab
        // lists Carol (ignore her); the senior-schoolmate list goes through the pinned https: the tab closes its
        // loading dialog and shows its empty view, Gina is not listed; once she shares a friend with me, the tab's
        // may-know list (the stand-in's) lists her instead
        me.hometown = "1101";
        me.seniorSchool = (String) st.school("No. 1 High School", 3, null).get("id");
        me.extra.put("seniorYear", 2010);
        me.extra.put("seniorClasses", "AQEB");
        Store.User fred = user("Fred"), gina = user("Gina");
        fred.hometown = "1101";
        gina.seniorSchool = me.seniorSchool;
        Store.User dan = user("Dan");
        Contacts.rows.add(new String[] {"Caro", carol.mobile});
        Contacts.rows.add(new String[] {"Dan", dan.mobile});
        Store.set(st.hidden, "contacts." + me.id).addAll(List.of(carol.mobile, dan.mobile));
        login();
        Activity hub = open(AddFriendNewFragment.class);
        d.tap(hub.findViewById(R.id.tab_find_schoolmate_hometown));
        assertTrue(Store.set(st.hidden, "seen.hometown." + me.id).contains(fred.id));
        d.tap(row("Fred").findViewById(R.id.action));
        assertEquals(fred.id, lastGreet().to);
        d.tap(hub.findViewById(R.id.tab_find_schoolmate_contacts));
        // the list's footer (title, subtitle, its button) shows under the last row only
        assertTrue(d.all(TextView.class).stream().filter(v -> v.getId() == R.id.may_know_footer_action_button).count() <= 1);
        d.snap("46-hub-contacts");
        d.tap(row("Carol").findViewById(R.id.ignore));
        assertTrue(Store.set(st.hidden, "rec." + me.id).contains(carol.id));
        assertNull(d.text("Carol"));
        d.tap(hub.findViewById(R.id.tab_find_schoolmate_seniorSchool));
        assertNull(d.text("Gina"));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.fragment_container).findViewById(R.id.empty_view).getVisibility());
        assertFalse(hub.findViewById(R.id.fragment_container).findViewById(R.id.ll_guide).isShown()); // the contacts tab's guide is not the empty view
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        d.snap("46-hub-senior");
        befriend(gina, bob);
        hub = open(AddFriendNewFragment.class);
        d.tap(hub.findViewById(R.id.tab_find_schoolmate_seniorSchool));
        assertEquals(1, d.all(TextView.class).stream().filter(v -> "Gina".contentEquals(((TextView) v).getText())).count()); // once
        assertEquals(View.GONE, hub.findViewById(R.id.fragment_container).findViewById(R.id.empty_view).getVisibility());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        d.snap("46-hub-senior-listed");
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void requestsTabSchoolmateRowAddsOnOneLine() throws Exception {
        // under Dave's request, the requests tab's schoolmate row (Carol, Bob's friend) holds her name, 加好友 and
        // 忽略 on one line; 加好友 greets her
        befriend(bob, carol);
        greetBy(user("Dave"), "hello");
        login();
        Activity hub = open(AddFriendNewFragment.class);
        d.tap(hub.findViewById(R.id.tab_friend_request));
        View line = d.text("Carol");
        while (line.findViewById(R.id.add_friend_img) == null) line = (View) line.getParent();
        TextView add = line.findViewById(R.id.add_friend_img), ignore = line.findViewById(R.id.add_friend_delete_btn);
        assertTrue(line.getHeight() <= com.brinoto.utils.ViewUtils.dpToPx(d.app, 64));
        assertEquals(d.app.getString(R.string.add_friend), add.getText().toString());
        assertEquals(d.app.getString(R.string.ignore), ignore.getText().toString());
        assertTrue(add.isShown() && add.getWidth() > 0 && ignore.isShown() && ignore.getWidth() > 0);
        d.snap("47-requests-schoolmate");
        d.tap(add);
        assertEquals(carol.id, lastGreet().to);
        assertNotNull(d.text("好友请求已发送"));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void newFriendsAndRecommendations() throws Exception {
        // Fred, who answered my request, shows as a new friend; Dave, who only asked me, does not; Carol (Bob's
        // friend) shows as a recommendation; "add" greets her
        Store.User dave = user("Dave"), erin = user("Erin"), fred = user("Fred");
        befriend(bob, carol);
        befriend(bob, erin);
        greetBy(dave, "hello");
        Store.sub(st.requests, fred.id).put(me.id, 1L); // my request to Fred, sent before
        greetBy(fred, "hi");
        login();
        open(NewFriendFragment.class);
        assertEquals("Fred接受了你的好友请求", ((TextView) row("Fred").findViewById(R.id.newfriend_content_txtview)).getText().toString());
        assertEquals("刚刚", ((TextView) row("Fred").findViewById(R.id.newfriend_time_txtview)).getText().toString());
        assertNull(d.text("Dave"));
        TextView add = row("Carol").findViewById(R.id.add_friend_img), ignore = row("Carol").findViewById(R.id.add_friend_delete_btn);
        assertEquals(d.app.getString(R.string.add_friend), add.getText().toString());
        assertEquals(d.app.getString(R.string.ignore), ignore.getText().toString());
        assertTrue(add.getWidth() > 0 && ignore.getWidth() > 0 && add.getBackground() != null);
        d.snap("49-new-friends");
        // Fred's row opens his full profile; its own back control goes back to the list
        d.tap(row("Fred"));
        Activity profile = d.follow();
        d.snap("49-friend-profile");
        d.tap(profile.findViewById(R.id.back_button));
        assertTrue(profile.isFinishing());
        d.tap(add);
        Store.Msg m = lastGreet();
        assertEquals(carol.id, m.to);
        assertEquals("hi，我是North University的Alice", m.text);
        assertNotNull(d.text("好友请求已发送"));
        // "delete" takes a recommendation off the list and off the server's recommendations
        d.tap(row("Erin").findViewById(R.id.add_friend_delete_btn));
        assertTrue(Store.set(st.hidden, "rec." + me.id).contains(erin.id));
        assertNull(d.text("Erin"));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void findUserByAccountId() throws Exception {
        // the search by account opens from the share page (a finger on the friend list's bar button opens it)
        // and from the hub's tab; an empty search is refused, an unknown id shows the server's message, Carol's
        // mobile opens her profile
        login();
        push(9);
        View pub = d.view(R.id.actionbar_pub);
        assertTrue(pub.isShown() && pub.getWidth() > 0);
        d.snap("50-friend-list");
        d.finger(pub);
        Activity share = d.follow();
        assertTrue(((android.support.v4.app.FragmentActivity) share).getSupportFragmentManager().getFragments().get(0) instanceof MultiShareFragment);
        d.tap(share.findViewById(R.id.add_contacts));
        Activity search = d.follow();
        d.tap(search.findViewById(R.id.search_btn));
        assertEquals(search.getString(R.string.invalid_searchkey), ShadowToast.getTextOfLatestToast());
        Activity hub = open(AddFriendNewFragment.class);
        d.tap(hub.findViewById(R.id.tab_add_contacts));
        search = d.follow();
        EditText edit = search.findViewById(R.id.header_search_et);
        d.type(edit, "19999999999");
        d.tap(search.findViewById(R.id.search_btn));
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());
        d.type(edit, carol.mobile);
        d.tap(search.findViewById(R.id.search_btn));
        assertNotNull(d.follow());
        assertNotNull(d.text("Carol"));
    }

    @Test public void inviteFriends() throws Exception {
        // push t=22 opens the invite page with recommended users; WeChat and QQ are not installed; "add by id" opens the search
        login();
        Activity invite = push(22);
        assertNotNull(d.text("Carol"));
        d.tap(invite.findViewById(R.id.wechat_share));
        assertEquals(invite.getString(R.string.install_wechat), ShadowToast.getTextOfLatestToast());
        d.tap(invite.findViewById(R.id.qq_share));
        assertEquals(invite.getString(R.string.install_qq), ShadowToast.getTextOfLatestToast());
        // no account id set yet: its row opens the account editor
        d.tap(invite.findViewById(R.id.identification));
        assertEquals(ProfileEditFragment.class.getName(), shadowOf(invite).getNextStartedActivity()
                .getStringExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME"));
        d.tap(invite.findViewById(R.id.add_contacts));
        Activity search = d.follow();
        assertNotNull(search.findViewById(R.id.header_search_et));
    }

    @Test public void contactsInviteAndAdd() throws Exception {
        // the address book merged with the server's view: Carol uses the app (greet her), Dave asked
        // me (accept), Zoe does not (SMS invite with the share link)
        Store.User dave = user("Dave");
        st.requests.computeIfAbsent(me.id, k -> new HashMap<>()).put(dave.id, 1L);
        Contacts.rows.add(new String[] {"Caro", carol.mobile});
        Contacts.rows.add(new String[] {"Dave D", dave.mobile});
        Contacts.rows.add(new String[] {"Zoe", "139 0000 0001"});
        for (String[] c : Contacts.rows) Store.set(st.hidden, "contacts." + me.id).add(c[1].replace(" ", ""));
        login();
        Activity invite = push(22);
        d.tap(invite.findViewById(R.id.contacts_share));
        Activity contacts = d.follow();
        d.tap(row("(Caro)").findViewById(2131624507));
        assertEquals(carol.id, lastGreet().to);
        d.tap(row("(Dave D)").findViewById(2131624507));
        assertTrue(friends(me, dave));
        d.tap(row("Zoe").findViewById(2131624507));
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        while (sms != null && !Intent.ACTION_SENDTO.equals(sms.getAction())) sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals("smsto:13900000001", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(me.name));
    }

    @Test public void contactsNeedAnAcceptedAvatar() throws Exception {
        // the rule: with my avatar refused by the audit, greeting a contact only shows a toast, nothing is sent
        me.extra.put("avatarState", 3);
        Contacts.rows.add(new String[] {"Caro", carol.mobile});
        Store.set(st.hidden, "contacts." + me.id).add(carol.mobile);
        login();
        Activity invite = push(22);
        d.tap(invite.findViewById(R.id.contacts_share));
        Activity contacts = d.follow();
        d.tap(row("(Caro)").findViewById(2131624507));
        assertEquals(contacts.getString(R.string.toast_need_camera_root), ShadowToast.getTextOfLatestToast());
        assertTrue(st.msgs.isEmpty());
    }

    @Test public void uploadAddressBookAskedOnce() throws Exception {
        // home asks once before the first upload; "yes" sends the address book, later starts send only new contacts unasked
        Contacts.rows.add(new String[] {"Caro", carol.mobile});
        login();
        d.start(new Intent(d.app, MainTabActivity.class));
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        ask.findViewById(R.id.btn_ok).performClick();
        d.settle();
        assertTrue(Store.set(st.hidden, "contacts." + me.id).contains(carol.mobile));
        Contacts.rows.add(new String[] {"Bob", bob.mobile});
        ShadowDialog.reset();
        // home left with the back key, then started again
        d.back();
        d.start(new Intent(d.app, MainTabActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(Store.set(st.hidden, "contacts." + me.id).contains(bob.mobile));
    }

    @Test public void recommendedBySourceSayHi() throws Exception {
        // push t=33 (university) lists Carol from my school; "add" opens the greeting page, which greets her
        login();
        push(33);
        d.tap(row("Carol").findViewById(R.id.description));
        Activity greet = d.follow();
        d.tap(greet.findViewById(R.id.send_greet));
        assertEquals(carol.id, lastGreet().to);
    }

    @Test public void fillHometownToFindFellows() throws Exception {
        // without a hometown the hub's hometown tab opens the editor; "done" with nothing picked is refused,
        // a picked city is saved and the fellows list opens with Fred
        Store.User fred = user("Fred");
        login();
        Activity hub = open(AddFriendNewFragment.class);
        d.tap(hub.findViewById(R.id.tab_find_schoolmate_hometown));
        Activity edit = d.follow();
        View done = edit.findViewById(R.id.right).findViewById(R.id.back);
        d.tap(done);
        assertEquals(edit.getString(R.string.hometown_missing), ShadowToast.getTextOfLatestToast());
        assertNull(me.hometown);
        d.tap(edit.findViewById(R.id.provinceSection));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        String city = ((TextView) edit.findViewById(R.id.cityText)).getText().toString();
        assertFalse(city.isEmpty());
        d.tap(done);
        assertNotNull(me.hometown);
        assertEquals(me.hometown, AuthHelper.getInstance().getCurrentUser().getHomeTown().getId());
        fred.hometown = me.hometown;
        d.follow();
        assertNotNull(d.text("Fred"));
    }

    @Test public void fillSeniorSchoolToFindSchoolmates() throws Exception {
        // without a senior school the hub's senior tab opens its editor: the school is found by search, the
        // year picked on the wheel; saving stores both and the senior-schoolmate list opens with Gina
        String high = (String) st.school("No. 1 High School", 3, null).get("id");
        Store.User gina = user("Gina");
        gina.seniorSchool = high;
        login();
        Activity hub = open(AddFriendNewFragment.class);
        d.tap(hub.findViewById(R.id.tab_find_schoolmate_seniorSchool));
        Activity edit = d.follow();
        d.tap(edit.findViewById(R.id.schoolname_row));
        Activity pick = d.follow();
        d.type(pick.findViewById(R.id.header_search_et), "High");
        d.settle();
        d.tap(d.text("No. 1 High School"));
        assertEquals(edit, d.current);
        d.tap(edit.findViewById(R.id.senior_year_row));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        d.tap(edit.findViewById(R.id.right).findViewById(R.id.action_bar_right));
        assertEquals(high, me.seniorSchool);
        assertTrue((Integer) me.extra.get("seniorYear") > 0);
        d.follow();
        assertNotNull(d.text("Gina"));
    }

    @Test public void fillUniversityClassToFindSchoolmates() throws Exception {
        // no major or class yet, so the discover page's university row opens the school editor; submitting
        // nothing gives a hint; a picked class is saved and the university list opens with Carol
        login();
        MainTabActivity.startWaterfallTab(d.app, null);
        d.start(shadowOf((android.app.Application) d.app).getNextStartedActivity());
        d.tap(d.view(R.id.find_schoolmate_university));
        Activity edit = d.follow();
        TextView submit = d.text(edit.getString(R.string.submit));
        d.tap(submit);
        assertEquals(edit.getString(R.string.find_schoolmate_hint), ShadowToast.getTextOfLatestToast());
        d.tap(edit.findViewById(R.id.row_university_class));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        d.tap(submit);
        assertEquals(1, me.extra.get("universityClass"));
        assertEquals(1, AuthHelper.getInstance().getCurrentUser().getUniversityClass());
        d.follow();
        assertNotNull(d.text("Carol"));
    }

    Activity settings;

    /** The screen a settings row opens, from the start: the launcher, the login page, the me tab, settings. */
    Activity settingsRow(int row) throws Exception {
        me.password = com.brinoto.utils.Utils.encodePassword("secret1");
        d.launch();
        d.follow();
        d.login(me.mobile, "secret1");
        assertTrue(d.follow() instanceof MainTabActivity);
        d.tap(d.view(R.id.main_tab_profile));
        d.tapImage(R.drawable.ic_setting);
        settings = d.follow();
        d.tap(d.view(row));
        return d.follow();
    }

    String text(Activity a, int id) {
        TextView t = a.findViewById(R.id.fragment_holder).findViewById(id); // the screen's own, not the action bar's title
        assertTrue(t.isShown() && t.getHeight() > 0);
        return t.getText().toString();
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void starAuditAvatarAndName() throws Exception {
        // settings' star row, with name and avatar refused before: the screen asks for both; a name outside
        // the name list is refused, nothing is sent; a picked, cropped avatar and a real name go to the audit, which then waits
        me.extra.put("nameState", 3);
        me.extra.put("avatarState", 3);
        Activity page = settingsRow(R.id.vip_badge_view);
        d.snap("81-star-editable");
        assertEquals(page.getString(R.string.guide_complete_information), text(page, R.id.title));
        assertEquals(page.getString(R.string.upload_new_avatar), text(page, R.id.tv_tip));
        assertEquals(page.getString(R.string.edit_name_middle_title_sub), text(page, R.id.name_hint));
        EditText name = page.findViewById(R.id.input);
        View save = page.findViewById(R.id.btn_ab_right);
        d.type(name, "Alice");
        d.tap(save);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, me.extra.get("nameState"));
        ShadowDialog.getLatestDialog().dismiss();
        d.tap(page.findViewById(R.id.image));
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        File picked = new File(d.app.getExternalFilesDir("DCIM"), "me.jpg");
        try (FileOutputStream o = new FileOutputStream(picked)) { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o); }
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        d.settle();
        // the crop screen's confirm, then back on the audit screen
        d.crop();
        assertEquals(page, d.current);
        String before = me.avatar;
        d.type(name, "王小明");
        d.tap(save);
        assertEquals("王小明", me.name);
        assertFalse(before.equals(me.avatar));
        assertEquals(1, me.extra.get("nameState"));
        assertEquals(1, me.extra.get("avatarState"));
        // the result dialog's OK asks for the status again: the audit waits
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        d.snap("81-star-pending");
        assertEquals(page.getString(R.string.guide_upload_resource), text(page, R.id.title));
        // the staff make me a star: the screen says so
        me.extra.put("star", true);
        page.finish();
        d.current = settings;
        d.tap(d.view(R.id.vip_badge_view));
        page = d.follow();
        d.snap("81-star-star");
        assertEquals(page.getString(R.string.jiemo_star), text(page, R.id.title));
        assertTrue(page.findViewById(R.id.iv_status).isShown());
    }
}
