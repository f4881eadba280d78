package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.PushInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.FileUtils;
import com.brinoto.widget.JiemoImageView;
import com.brinoto.widget.SearchEditText;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import standin.Store;

/** Match tab, matching / no result, match cards and mutual like, match settings, gender filter, guide, search interests, my interests, super likes. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    AppDriver d;
    Store st;
    Store.User me;
    UserConfigInfo config;

    Store.User user(String name, int gender) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.mobile = "1360000" + u.id;
        u.name = name;
        u.gender = gender;
        u.avatar = st.putImage(PNG);
        u.school = (String) st.school("Uni", 0, null).get("id");
        st.users.put(u.id, u);
        return u;
    }

    String interest(String name) {
        return (String) st.named(st.interests, name, "thumb", st.image(st.putImage(PNG))).get("id");
    }

    void like(Store.User u, String... interests) {
        for (String n : interests) Store.list(st.userInterests, u.id).add(interest(n));
    }

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        java.lang.reflect.Field sl = com.brinoto.service.SchoolListController.class.getDeclaredField("instance");
        sl.setAccessible(true);
        sl.set(null, null); // the explore page's school list of an earlier test
        st = d.server.store;
        me = user("Alice", 2);
        like(me, "Music", "Films");
        // logged in the way LoginCallbacks stores a login, with the own profile the start-up fetch stores
        Preferences.get(d.app).setTicket(st.login(me));
        config = new UserConfigInfo();
        config.setInterestCount(2);
        AuthHelper.getInstance().setCurrentUserConfig(config);
        UserInfo info = new UserInfo();
        info.setId(me.id);
        info.setName(me.name);
        ImageInfo avatar = new ImageInfo();
        avatar.setId(me.avatar);
        avatar.setPattern((String) st.image(me.avatar).get("pattern"));
        info.setAvatar(avatar);
        AuthHelper.getInstance().setCurrentUser(info);
        DatabaseManager.getInstance(d.app).openCurrentUserDatabase();
    }

    Fragment shown() {
        FragmentActivity a = (FragmentActivity) d.current;
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
        return f != null ? f : a.getSupportFragmentManager().getFragments().get(0);
    }

    /** The fragment screen most recently started (ArbitraryFragmentActivity's extra), taken off the list. */
    String started() {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i == null ? null : i.getStringExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME");
    }

    /** Confirms the dialogs that come up (the guides' "ok", a prompt's positive button). */
    void confirmDialogs() throws Exception {
        for (int n = 0; n < 6; n++) {
            Dialog g = ShadowDialog.getLatestDialog();
            if (g == null || !g.isShowing()) return;
            View ok = g.findViewById(R.id.ok_btn);
            d.tap(ok != null ? ok : g.findViewById(R.id.btn_ok));
        }
    }

    /** Home, its default match tab; the explore page seen once (matching starts only after it). */
    void home() throws Exception {
        d.start(new Intent(d.app, MainTabActivity.class));
        assertTrue(shown() instanceof MatchHolderFragment);
        d.tap(d.view(R.id.main_tab_waterfall));
        d.tap(d.view(R.id.main_tab_match));
    }

    /** The list or grid row showing the text (not the search field). */
    View rowOf(String text) {
        View r = null;
        for (View v : d.all(TextView.class)) if (!(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) r = v;
        assertNotNull(text, r);
        while (!(r.getParent() instanceof ListView) && !(r.getParent() instanceof android.support.v7.widget.RecyclerView)) r = (View) r.getParent();
        return r;
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void matchTabMissThenHeartEachOther() throws Exception {
        // tap to match, miss Bob, heart Carol who liked me: the mutual-like screen, the no-result one beneath it
        Store.User bob = user("Bob", 1), carol = user("Carol", 2);
        like(bob, "Music");
        st.hearts.computeIfAbsent(carol.id, k -> new HashMap<>()).put(me.id, 1L);
        home();
        d.tap(d.view(R.id.waterWaveView));
        assertEquals("2", ((TextView) d.view(R.id.match_friend_count)).getText().toString());
        Activity pager = d.follow();
        assertTrue(shown() instanceof MatchFriendPagerFragment);
        assertNotNull(d.text("Bob"));
        // the cards' interest, heart and miss guides (each card chains its own): each shows its words, a finger on
        // 确定 closes it
        Set<String> seen = new HashSet<>();
        for (Dialog g; (g = d.dialog()) != null; ) {
            TextView text = g.findViewById(R.id.text_view_3);
            assertTrue(text.isShown() && text.getHeight() > 0);
            seen.add(text.getText().toString());
            d.finger(g.findViewById(R.id.ok_btn));
            assertFalse(g.isShowing());
        }
        assertEquals(Set.of(d.app.getString(2131165497), d.app.getString(2131165505), d.app.getString(2131165634)), seen);
        d.snap("67-match-card");
        // the card's home control (left of the name) takes a finger back to the match tab; matching again shows the cards
        int[] at = new int[2];
        View home = null;
        for (View v : d.all(TextView.class)) {
            v.getLocationInWindow(at);
            if (v.getId() == R.id.home_button && v.isShown() && at[0] >= 0 && at[0] < d.root().getWidth()) home = v;
        }
        d.finger(home);
        assertTrue(d.follow() instanceof MainTabActivity);
        assertTrue(shown() instanceof MatchHolderFragment && pager.isDestroyed());
        d.tap(d.view(R.id.waterWaveView));
        pager = d.follow();
        confirmDialogs();
        assertNull(d.text(d.app.getString(R.string.unblock_whom))); // nobody here is blocked
        d.tap(d.view(R.id.btn_match_friend_miss));
        confirmDialogs(); // first miss: "watch it"
        assertTrue(st.misses.get(me.id).contains(bob.id));
        d.tap(d.view(R.id.btn_match_friend_heart));
        confirmDialogs(); // first heart
        assertTrue(st.hearts.get(me.id).containsKey(carol.id));
        Intent top = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HeartEachOtherFragment.class.getName(), top.getStringExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME"));
        assertEquals(MatchFriendNoResultFragment.class.getName(), started());
        assertTrue(pager.isFinishing());
        d.start(top);
        assertNotNull(d.text("Carol"));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void matchCardHeaderIsTheAvatarBlurredNotGreyed() throws Exception {
        // the card's header behind the avatar is the avatar blurred: its red stays red
        Store.User bob = user("Bob", 1);
        like(bob, "Music");
        home();
        d.tap(d.view(R.id.waterWaveView));
        d.follow();
        int headers = 0;
        for (View v : d.all(JiemoImageView.class)) {
            Drawable shown = ((ImageView) v).getDrawable();
            if (shown instanceof TransitionDrawable) shown = ((TransitionDrawable) shown).getDrawable(1);
            if (v.getId() != R.id.card_avatar_icon || !(shown instanceof BitmapDrawable)) continue;
            int px = ((BitmapDrawable) shown).getBitmap().getPixel(0, 0);
            assertTrue(Integer.toHexString(px), Color.red(px) > Color.green(px));
            headers++;
        }
        assertTrue(headers > 0);
    }

    @Test public void matchingFromPushNoResultToExplore() throws Exception {
        // push t=14 starts matching; nobody to meet: the no-result screen, its link opens explore
        PushInfo p = new PushInfo();
        p.setT(14);
        d.start(new Intent(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p));
        for (int i = 0; i < 3 && !(shown() instanceof MatchFriendNoResultFragment); i++) assertNotNull(d.follow());
        assertTrue(shown() instanceof MatchFriendNoResultFragment);
        d.tap(d.view(R.id.back_to_main));
        assertTrue(d.follow() instanceof MainTabActivity);
        assertTrue(shown() instanceof WaterfallHolderFragment);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void matchSettingsGenderFilter() throws Exception {
        // the match tab's settings control, a word at its top right, shows the filter; the gender screen saves a tap
        me.prefs.put("matchGender", 3);
        home();
        d.snap("68-match-tab");
        TextView settings = (TextView) d.view(R.id.action2);
        int[] at = new int[2];
        settings.getLocationInWindow(at);
        assertTrue(settings.isShown() && settings.getText().length() > 0 && settings.getHeight() > 0);
        assertTrue(at[0] > d.root().getWidth() / 2 && at[1] < d.root().getHeight() / 4);
        d.finger(settings);
        d.follow();
        assertTrue(shown() instanceof InterestListSettingFragment);
        assertEquals(d.app.getString(R.string.no_limit), ((TextView) d.view(R.id.gender_value)).getText().toString());
        d.tap(d.view(R.id.gender_row));
        d.follow();
        assertTrue(d.view(R.id.any_gender_option).isSelected());
        d.tap(d.view(R.id.male_option));
        assertEquals(1, me.prefs.get("matchGender"));
        assertTrue(d.view(R.id.male_option).isSelected());
        // tapping the option already chosen sends nothing
        me.prefs.put("matchGender", 2);
        d.tap(d.view(R.id.male_option));
        assertEquals(2, me.prefs.get("matchGender"));
        Activity gender = d.current;
        d.tap(d.view(R.id.button_close_fragment));
        assertTrue(gender.isFinishing());
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void matchGuidePlaysItsTrack() throws Exception {
        // the guide plays its cached track (never fetched here), a tap pauses, "fill interests" opens the interest guide
        File track = new File(FileUtils.getCachePath(), ".guide_interest_1.1.mp3");
        track.getParentFile().mkdirs();
        Files.write(track.toPath(), new byte[] {0});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        home();
        d.tap(d.view(R.id.layout_like_info));
        Activity guide = d.follow();
        assertTrue(shown() instanceof MatchGuideFragment);
        ImageView image = (ImageView) d.view(R.id.guide_imageview);
        d.tap(image);
        assertEquals(R.drawable.guide_play, shadowOf(image.getDrawable()).getCreatedFromResId());
        TextView fill = (TextView) d.view(R.id.btn_fill_interests);
        assertEquals(d.app.getString(R.string.add_my_interest), fill.getText().toString());
        assertTrue(fill.isShown() && fill.getWidth() > 0);
        d.snap("70-match-guide");
        d.tap(fill);
        assertEquals(AddInterestGuideFragment.class.getName(), started());
        assertTrue(guide.isFinishing());
    }

    @Test public void matchGuideOnMobileDataAsksFirst() throws Exception {
        // no cached track on mobile data: it asks before downloading; cancel leaves it silent
        home();
        d.tap(d.view(R.id.layout_like_info));
        d.follow();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(d.app.getString(R.string.sound_guide_2G3G), ((TextView) ask.findViewById(R.id.text_message)).getText().toString());
        d.tap(ask.findViewById(R.id.btn_cancel));
        assertFalse(ask.isShowing());
        assertFalse(new File(FileUtils.getCachePath(), ".guide_interest_1.1.mp3").exists());
    }

    @Test public void matchGuideLeftWhileItsTrackLoadsStartsNoPlayer() throws Exception {
        // "watch it" on mobile data, then the screen is left before the download ends: nothing plays behind it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://s.media.example/downloads/music/guide_interest_1.1.0.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<Object> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        home();
        d.tap(d.view(R.id.layout_like_info));
        d.follow();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        d.start(new Intent(d.app, Activity.class));
        assertTrue(players.isEmpty());
    }

    /** The 2-page guide (no opener in the code; opened as FragmentUtils opens a screen): "continue" opens the match cards. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void twoPageGuideContinues() throws Exception {
        Activity guide = d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", MatchFriendGuideViewPagerFragment.class.getName()));
        d.snap("70-two-page-guide");
        TextView go = d.text(d.app.getString(R.string.continue_));
        assertTrue(go.getWidth() > 0 && go.getHeight() > 0);
        d.tap(go);
        assertEquals(MatchFriendPagerFragment.class.getName(), started());
        assertTrue(guide.isFinishing());
    }

    @Test public void matchRulesInterestsAndExplore() throws Exception {
        d.start(new Intent(d.app, MainTabActivity.class));
        // before the explore page was seen, a tap on the wave starts nothing
        d.tap(d.view(R.id.waterWaveView));
        assertNull(started());
        // with no interests the tap opens the interest picker instead of matching
        config.setInterestCount(0);
        d.tap(d.view(R.id.main_tab_waterfall));
        d.tap(d.view(R.id.main_tab_match));
        d.tap(d.view(R.id.waterWaveView));
        assertEquals(AddHotInterestFragment.class.getName(), started());
        assertEquals("0", ((TextView) d.view(R.id.match_friend_count)).getText().toString());
    }

    @Test public void searchInterestsAddAndRequestMissing() throws Exception {
        // settings → add interests → search; add a found one; ask for a missing one
        String chess = interest("Chess");
        home();
        d.tap(d.view(R.id.action2));
        d.follow();
        d.tap(d.view(R.id.add_interest_row));
        d.follow();
        d.tap(d.view(R.id.tv_search));
        d.follow();
        assertTrue(shown() instanceof SearchInterestFragment);
        SearchEditText search = (SearchEditText) d.all(SearchEditText.class).get(0);
        d.type(search, "Chess");
        d.settle();
        d.tap(rowOf("Chess").findViewById(R.id.button));
        assertTrue(st.userInterests.get(me.id).contains(chess));
        assertEquals(d.app.getString(R.string.added), ((TextView) rowOf("Chess").findViewById(R.id.button)).getText().toString());
        d.type(search, "Origami");
        d.settle();
        assertNull(d.text("Chess"));
        d.tap(d.view(R.id.emptyView5).findViewById(2131623978));
        assertEquals("Origami", st.feedbacks.get(st.feedbacks.size() - 1).get("interest"));
    }

    @Test public void searchOpenedWithAWordTakesAFinger() throws Exception {
        // a link with a word opens the interest search with it filled in; a finger on the field keeps it
        interest("Chess");
        android.os.Bundle args = new android.os.Bundle();
        args.putString("key_world", "Chess");
        d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", SearchInterestFragment.class.getName())
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args));
        d.settle();
        SearchEditText search = (SearchEditText) d.all(SearchEditText.class).get(0);
        d.finger(search, search.getWidth() - 1, search.getHeight() / 2f);
        assertEquals("Chess", search.getText().toString());
        assertNotNull(rowOf("Chess"));
    }

    @Test public void myInterestsGridDelete() throws Exception {
        // settings → my interests: the grid; a long press deletes one after confirming
        String films = st.userInterests.get(me.id).get(1);
        home();
        d.tap(d.view(R.id.action2));
        d.follow();
        d.tap(d.view(R.id.my_interest_row));
        d.follow();
        assertNotNull(d.text("Music"));
        rowOf("Films").findViewById(2131624153).performLongClick();
        d.settle();
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertFalse(st.userInterests.get(me.id).contains(films));
        assertNull(d.text("Films"));
        assertEquals(1, config.getInterestCount());
    }

    Activity openSuperLikes() throws Exception {
        // no screen opens it in this code: opened as FragmentUtils opens a screen
        return d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", AddSuperLikeInterestFragment.class.getName()));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void superLikesHotInterestNotMineShowsUnchecked() throws Exception {
        // the page's hot interests; Bob's Chess, which I have not added, shows only its unchecked label
        like(user("Bob", 1), "Chess");
        openSuperLikes();
        d.snap("74-super-likes-hot");
        int labels = 0;
        for (View v : d.all(TextView.class)) if ("Chess".contentEquals(((TextView) v).getText())) labels++;
        assertEquals(1, labels);
    }

    @Test public void superLikeAdd() throws Exception {
        // add a super like: search, pick the interest, the description, save
        String chess = interest("Chess");
        openSuperLikes();
        d.tap(d.view(R.id.super_add_hint));
        d.follow();
        d.type((SearchEditText) d.all(SearchEditText.class).get(0), "Chess");
        d.settle();
        d.tap(rowOf("Chess"));
        Activity edit = d.follow();
        assertTrue(shown() instanceof SuperInterestEditFragment);
        d.type((EditText) d.view(R.id.super_interest_desc), "every day");
        d.tap(d.text(d.app.getString(2131165438)));
        confirmDialogs(); // the first super like's notice
        assertEquals("every day", st.superInterests.get(me.id).get(chess));
        assertTrue(edit.isFinishing());
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void superLikeEditSortDelete() throws Exception {
        // my super likes: edit a description, drag to sort, delete; the screen's own top (back, title, 编辑) above the list
        String chess = interest("Chess"), tea = interest("Tea");
        Store.sub(st.superInterests, me.id).put(chess, "every day");
        Store.sub(st.superInterests, me.id).put(tea, "green");
        openSuperLikes();
        d.snap("74-super-likes");
        for (int id : new int[] {R.id.back_button, R.id.title_text, R.id.btn_edit}) PeopleJobsTest.onTop(d.view(R.id.list_view), d.view(id));
        assertNotNull(((ImageView) d.view(R.id.title_text)).getDrawable());
        d.finger(d.view(R.id.btn_edit));
        Activity mine = d.follow();
        assertTrue(shown() instanceof MyInterestEditFragment);
        ListView list = (ListView) d.view(R.id.interest_editing_list);
        View row = rowOf("Tea");
        list.performItemClick(row, list.getPositionForView(row), 0);
        d.settle();
        d.follow();
        EditText desc = (EditText) d.view(R.id.super_interest_desc);
        assertEquals("green", desc.getText().toString());
        d.type(desc, "oolong");
        d.tap(d.text(d.app.getString(2131165438)));
        assertEquals("oolong", st.superInterests.get(me.id).get(tea));

        // the edit page finished: my super likes are back on top
        assertSame(mine, d.current);
        TextView editDone = (TextView) d.text(d.app.getString(R.string.action_edit));
        d.tap(editDone);
        // a long press on Chess, dropped on Tea's row
        View first = list.getChildAt(0), second = list.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, first.getTop() + first.getHeight() / 2f, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, second.getTop() + second.getHeight() / 2f, 0));
        d.tap(editDone);
        assertEquals(List.of(tea, chess), new ArrayList<>(st.superInterests.get(me.id).keySet()));

        d.tap(editDone);
        // sort mode: each super like shows its delete control; a finger on Chess's deletes Chess
        for (String name : new String[] {"Chess", "Tea"}) {
            ImageView delete = rowOf(name).findViewById(R.id.delete_super_interest);
            assertTrue(delete.isShown() && delete.getDrawable() != null && delete.getWidth() > 0);
        }
        d.snap("74-super-likes-sort");
        d.finger(rowOf("Chess").findViewById(R.id.delete_super_interest));
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertFalse(st.superInterests.get(me.id).containsKey(chess));
        assertNull(d.text("Chess"));
    }

    @Test public void superLikeRulesQuotaAndLength() throws Exception {
        // at the quota (3 until shared) the add row offers sharing instead of the search; a description stops at 15 characters
        String chess = interest("Chess");
        Store.sub(st.superInterests, me.id).put(chess, "");
        for (int i = 1; i < 3; i++) Store.sub(st.superInterests, me.id).put(interest("Fav" + i), "");
        openSuperLikes();
        d.tap(d.view(R.id.super_add_hint));
        assertNull(started());
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals("您已添加3个超级喜欢", ((TextView) share.findViewById(R.id.dialog_title)).getText().toString());
        d.tap(share.findViewById(R.id.btn_cancel));
        d.tap(d.view(R.id.btn_edit));
        d.follow();
        View row = rowOf("Chess");
        ((ListView) row.getParent()).performItemClick(row, ((ListView) row.getParent()).getPositionForView(row), 0);
        d.settle();
        d.follow();
        EditText desc = (EditText) d.view(R.id.super_interest_desc);
        d.type(desc, "abcdefghijklmnopqrst");
        assertEquals(d.app.getString(R.string.super_interest_too_long), ShadowToast.getTextOfLatestToast());
        assertEquals(15, desc.getText().length());
    }
}
