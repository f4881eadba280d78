/*
 * Drives the app under Robolectric through AppDriver against an in-memory Store, covering the
 * photo viewer, a user's photo posts, a visited profile and the profile gallery. setUp seeds four
 * users, each with an avatar and a school, makes only Alice and Bob friends, and logs in as Alice.
 * The helpers seed posts, open a main tab, find list rows, pick dialog items, confirm dialogs, tap
 * grid photos and reach a profile through the footprints list. Each test acts on widgets and then
 * checks both what the screen shows and what the Store's maps now hold.
 */
package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.multipleimage.MultipleImagePickActivity;
import com.brinoto.widget.JiemoImageView;
import java.util.Base64;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Photo viewer, one user's photo posts, a user's profile, the profile gallery, the older user page. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {
    /**
     * Image bytes that user and photos store for every avatar and post image.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    AppDriver d;
    Store st;
    /**
     * me is the logged-in user. Only bob is befriended in setUp, so carol and dan count as
     * strangers unless a test befriends them.
     */
    Store.User me, bob, carol, dan;

    /**
     * Adds the user through the driver, then gives it a stored avatar and the id of the school
     * record the Store returns for "North University".
     */
    Store.User user(String name) {
        Store.User u = d.user(name);
        u.avatar = st.putImage(PNG);
        u.school = (String) st.school("North University", 1, null).get("id");
        return u;
    }

    /**
     * Friendship is kept in both directions as inner maps keyed by the other user's id.
     * computeIfAbsent creates a user's inner map on the first friend, so calling this again only
     * overwrites the 1L.
     */
    void befriend(Store.User a, Store.User b) {
        st.friends.computeIfAbsent(a.id, k -> new HashMap<>()).put(b.id, 1L);
        st.friends.computeIfAbsent(b.id, k -> new HashMap<>()).put(a.id, 1L);
    }

    /**
     * Builds a type-1 post holding n stored images. time orders the posts in lists: in
     * deleteMyPhotoPostFromAlbumViewer the post at 1500 shows before the one at 1000.
     */
    Store.Post photos(Store.User u, String text, long time, int n) {
        Store.Post p = new Store.Post();
        p.id = st.newId();
        p.user = u.id;
        p.type = 1;
        p.content = text;
        p.time = time;
        for (int i = 0; i < n; i++) p.images.add(st.putImage(PNG));
        st.posts.put(p.id, p);
        return p;
    }

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = user("Alice");
        bob = user("Bob");
        carol = user("Carol");
        dan = user("Dan");
        befriend(me, bob);
        d.loginAs(me);
    }

    /**
     * The opener only starts an activity. Its intent is then taken from Robolectric's queue of
     * started activities and handed to the driver, so exactly one activity must be started per
     * call.
     */
    Activity tab(Runnable open) throws Exception {
        open.run();
        return d.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Climbs from the text view to the child of the enclosing ListView or RecyclerView, so a later
     * findViewById on the result searches only that row.
     */
    View row(String text) {
        TextView t = d.text(text);
        assertNotNull(text, t);
        View r = t;
        while (!(r.getParent() instanceof ListView) && !(r.getParent() instanceof android.support.v7.widget.RecyclerView)) r = (View) r.getParent();
        return r;
    }

    /** Taps the item with this text in the latest item dialog. */
    void pick(String item) throws Exception {
        // Items are compared with contentEquals because the adapter holds CharSequences. The click
        // goes through performItemClick with no view, and settle lets the resulting work finish
        // before the test checks the Store.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.contentEquals((CharSequence) items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                d.settle();
                return;
            }
        }
        // Reached only when no item in the latest dialog's list matches the text.
        throw new AssertionError("no item " + item);
    }

    /**
     * The dialog must still be showing, so a test fails here instead of clicking a dialog that has
     * already closed.
     */
    void confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_ok).performClick();
        d.settle();
    }

    /** Scrolls the profile's list down to its photo grid and taps the nth cell. */
    void tapPhoto(int nth) throws Exception {
        // The first ListView found is the profile list. Selecting its last row scrolls the photo
        // grid into view, and settle lays it out before the cells are counted.
        ListView l = (ListView) d.all(ListView.class).get(0);
        l.setSelection(l.getCount() - 1);
        d.settle();
        int n = 0;
        // n++ compares before it increments, so nth = 0 taps the first grid cell and nth = 1 the
        // second.
        for (View c : d.all(JiemoImageView.class)) if (c.getId() == R.id.iv_user_photo_grid && n++ == nth) { d.tap(c); return; }
        throw new AssertionError("no photo " + nth);
    }

    /** Someone's profile as a visitor row opens it: me tab, footprints, the row. */
    Activity profileFromFootprints(Store.User u) throws Exception {
        // Footprints are keyed by the visited user. Putting u under me.id records u as a visitor
        // of mine, so u's row appears in the me tab's footprints list.
        st.footprints.computeIfAbsent(me.id, k -> new HashMap<>()).put(u.id, System.currentTimeMillis());
        Activity home = tab(() -> MainTabActivity.startProfileTab(d.app));
        d.tap(home.findViewById(R.id.me_v));
        d.follow();
        d.tap(d.text(u.name));
        Activity profile = d.follow();
        assertTrue(profile instanceof ArbitraryFragmentActivity);
        return profile;
    }

    /**
     * Messages are appended to st.msgs, so the last entry is the one sent most recently.
     */
    Store.Msg lastMsg() { return st.msgs.get(st.msgs.size() - 1); }

    /** A feed photo opens the full-screen viewer on that post's images; a swipe moves the page count. */
    @Test public void photoViewerSwipesThroughPostImages() throws Exception {
        // Three images, so the viewer's pager has three pages.
        photos(bob, "Bob photos", 2000, 3);
        tab(() -> MainTabActivity.showFeedTab(d.app));
        d.tap(row("Bob photos").findViewById(R.id.image));
        Activity viewer = d.follow();
        TextView count = viewer.findViewById(R.id.page_count_view);
        ViewPager pager = viewer.findViewById(R.id.page_view);
        assertEquals(3, pager.getAdapter().getCount());
        // The counter shows the page position plus one over the total: item 0 of 3 reads "1/3",
        // and item 2 reads "3/3".
        assertEquals("1/3", count.getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.pager_pointer).getVisibility());
        pager.setCurrentItem(2);
        d.settle();
        assertEquals("3/3", count.getText().toString());
    }

    /** My album page lists my photo posts; in the viewer the more button at the top deletes the shown post, the back beside it closes. */
    @Test public void deleteMyPhotoPostFromAlbumViewer() throws Exception {
        // newer is the post at 1500; with one image in each post, the grid should show it first.
        Store.Post newer = photos(me, "Newer", 1500, 1), older = photos(me, "Older", 1000, 1);
        Activity home = tab(() -> MainTabActivity.startProfileTab(d.app));
        d.tap(home.findViewById(R.id.tab_album_rl));
        // the first cell takes a photo; the next ones are my images, latest first
        int cells = 0;
        for (View c : d.all(JiemoImageView.class)) if (c.getId() == R.id.iv_user_photo_grid) cells++;
        // One take-photo cell plus one cell for each post's single image gives 3.
        assertEquals(3, cells);
        // The first cell opens the image picker instead of the viewer.
        for (View c : d.all(JiemoImageView.class)) if (c.getId() == R.id.iv_user_photo_grid) { d.tap(c); break; }
        assertTrue(d.follow() instanceof MultipleImagePickActivity);
        // follow moved the driver to the picker, so it is pointed back at the home screen before
        // the grid is searched again.
        d.current = home;
        int n = 0;
        // n++ == 1 matches only the second cell, which is the newer post's image.
        for (View c : d.all(JiemoImageView.class)) if (c.getId() == R.id.iv_user_photo_grid && n++ == 1) d.tap(c);
        Activity viewer = d.follow();
        View photo = viewer.findViewById(R.id.page_view);
        // The back and more controls must sit above the pager's photo.
        onTop(photo, viewer.findViewById(R.id.back_btn));
        onTop(photo, viewer.findViewById(R.id.more_btn));
        d.finger(viewer.findViewById(R.id.more_btn));
        confirm();
        // Only the post shown in the viewer is deleted.
        assertFalse(st.posts.containsKey(newer.id));
        assertTrue(st.posts.containsKey(older.id));
        assertEquals(viewer.getString(R.string.report_delete_dynamic_success), ShadowToast.getTextOfLatestToast());
        // The viewer stays open after a delete, and only the back button closes it.
        assertFalse(viewer.isFinishing());
        d.finger(viewer.findViewById(R.id.back_btn));
        assertTrue(viewer.isFinishing());
    }

    /** A friend's profile grid opens the swiper over his photo posts; its top bar's controls like / unlike, report, comment and close. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void friendsPhotoPostsLikeReportComment() throws Exception {
        Store.Post p = photos(bob, "Bob photos", 2000, 2);
        tab(() -> MainTabActivity.showFeedTab(d.app));
        // The avatar in Bob's feed row opens his profile.
        d.tap(row("Bob photos").findViewById(R.id.avatar));
        d.follow();
        tapPhoto(0);
        Activity viewer = d.follow();
        d.snap("38-photo-pager");
        TextView fav = viewer.findViewById(R.id.top_fav_view), close = viewer.findViewById(R.id.back_btn);
        assertEquals(viewer.getString(R.string.Close), close.getText().toString());
        // Every top-bar control must be shown and sit entirely above the pager.
        for (View v : new View[] {close, fav, viewer.findViewById(R.id.top_comment_view), viewer.findViewById(R.id.top_detail_view), viewer.findViewById(R.id.more_btn)}) onTop(viewer.findViewById(R.id.page_view), v);
        d.finger(fav);
        assertTrue(p.favers.containsKey(me.id));
        // The like control shows the like count, here the single like from me.
        assertEquals("1", fav.getText().toString());
        // a second tap within half a second is refused: only the first (unlike) is sent
        fav.performClick();
        fav.performClick();
        d.settle();
        // The second click was refused, so only the unlike went out and me is no longer among the
        // likers.
        assertFalse(p.favers.containsKey(me.id));
        assertEquals(viewer.getString(R.string.error_message_submit_too_frequently), ShadowToast.getTextOfLatestToast());
        d.finger(viewer.findViewById(R.id.more_btn));
        // Reports with the first reason in the report_reasons array.
        pick(viewer.getResources().getStringArray(R.array.report_reasons)[0]);
        assertEquals(p.id, st.reports.get(0).get("post"));
        // A post report is stored with type "4"; the user report in profileHeartGreetReportBlock
        // has type "2".
        assertEquals("4", st.reports.get(0).get("type"));
        assertEquals(viewer.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        // The comment control opens the post's detail page, which shows the post text. Back
        // returns to the viewer, where close finishes it.
        d.finger(viewer.findViewById(R.id.top_comment_view));
        assertNotNull(d.follow());
        assertNotNull(d.text("Bob photos"));
        d.back();
        d.finger(close);
        assertTrue(viewer.isFinishing());
    }

    /** The control sits in the screen's own top: shown, and above the content (a pager's photo, a grid). */
    static void onTop(View content, View v) {
        // Both positions are in window coordinates. at[1] + height <= below[1] means the control
        // ends at or above the content's top: a control at y = 50 that is 48 tall ends at 98, so
        // it passes over content starting at 98 and fails over content starting at 97.
        int[] at = new int[2], below = new int[2];
        v.getLocationInWindow(at);
        content.getLocationInWindow(below);
        assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0 && at[1] + v.getHeight() <= below[1]);
    }

    /** For a stranger: liking asks to greet first and sends no like; the greet goes out from the prompt. */
    @Test public void strangersPhotoPostAsksForGreetingFirst() throws Exception {
        // carol is not a friend, so liking her post goes through the greeting prompt.
        Store.Post p = photos(carol, "Carol photos", 2000, 2);
        profileFromFootprints(carol);
        // Opens her second grid photo.
        tapPhoto(1);
        Activity viewer = d.follow();
        d.tap(viewer.findViewById(R.id.top_fav_view));
        // The like tap only raised a prompt, so nothing is stored yet.
        assertTrue(p.favers.isEmpty());
        // Confirming the prompt opens the greet page.
        confirm();
        Activity greet = d.follow();
        d.type((EditText) greet.findViewById(R.id.greet_text), "Nice photo");
        d.tap(greet.findViewById(R.id.send_greet));
        assertEquals("Nice photo", lastMsg().text);
        assertEquals(carol.id, lastMsg().to);
        // The message is stored as a greeting, not as an ordinary chat text.
        assertTrue(lastMsg().greet);
    }

    /** A visitor's profile shows its name and avatar: heart and unheart, greet, report, then block (the page closes). */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void profileHeartGreetReportBlock() throws Exception {
        // carol reaches the profile as a visitor in my footprints.
        Activity profile = profileFromFootprints(carol);
        d.snap("39-profile");
        TextView name = profile.findViewById(R.id.header_title_text);
        assertEquals("Carol", name.getText().toString());
        // Both the name and the avatar must be laid out with a height above zero.
        assertTrue(name.getHeight() > 0 && profile.findViewById(R.id.avatar_view_2).getHeight() > 0);
        TextView like = profile.findViewById(R.id.like_friend_textview);
        d.tap(profile.findViewById(R.id.like_friend_button));
        // hearts is keyed by the sender, so this is my heart for carol.
        assertTrue(st.hearts.get(me.id).containsKey(carol.id));
        // The button's label flips between the two strings as the heart is set and removed.
        assertEquals(profile.getString(R.string.btn_mvp_selected), like.getText().toString());
        d.tap(profile.findViewById(R.id.like_friend_button));
        assertFalse(st.hearts.get(me.id).containsKey(carol.id));
        assertEquals(profile.getString(R.string.btn_match_friend), like.getText().toString());
        // The add-friend button opens the greet page.
        d.tap(profile.findViewById(R.id.add_friend_button));
        Activity greet = d.follow();
        d.type((EditText) greet.findViewById(R.id.greet_text), "Hello Carol");
        d.tap(greet.findViewById(R.id.send_greet));
        assertEquals("Hello Carol", lastMsg().text);
        assertEquals(carol.id, lastMsg().to);
        // follow moved the driver to the greet page, so it is pointed back at the profile.
        d.current = profile;
        View more = profile.findViewById(R.id.actionbar_button_2);
        assertTrue(more.getHeight() > 0);
        d.tap(more);
        // Report and then block are both picked from the more button's menu. Report leads to a
        // second list of reasons, and index 1 is picked there.
        pick(profile.getString(R.string.report));
        pick(profile.getResources().getStringArray(R.array.report_reasons)[1]);
        assertEquals(carol.id, st.reports.get(0).get("user"));
        // A user report is stored with type "2".
        assertEquals("2", st.reports.get(0).get("type"));
        d.tap(more);
        pick(profile.getString(R.string.add_black));
        // Blocking asks for confirmation and then finishes the profile page.
        confirm();
        assertTrue(Store.set(st.blocks, me.id).contains(carol.id));
        assertTrue(profile.isFinishing());
    }

    /** A maybe-know row opens the profile gallery; each page shown leaves a visit; greeting moves on to the next. */
    @Test public void profileGalleryLeavesVisits() throws Exception {
        // Both are friends of my friend bob, which puts them in my maybe-know list.
        befriend(bob, carol);
        befriend(bob, dan);
        // The "star" flag makes greeting from the gallery send a message. Without it,
        // blockedProfileAndNonStarCard shows that only a hint dialog appears.
        carol.extra.put("star", true);
        dan.extra.put("star", true);
        // The add-friend hub is opened as an ArbitraryFragmentActivity named by this intent extra.
        Activity hub = d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", AddFriendNewFragment.class.getName()));
        d.tap(hub.findViewById(R.id.tab_maybe_know));
        d.tap(row("Carol").findViewById(R.id.maybe_know_item_layout));
        Activity gallery = d.follow();
        ViewPager pager = gallery.findViewById(R.id.pag_profile_gallery);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // The test takes the page order from page 0's "feed_user" argument instead of assuming it,
        // and second is whichever of carol and dan is left.
        Store.User first = st.users.get(page(gallery, 0).getArguments().getString("feed_user"));
        Store.User second = first == carol ? dan : carol;
        // Only the page on screen has left a visit so far.
        assertTrue(st.footprints.get(first.id).containsKey(me.id));
        assertFalse(st.footprints.getOrDefault(second.id, new HashMap<>()).containsKey(me.id));
        // Greeting from page 0 sends the greeting, moves the pager on to page 1, and that page
        // then leaves its visit.
        d.tap(page(gallery, 0).getView().findViewById(R.id.add_friend_button));
        assertEquals(me.id, lastMsg().from);
        assertEquals(first.id, lastMsg().to);
        assertTrue(lastMsg().greet);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(st.footprints.get(second.id).containsKey(me.id));
    }

    /** Branches the profile jobs rest on: a blocked user's page offers only unblock; a card of a user who is not a star only hints, nothing is sent. */
    @Test public void blockedProfileAndNonStarCard() throws Exception {
        // carol is blocked before her profile opens.
        Store.set(st.blocks, me.id).add(carol.id);
        Activity profile = profileFromFootprints(carol);
        View unblock = profile.findViewById(R.id.un_block_textview);
        assertEquals(View.VISIBLE, unblock.getVisibility());
        // While she is blocked the like button is gone and only unblock is offered.
        assertEquals(View.GONE, profile.findViewById(R.id.like_friend_button).getVisibility());
        d.tap(unblock);
        assertFalse(Store.set(st.blocks, me.id).contains(carol.id));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.like_friend_button).getVisibility());
        // This makes carol a maybe-know card, but without the star flag.
        befriend(bob, carol);
        Activity hub = d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", AddFriendNewFragment.class.getName()));
        d.tap(hub.findViewById(R.id.tab_maybe_know));
        d.tap(row("Carol").findViewById(R.id.maybe_know_item_layout));
        Activity gallery = d.follow();
        d.tap(page(gallery, 0).getView().findViewById(R.id.add_friend_button));
        // The card shows a hint dialog and stores no message.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(st.msgs.isEmpty());
    }

    /**
     * Finds a pager page among the activity's fragments by its "extra_index" argument and fails
     * when no page carries that index.
     */
    Fragment page(Activity gallery, int index) {
        for (Fragment f : ((FragmentActivity) gallery).getSupportFragmentManager().getFragments()) {
            if (f instanceof JiemoProfileFragment && f.getArguments().getInt("extra_index") == index) return f;
        }
        throw new AssertionError("no page " + index);
    }
}
