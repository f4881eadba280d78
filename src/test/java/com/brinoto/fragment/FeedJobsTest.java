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
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.adapter.NewsFeedAdapter;
import com.brinoto.fragment.base.ListScreenTest;
import com.brinoto.model.PostInfo;
import com.brinoto.widget.CircleImageView;
import com.brinoto.widget.JiemoRecyclerView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.brinoto.activity.PublishStatusActivity;
import standin.Store;

/** The news feed tab, like / unlike, delete my post, post detail with comments. */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {
    AppDriver d;
    Store st;
    Store.User me, bob;

    Store.User user(String name) {
        Store.User u = d.user(name);
        u.extra.put("star", true);
        return u;
    }

    Store.Post post(Store.User u, String text, long time) {
        Store.Post p = new Store.Post();
        p.id = st.newId();
        p.user = u.id;
        p.type = 3;
        p.content = text;
        p.time = time;
        st.posts.put(p.id, p);
        return p;
    }

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = user("Alice");
        bob = user("Bob");
        st.friends.computeIfAbsent(me.id, k -> new HashMap<>()).put(bob.id, 1L);
        st.friends.computeIfAbsent(bob.id, k -> new HashMap<>()).put(me.id, 1L);
        d.loginAs(me);
    }

    Activity openFeed() throws Exception {
        MainTabActivity.showFeedTab(d.app);
        return d.start(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    long comments(Store.Post p) {
        return st.comments.values().stream().filter(c -> c.post.equals(p.id)).count();
    }

    View row(String text) {
        TextView t = d.text(text);
        assertNotNull(text, t);
        return (View) t.getParent();
    }

    void confirm() throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (dialog instanceof AlertDialog) ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else dialog.findViewById(R.id.btn_ok).performClick();
        d.settle();
    }

    @Test public void feedShowsFriendsPostsAndLikeUnlike() throws Exception {
        Store.Post p = post(bob, "Hello from Bob", 2000);
        openFeed();
        TextView like = row("Hello from Bob").findViewById(R.id.like_text);
        assertEquals("0", like.getText().toString());
        d.tap(like);
        assertTrue(p.favers.containsKey(me.id));
        assertEquals("1", like.getText().toString());
        d.tap(like);
        assertFalse(p.favers.containsKey(me.id));
        assertEquals("0", like.getText().toString());
        // the app launched again, its saved first page read only after the server's page has come: the post is listed once
        CountDownLatch late = new CountDownLatch(1);
        com.brinoto.cache.JiemoAsyncTask.SERIAL_EXECUTOR.execute(() -> { try { late.await(); } catch (InterruptedException e) { } });
        d.finger(d.relaunch().findViewById(R.id.main_tab_feed));
        late.countDown();
        d.settle();
        assertEquals(Arrays.asList(p.id), feedPosts());
        assertNotNull(d.text("Hello from Bob"));
        // at the feed's top with no failed post, a finger drawn down asks again; a post that came meanwhile shows once, first
        Store.Post q = post(bob, "Bob again", 3000);
        int asked = ListScreenTest.asked(d, "post/all/list");
        View pull = (View) feedList(d).getParent();
        d.drag(pull, pull.getWidth() / 2f, 20, 600); // a finger drawn down 600 px from near the list's top
        assertEquals(asked + 1, ListScreenTest.asked(d, "post/all/list"));
        assertEquals(Arrays.asList(q.id, p.id), feedPosts());
    }

    /** The news feed's list. */
    static JiemoRecyclerView feedList(AppDriver d) {
        for (View v : d.all(JiemoRecyclerView.class)) if (((JiemoRecyclerView) v).getAdapter() instanceof NewsFeedAdapter) return (JiemoRecyclerView) v;
        throw new AssertionError("no news feed");
    }

    /** The ids of the posts the feed lists. */
    List<String> feedPosts() {
        List<String> ids = new ArrayList<>();
        for (Object post : ((NewsFeedAdapter) feedList(d).getAdapter()).getList()) ids.add(((PostInfo) post).getId());
        return ids;
    }

    @Test public void deleteMyPost() throws Exception {
        Store.Post p = post(me, "Delete me", 1000);
        openFeed();
        View menu = row("Delete me").findViewById(R.id.more_button);
        assertTrue(menu.getWidth() > 0 && menu.getHeight() > 0); // a button the user can tap
        d.tap(menu);
        confirm();
        assertFalse(st.posts.containsKey(p.id));
        assertNull(d.text("Delete me"));
    }

    /** The not-star branch: a user who is not a star yet is offered the upload guide for a comment; as a star, the comment goes and is deleted. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void postDetailCommentAndDeleteComment() throws Exception {
        Store.Post p = post(bob, "Comment on this", 1000);
        me.extra.put("star", false);
        d.loginAs(me);
        openFeed();
        d.snap("23-feed");
        d.finger(d.text("Comment on this")); // the post's words: its card takes the tap
        Activity detail = d.follow();
        assertNotNull(detail);
        d.snap("23-detail");
        EditText edit = detail.findViewById(R.id.edit_text);
        assertTrue(edit.getGlobalVisibleRect(new android.graphics.Rect())); // the input bar the user sees
        d.type(edit, "Nice one");
        d.finger(detail.findViewById(R.id.emotion_toggle_button));
        assertEquals(0, comments(p));
        Dialog notStar = ShadowDialog.getLatestDialog();
        assertTrue(notStar.isShowing());
        TextView[] words = {notStar.findViewById(R.id.dialog_title), notStar.findViewById(R.id.text_message), notStar.findViewById(R.id.btn_ok), notStar.findViewById(R.id.btn_cancel)};
        String[] expected = {"成为星级用户", "上传真实照片，成为星级用户后才能使用", "确定", "取消"};
        for (int i = 0; i < words.length; i++) assertEquals(expected[i], words[i].getText().toString());
        d.finger(words[2]);
        assertNotNull(d.follow());
        d.snap("23-upload-guide");
        assertTrue(((android.support.v4.app.FragmentActivity) d.current).getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof GuideUploadImageFragment);
        // the staff make me a star; the app learns it when launched again
        me.extra.put("star", true);
        d.finger(d.relaunch().findViewById(R.id.main_tab_feed));
        d.finger(d.text("Comment on this"));
        detail = d.follow();
        assertNotNull(d.text("Comment on this"));
        edit = detail.findViewById(R.id.edit_text);
        View send = detail.findViewById(R.id.emotion_toggle_button);
        d.type(edit, "");
        d.tap(send);
        assertEquals(0, comments(p)); // an empty comment is not sent
        d.type(edit, "Nice one");
        d.tap(send);
        assertEquals(1, comments(p));
        Store.Comment c = st.comments.values().stream().filter(x -> x.post.equals(p.id)).findFirst().get();
        assertEquals("Nice one", c.content);
        assertEquals(p.id, c.post);
        assertEquals(me.id, c.author);
        TextView shown = d.text("Nice one");
        assertNotNull(shown);
        View r = shown;
        while (!(r.getParent() instanceof android.widget.ListView)) r = (View) r.getParent();
        r.performLongClick();
        d.settle();
        confirm();
        assertEquals(0, comments(p));
    }

    /** The post detail shows who liked the post, also a liker who never set a photo. */
    @Test public void postDetailShowsLikerWithoutPhoto() throws Exception {
        Store.Post p = post(bob, "Liked post", 1000);
        Store.User carol = user("Carol");
        carol.avatar = null;
        p.favers.put(carol.id, 500L);
        openFeed();
        d.finger(d.text("Liked post"));
        Activity detail = d.follow();
        assertNotNull(detail);
        android.support.v7.widget.RecyclerView favers = detail.findViewById(R.id.fav_recycler_view);
        assertEquals(1, favers.getChildCount());
    }

    /** Post/publish/* goes through the pinned https client, so the stand-in is never reached: the feed keeps the draft as failed, also after a relaunch, its long press gives retry or delete. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void publishStatusFromFeed() throws Exception {
        Activity feed = openFeed();
        d.tap(d.text(feed.getString(R.string.action_bar_btn_publish)));
        Activity publish = d.follow();
        assertTrue(publish instanceof PublishStatusActivity);
        TextView button = publish.findViewById(R.id.right).findViewById(R.id.title);
        d.tap(button);
        assertEquals(publish.getString(R.string.no_publish_image_text_hint), ShadowToast.getTextOfLatestToast()); // nothing to send
        d.type((EditText) publish.findViewById(R.id.editText_content), "Hello world");
        d.tap(button);
        assertTrue(publish.isFinishing());
        d.current = feed;
        d.settle();
        assertTrue(st.posts.values().stream().noneMatch(x -> x.user.equals(me.id)));
        // the feed's failure handling ran: the draft is kept and marked failed for a retry
        android.content.SharedPreferences drafts = d.app.getSharedPreferences("sharedpreferences_filename_failpostinfo" + me.id, 0);
        assertTrue(drafts.getBoolean("sharedpreferences_param_postfail" + me.id, false));
        assertTrue(drafts.getString("sharedpreferences_param_postinfostring" + me.id, "").contains("Hello world"));
        assertNotNull(d.text("Hello world"));
        // the app launched again: the feed still shows the failed post with its tip; a finger held on it gives retry or delete
        Activity home = d.relaunch();
        d.finger(home.findViewById(R.id.main_tab_feed));
        d.snap("28-failed-post-after-relaunch");
        assertNotNull(d.text(d.app.getString(R.string.newsfeed_post_failed_tip)));
        d.hold(d.text("Hello world"));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals(feed.getString(R.string.common_retry), menu.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(feed.getString(R.string.delete), menu.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    /** A control a user can find: its word on a shown view of some size. */
    TextView shown(String word) {
        TextView t = d.text(word);
        assertTrue(word, t != null && t.getWidth() > 0 && t.getHeight() > 0);
        return t;
    }

    /**
     * The "me" tab shows my name and avatar; a tab title turns the info pager, the liked
     * count explains itself, the friends button lists my friends, the footprint button lists who visited me,
     * when, and their school and year.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void meTabAndFootprints() throws Exception {
        st.footprints.computeIfAbsent(me.id, k -> new HashMap<>()).put(bob.id, System.currentTimeMillis());
        bob.school = (String) st.school("North University", 1, null).get("id");
        bob.year = "2022";
        MainTabActivity.startProfileTab(d.app);
        Activity home = d.start(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
        d.snap("83-me-tab");
        assertEquals("Alice", ((TextView) home.findViewById(R.id.me_nickname)).getText().toString());
        View avatar = home.findViewById(R.id.me_avatar);
        int[] at = new int[2];
        avatar.getLocationInWindow(at);
        assertTrue(avatar.getHeight() > 0 && at[1] + avatar.getHeight() <= d.root().getHeight());
        d.tap(shown(home.getString(R.string.album)));
        assertEquals(1, ((android.support.v4.view.ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        d.tap(shown(home.getString(R.string.fav)));
        assertEquals(home.getString(R.string.got_liked), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        d.tap(shown(home.getString(R.string.friends)));
        d.follow();
        assertNotNull(d.text("Bob"));
        d.current = home;
        d.tap(shown(home.getString(R.string.footprint_title)));
        Activity footprints = d.follow();
        assertNotNull(footprints);
        assertNotNull(d.text("Bob"));
        assertNotNull(d.text("刚刚"));
        assertNotNull(d.text("North University/2022"));
        // the bar's "clear" shows whole and clears them all
        TextView clear = shown(footprints.getString(R.string.clear_footprint));
        android.graphics.Rect seen = new android.graphics.Rect();
        assertTrue(clear.getGlobalVisibleRect(seen) && seen.width() == clear.getWidth() && seen.height() == clear.getHeight());
        d.snap("42-footprints");
        d.tap(clear);
        confirm();
        assertTrue(st.footprints.get(me.id).isEmpty());
    }

    Activity meTab() throws Exception {
        MainTabActivity.startProfileTab(d.app);
        return d.start(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The title opens the info panel over the header (its 资料 rows one line each) and closes it; the header (avatar, name, counts) shows again, also after another tab. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void meTabHeaderShowsAfterPanelOpensAndCloses() throws Exception {
        Activity home = meTab();
        View header = home.findViewById(R.id.profile_header);
        d.tap(home.findViewById(R.id.group_title));
        d.snap("83-me-tab-panel-open"); // a frame drawn, as a phone draws them: the slide comes to rest
        d.settle();
        assertFalse(header.isShown());
        // the 资料 page: each row is one line (icon or label, value, arrow), as the edit list reads
        d.snap("83-me-tab-info-rows");
        int rows = 0;
        for (View v : d.all(ListView.class)) {
            if (!(((ListView) v).getAdapter() instanceof com.brinoto.adapter.ProfileAdapter)) continue;
            for (int i = 0; i < ((ListView) v).getChildCount(); i++, rows++) assertTrue(((ListView) v).getChildAt(i).getHeight() <= 60 * home.getResources().getDisplayMetrics().density);
        }
        assertTrue(rows > 3);
        d.tap(home.findViewById(R.id.group_title));
        d.snap("83-me-tab-panel-closed");
        d.settle();
        assertTrue(header.isShown() && home.findViewById(R.id.friend_count).isShown());
        d.tap(home.findViewById(R.id.main_tab_feed));
        d.tap(home.findViewById(R.id.main_tab_profile));
        assertTrue(home.findViewById(R.id.me_avatar).isShown());
    }

    /** A user with no avatar taps its placeholder; a gallery picture, cropped, becomes my avatar on the server and on the "me" tab. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void galleryPictureBecomesMyAvatar() throws Exception {
        me.avatar = null;
        d.loginAs(me);
        Activity home = meTab();
        ImageView placeholder = home.findViewById(R.id.me_avatar);
        assertEquals(R.drawable.default_avatar, shadowOf(placeholder.getDrawable()).getCreatedFromResId());
        assertTrue(placeholder.isShown() && placeholder.getWidth() > 0);
        d.snap("83-me-tab-no-avatar");
        d.tap(placeholder);
        confirm();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        items.performItemClick(null, 2, 2);
        File jpg = new File(d.app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the gallery's answer, then the crop screen's
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        d.settle();
        Activity cropper = d.crop();
        assertEquals(home, d.current);
        assertNotNull(me.avatar);
        assertEquals(cropper.getIntent().getIntExtra("outputX", 0), st.image(me.avatar).get("width")); // the crop is uploaded
        home = meTab();
        assertTrue(((CircleImageView) home.findViewById(R.id.me_avatar)).getUrl().contains(me.avatar));
        d.snap("33-me-tab-cropped-avatar");
    }
}
