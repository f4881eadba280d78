package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.NewsFeedRecommendViewHolder;
import java.util.ArrayList;
import java.util.List;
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
import com.brinoto.widget.JiemoImageView;
import java.util.Map;

/** The maybe-know card and the feed cover, forward a post, who liked a photo, report a photo post, a user's mini feed, notifications about my posts. */
@RunWith(RobolectricTestRunner.class)
public class FeedMoreJobsTest {
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");
    AppDriver d;
    Store st;
    Store.User me, bob, carol;

    Store.User user(String name) {
        Store.User u = d.user(name);
        u.avatar = st.putImage(PNG);
        u.school = (String) st.school("North University", 1, null).get("id");
        return u;
    }

    void befriend(Store.User a, Store.User b) {
        st.friends.computeIfAbsent(a.id, k -> new HashMap<>()).put(b.id, 1L);
        st.friends.computeIfAbsent(b.id, k -> new HashMap<>()).put(a.id, 1L);
    }

    Store.Post post(Store.User u, int type, String text, long time) {
        Store.Post p = new Store.Post();
        p.id = st.newId();
        p.user = u.id;
        p.type = type;
        p.content = text;
        p.time = time;
        if (type == 1) p.images.add(st.putImage(PNG));
        st.posts.put(p.id, p);
        return p;
    }

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = user("Alice");
        bob = user("Bob");
        carol = user("Carol");
        befriend(me, bob);
        d.loginAs(me);
    }

    Activity next() throws Exception {
        return d.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    Activity openFeed() throws Exception {
        MainTabActivity.showFeedTab(d.app);
        return next();
    }

    View row(String text) {
        TextView t = d.text(text);
        assertNotNull(text, t);
        return (View) t.getParent();
    }

    Fragment shown() {
        return ((FragmentActivity) d.current).getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    void confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else dialog.findViewById(R.id.btn_ok).performClick();
        d.settle();
    }

    long comments(Store.Post p) {
        return st.comments.values().stream().filter(c -> c.post.equals(p.id)).count();
    }

    /** The share button of a feed post opens the comment box; sending it forwards the post. */
    @Test public void forwardPost() throws Exception {
        Store.Post p = post(bob, 3, "Worth sharing", 2000);
        Activity feed = openFeed();
        View share = row("Worth sharing").findViewById(R.id.share_text);
        assertTrue(share.getWidth() > 0 && share.getHeight() > 0); // a button the user can tap
        d.tap(share);
        EditText edit = feed.findViewById(R.id.edit_text);
        assertEquals(View.VISIBLE, feed.findViewById(R.id.edit_panel).getVisibility());
        d.type(edit, "");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        d.settle();
        assertEquals(0, comments(p)); // the server refuses an empty forward; its message shows
        assertEquals("missing parameter content", ShadowToast.getTextOfLatestToast());
        d.tap(row("Worth sharing").findViewById(R.id.share_text));
        d.type(edit, "Look at this");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        d.settle();
        assertEquals(1, comments(p));
        assertEquals("Look at this", st.comments.values().iterator().next().content);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, feed.findViewById(R.id.edit_panel).getVisibility());
    }

    /** The feed's maybe-know card shows whom the server recommends; its "more" opens the add-friends hub, a user the profile gallery, which leaves a visit. */
    @Test public void maybeKnowCard() throws Exception {
        befriend(bob, carol);
        Activity feed = openFeed();
        TextView carolName = d.text("Carol");
        assertNotNull(carolName);
        d.tap(feed.findViewById(R.id.more));
        assertNotNull(d.follow());
        assertTrue(shown() instanceof AddFriendNewFragment);
        d.current = feed;
        d.tap(carolName);
        assertNotNull(d.follow());
        assertTrue(shown() instanceof ProfileGalleryFragment);
        assertTrue(st.footprints.get(carol.id).containsKey(me.id));
    }

    /** After "add" on the maybe-know card, its "remove" takes that user off the server's recommendations. */
    @Test public void maybeKnowRemove() throws Exception {
        befriend(bob, carol);
        openFeed();
        View card = d.text("Carol");
        while (card.findViewById(R.id.maybe_know_remove) == null) card = (View) card.getParent();
        d.tap(card.findViewById(R.id.add_friend_button_layout));
        d.tap(card.findViewById(R.id.maybe_know_remove));
        assertTrue(st.hidden.get("rec." + me.id).contains(carol.id));
    }

    /** With 14 friends' posts and the maybe-know card, each post is bound once, newest first, and the second card sits at row 13. */
    @Test public void longFeedBindsEachPostOnce() throws Exception {
        befriend(bob, carol);
        List<String> posted = new ArrayList<>();
        for (int i = 0; i < 14; i++) posted.add(0, post(bob, 3, "Post " + i, 2000 + i).content);
        openFeed();
        RecyclerView list = FeedJobsTest.feedList(d);
        List<String> bound = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            d.settle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            if (row.getItemViewType() == 1) bound.add(((TextView) row.itemView.findViewById(R.id.content)).getText().toString());
            assertEquals(i == 2 || i == 13, row instanceof NewsFeedRecommendViewHolder);
        }
        assertEquals(posted, bound);
    }

    /** The profile gallery shows its own bar only, whose 返回 goes back; its header shows its add-friend, chat and more buttons; add-friend greets a star user. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void galleryGreet() throws Exception {
        befriend(bob, carol);
        carol.extra.put("star", true);
        openFeed();
        d.tap(d.text("Carol"));
        Activity gallery = d.follow();
        d.snap("40-gallery");
        assertFalse(gallery.findViewById(R.id.actionbarLayout).isShown()); // only the gallery's own 返回 bar
        TextView add = gallery.findViewById(R.id.add_friend_button), chat = gallery.findViewById(R.id.chat_button);
        TextView more = gallery.findViewById(R.id.more_button);
        for (TextView b : new TextView[] {add, chat, more}) assertTrue(b.isShown() && b.getWidth() > 0 && b.getText().length() > 0);
        d.tap(add);
        Store.Msg m = st.msgs.get(st.msgs.size() - 1);
        assertTrue(m.greet);
        assertEquals(carol.id, m.to);
        int backs = 0; // one back control: the gallery's; no page's own bar with its back square
        for (View b : d.all(View.class)) if (b.getId() == R.id.back_button) backs++;
        assertEquals(1, backs);
        d.finger(gallery.findViewById(R.id.back_button));
        assertTrue(gallery.isFinishing());
    }

    /** The feed's header picks a gallery picture, cropped; the server keeps it as my feed cover, the header shows it, also when the app is launched again. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void changeFeedCover() throws Exception {
        Activity feed = openFeed();
        d.tap(feed.findViewById(R.id.header_view));
        confirm();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        d.settle();
        java.io.File picked = new java.io.File(d.app.getCacheDir(), "picked.png");
        java.nio.file.Files.write(picked.toPath(), PNG);
        shadowOf(feed).receiveResult(shadowOf(feed).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(picked)));
        d.settle();
        d.crop();
        String cover = (String) ((Map<?, ?>) me.extra.get("newsFeedCover")).get("id");
        assertTrue(((JiemoImageView) feed.findViewById(R.id.header_view)).getUrl().contains(cover));
        d.launch(); // the app launched again: my profile comes from the server
        feed = d.follow();
        d.tap(feed.findViewById(R.id.main_tab_feed));
        d.snap("19-feed-cover");
        assertTrue(((JiemoImageView) feed.findViewById(R.id.header_view)).getUrl().contains(cover));
    }

    /** A finger's tap on some words of a text, where its layout draws them. */
    void fingerOn(TextView t, String words) throws Exception {
        int start = t.getText().toString().indexOf(words), line = t.getLayout().getLineForOffset(start);
        float x = t.getTotalPaddingLeft() + (t.getLayout().getPrimaryHorizontal(start) + t.getLayout().getPrimaryHorizontal(start + words.length() - 1)) / 2;
        float y = t.getTotalPaddingTop() + (t.getLayout().getLineTop(line) + t.getLayout().getLineBottom(line)) / 2f;
        d.finger(t, x, y);
    }

    /** A finger on a name link (@mention) in a feed post opens that user's mini feed with only their posts. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void miniFeedFromMention() throws Exception {
        post(me, 3, "Say hi to {@" + bob.id + "}", 3000);
        post(bob, 3, "Bob's own post", 2000);
        post(me, 3, "Alice alone", 1000);
        openFeed();
        d.snap("26-feed-mention");
        TextView mention = d.text("@Bob");
        assertNotNull(mention);
        fingerOn(mention, "@Bob");
        assertNotNull(d.follow());
        d.snap("26-mini-feed");
        assertTrue(shown() instanceof MiniFeedFragment);
        assertNotNull(d.text("Bob's own post"));
        assertNull(d.text("Alice alone"));
    }

    Store.Notice notice(Store.User from, Store.Post p, int type, String text) {
        Store.Notice n = new Store.Notice();
        n.id = st.newId();
        n.to = me.id;
        n.from = from.id;
        n.post = p.id;
        n.type = type;
        n.time = System.currentTimeMillis();
        if (text != null) {
            Store.Comment c = new Store.Comment();
            c.id = st.newId();
            c.post = p.id;
            c.author = from.id;
            c.content = text;
            c.time = n.time;
            st.comments.put(c.id, c);
            n.comment = c.id;
        }
        st.notices.add(n);
        return n;
    }

    /** The "me" tab's message button lists comments and likes on my posts; delete one, then clear all. */
    @Test public void notificationsDeleteOneAndClearAll() throws Exception {
        Store.Post p = post(me, 2, "My mood", 1000);
        notice(carol, p, 1, null).comment = "gone"; // a comment deleted since: the row says so
        notice(bob, p, 2, null);
        Store.Notice c = notice(bob, p, 1, "Nice mood");
        notice(carol, p, 1, "Hello there");
        MainTabActivity.startProfileTab(d.app);
        Activity home = next();
        d.tap(home.findViewById(R.id.imageButtonLeft));
        assertNotNull(d.follow());
        assertTrue(shown() instanceof MessageFragment);
        View row = d.text("Nice mood");
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        android.widget.ListView list = (android.widget.ListView) row.getParent();
        row.performLongClick();
        d.settle();
        confirm();
        assertFalse(st.notices.contains(c));
        assertNull(d.text("Nice mood"));
        assertNotNull(d.text("Hello there"));
        list.setSelection(list.getCount() - 1);
        d.settle();
        assertNotNull(d.text(d.app.getString(R.string.comment_deleted)));
        d.tap(d.current.findViewById(R.id.action2));
        confirm();
        assertTrue(st.notices.isEmpty());
        assertNull(d.text("Hello there"));
    }

    void reason(int position) throws Exception {
        android.widget.ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        items.performItemClick(null, position, position);
        d.settle();
    }

    /** A friend's photo opened from their profile; the pager's menu reports the post with the chosen reason ("other" sends nothing). */
    @Test public void reportPhotoPost() throws Exception {
        Store.Post p = post(bob, 1, "Bob photo", 2000);
        openFeed();
        d.tap(row("Bob photo").findViewById(R.id.avatar));
        assertNotNull(d.follow());
        for (View v : d.all(android.widget.ListView.class)) ((android.widget.ListView) v).setSelection(((android.widget.ListView) v).getCount() - 1);
        d.settle();
        d.tap(d.current.findViewById(R.id.iv_user_photo_grid));
        assertNotNull(d.follow());
        assertTrue(shown() instanceof com.brinoto.widget.photoview.GestureMultipleUserPhotoListFragment);
        View more = d.current.findViewById(R.id.more_btn);
        d.tap(more);
        reason(4);
        assertTrue(st.reports.isEmpty());
        d.tap(more);
        reason(0);
        assertEquals(1, st.reports.size());
        java.util.Map<String, Object> rep = st.reports.get(0);
        assertEquals(p.id, rep.get("post"));
        assertEquals("4", rep.get("type"));
        assertEquals(me.id, rep.get("by"));
        assertEquals(d.app.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
    }

    /** The who-liked list, as the photo pager's DelayedAction opens it, shows the users who liked the photo. */
    @Test public void photoLikers() throws Exception {
        Store.Post p = post(me, 1, "Liked photo", 2000);
        p.favers.put(bob.id, 1000L);
        p.favers.put(carol.id, 2000L);
        PhotoUserListFragment.start(openFeed(), p.id, null);
        next();
        assertTrue(shown() instanceof PhotoUserListFragment);
        assertNotNull(d.text("Bob"));
        assertNotNull(d.text("Carol"));
    }
}
