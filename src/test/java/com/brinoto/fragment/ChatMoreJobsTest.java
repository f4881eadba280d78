package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.multipleimage.MultipleImagePickActivity;
import com.brinoto.multipleimage.ScanImageAsyncTaskTest;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.StartupService;
import com.brinoto.utils.ViewUtils;
import com.brinoto.widget.EmojiPagerItem;
import com.brinoto.widget.WidgetsTest;
import com.brinoto.widget.emojicon.Emojicon;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;
import standin.Store;

/** Aloha sessions, the chat thread both ways, whispers, forwarding, deletes, background sync, reports and guides. */
@RunWith(RobolectricTestRunner.class)
public class ChatMoreJobsTest extends ChatJobsBase {

    /** Opens a screen nothing in the app opens, with the intent FragmentUtils.startFragmentActivity builds. */
    Activity screen(Class<?> fragment, Bundle args) throws Exception {
        return open(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", fragment.getName())
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args));
    }

    /** A finger's double tap on the middle of a view, given to its window: two taps 50 ms long, 150 ms apart. */
    void doubleTap(View v) throws Exception {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t + i * 150, t + i * 150, MotionEvent.ACTION_DOWN, x, y, 0));
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t + i * 150, t + i * 150 + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
    }

    /** The thread's rows holding this text. */
    List<PrivateMsgInfo> rows(MessageThreadFragment f, String text) {
        List<PrivateMsgInfo> out = new ArrayList<>();
        for (int i = 0; i < f.getAdapter().getCount(); i++) if (text.equals(f.getAdapter().getMessageAt(i).getText())) out.add(f.getAdapter().getMessageAt(i));
        return out;
    }

    boolean shown(MessageThreadFragment f, String text) { return !rows(f, text).isEmpty(); }

    Store.Msg last() { return st.msgs.get(st.msgs.size() - 1); }

    File png(String name) throws Exception {
        File f = new File(d.app.getFilesDir(), name);
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF2196F3);
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }

    /** Picks files in the image picker the thread's photo panel opens: the media store lists them, each is ticked, then sent. */
    void pickImages(Activity thread, File... files) throws Exception {
        Robolectric.setupContentProvider(ScanImageAsyncTaskTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        for (File f : files) ScanImageAsyncTaskTest.MediaStoreProvider.list(d.app, f, "image/png", f.lastModified() / 1000);
        d.tap(thread.findViewById(R.id.photo_button));
        ImageView gallery = thread.findViewById(R.id.image);
        assertTrue(gallery.isShown() && gallery.getDrawable() != null);
        d.tap(gallery);
        Activity picker = d.follow();
        assertTrue(picker instanceof MultipleImagePickActivity);
        android.widget.AbsListView grid = picker.findViewById(R.id.gv_image_pick);
        for (int i = 1; i <= files.length; i++) d.tap(PublishJobsTest.cell(grid, i).findViewById(R.id.imageview)); // the camera cell first
        d.snap("58-picker");
        d.tap(picker.findViewById(R.id.finish_btn));
        assertTrue(picker.isFinishing() && d.current == thread);
    }

    /** Mutual matches who are not friends yet are listed; a tap opens the thread, delete drops the session. */
    @Test public void alohaSessionsListOpenAndDelete() throws Exception {
        Store.User carol = d.user("Carol");
        st.hearts.computeIfAbsent(me.id, k -> new HashMap<>()).put(carol.id, 1L);
        st.hearts.computeIfAbsent(carol.id, k -> new HashMap<>()).put(me.id, 1L);
        as(st.login(carol), "chat/text", "session", carol.id + "." + me.id, "text", "we matched");
        Activity list = screen(AlohaSessionsFragment.class, new Bundle());
        assertNotNull(d.text("Carol"));
        d.tap(d.text("we matched"));
        assertEquals(carol.id, shadowOf(list).getNextStartedActivity().getBundleExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE").getString("argument_send_to_user_id"));
        d.hold(d.text("Carol"));
        choose(0);
        assertTrue(st.cleared.get(me.id).containsKey(carol.id));
        assertNull(d.text("Carol"));
    }

    /** Text and an image go out through the send service; the other side's messages come by sync and by push. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void threadSendsTextAndImageAndShowsWhatComesBySyncAndPush() throws Exception {
        connectPush();
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "hi alice");
        StartupService.startSync(d.app);
        d.settle();
        Activity thread = openThreadFromPush();
        closeGuide();
        MessageThreadFragment f = fragment(thread);
        assertNotNull(d.text("hi alice"));
        send(thread, "hello bob");
        assertEquals("hello bob", between(me, bob).get(0).text);
        assertTrue(shown(f, "hello bob"));
        // Bob answers while the thread is open: the push server brings it into the open thread
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "pushed to you");
        for (int n = 0; n < 10 && d.text("pushed to you") == null; n++) d.settle();
        assertNotNull(d.text("pushed to you"));
        assertTrue(last().readBy.contains(me.id));
        // a photo from the picker: its row shows and the send service uploads it
        pickImages(thread, png("photo.png"));
        assertEquals(2, f.getAdapter().getMessageAt(f.getAdapter().getCount() - 1).getType());
        for (int n = 0; n < 10 && between(me, bob).size() < 2; n++) d.settle();
        d.snap("58-thread-image");
        Store.Msg image = between(me, bob).get(1);
        assertEquals(2, image.type);
        assertNotNull(st.images.get(image.image));
        // the photo panel's recent picture: a finger selects it and shows its 发送, a finger on 发送 sends it
        d.finger(thread.findViewById(R.id.photo_button));
        View recent = d.view(R.id.emotion_holder);
        d.finger(recent);
        TextView label = ((View) recent.getParent()).findViewById(R.id.label);
        d.snap("58-panel-selected");
        assertEquals(thread.getString(R.string.dialog_send), label.getText().toString());
        assertTrue(label.isShown() && label.getWidth() > 0);
        d.finger(label);
        for (int n = 0; n < 10 && between(me, bob).size() < 3; n++) d.settle();
        assertEquals(2, between(me, bob).get(2).type);
    }

    /** A chat of 15 texts (no older page to pull) follows a finger: dragged up it shows its last, dragged down its first. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void shortThreadScrollsToItsFirstText() throws Exception {
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "the very first");
        for (int i = 2; i <= 15; i++) asBob("chat/text", "session", bob.id + "." + me.id, "text", "number " + i);
        StartupService.startSync(d.app);
        d.settle();
        Activity thread = openThreadFromPush();
        closeGuide();
        // a finger on the window, over the list: from its bottom up to its top, then back down
        View list = fragment(thread).getPullToRefreshListView();
        int[] at = new int[2];
        list.getLocationInWindow(at);
        for (int n = 0; n < 5 && d.text("number 15") == null; n++) WidgetsTest.drag(d.root(), at[1] + list.getHeight() - 10, list.getHeight() - 20);
        d.snap("58-thread-last");
        assertNull(d.text("the very first"));
        assertNotNull(d.text("number 15"));
        for (int n = 0; n < 5 && d.text("the very first") == null; n++) WidgetsTest.drag(d.root(), at[1] + 10, 20 - list.getHeight());
        d.snap("58-thread-first");
        assertNotNull(d.text("the very first"));
    }

    /** My package emoji sits on the right, my avatar beside it; Bob's answers, a text in a bubble and the emoji, stand beside his avatar. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void myEmotionOnTheRightAndAnswerBesideItsAvatar() throws Exception {
        android.graphics.Bitmap crow = android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888);
        crow.eraseColor(0xFFFFC107);
        java.io.ByteArrayOutputStream crowPng = new java.io.ByteArrayOutputStream();
        crow.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, crowPng);
        Object crowEmotion = ((List<?>) st.emotionPackage("Crow", new byte[] {9, 9}, crowPng.toByteArray()).get("emotions")).get(0);
        StartupService.startFetchPackages(d.app); // as the splash screen does at the app's start
        d.settle();
        connectPush();
        Activity thread = openThreadFromPush();
        d.tap(thread.findViewById(R.id.emoji_button));
        View emotions = ((android.support.v4.app.FragmentActivity) thread).getSupportFragmentManager().findFragmentByTag("msg_thread_tabName|" + R.id.emoji_button).getView();
        d.tap(((ViewGroup) emotions.findViewById(R.id.wuya_tabhost)).getChildAt(1));
        for (View v : d.all(EmojiPagerItem.class)) {
            EmojiPagerItem g = (EmojiPagerItem) v;
            if (g.getCount() > 0 && ((Emojicon) g.getItemAtPosition(0)).getImage() != null) { g.performItemClick(g.getChildAt(0), 0, 0); break; }
        }
        d.settle();
        assertEquals(3, between(me, bob).get(0).type);
        d.tap(d.view(R.id.process_layout)); // a tap on the thread closes the panel
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "hi alice");
        for (int n = 0; n < 10 && d.text("hi alice") == null; n++) d.settle();
        View text = d.text("hi alice"), avatar = ((View) text.getParent().getParent()).findViewById(R.id.v_image);
        View emotion = d.view(R.id.process_layout), mine = d.view(R.id.userhead3);
        int[] t = new int[2], a = new int[2], e = new int[2], m = new int[2];
        text.getLocationOnScreen(t);
        avatar.getLocationOnScreen(a);
        emotion.getLocationOnScreen(e);
        mine.getLocationOnScreen(m);
        assertTrue(t[0] >= a[0] + avatar.getWidth() && t[1] < a[1] + avatar.getHeight());
        assertTrue(emotion.getWidth() > 0 && e[0] + emotion.getWidth() / 2 > d.root().getWidth() / 2 && m[0] >= e[0] + emotion.getWidth());
        // Bob answers with the same emotion: it sits on the left, beside his avatar
        asBob("chat/emotion", "session", bob.id + "." + me.id, "emotion", (String) ((java.util.Map<?, ?>) crowEmotion).get("id"));
        List<View> boxes = new ArrayList<>();
        for (int n = 0; n < 10 && boxes.size() < 2; n++) {
            d.settle();
            boxes.clear();
            for (View v : d.all(android.widget.RelativeLayout.class)) if (v.getId() == R.id.process_layout && v.isShown()) boxes.add(v);
        }
        View his = boxes.get(1), hisAvatar = ((View) his.getParent()).findViewById(R.id.userhead3);
        his.getLocationOnScreen(e);
        hisAvatar.getLocationOnScreen(a);
        assertTrue(his.getWidth() > 0 && e[0] + his.getWidth() / 2 < d.root().getWidth() / 2 && e[0] >= a[0] + hisAvatar.getWidth());
        d.snap("58-thread-rows");
    }

    /** The opened thread reports Bob's message read by its order id (chat/read); the mark is stored, nothing waits to be reported. */
    @Test public void threadStoresTheReadMark() throws Exception {
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "read me");
        StartupService.startSync(d.app);
        d.settle();
        openThreadFromPush();
        assertTrue(last().readBy.contains(me.id));
        assertFalse(DatabaseManager.getInstance(d.app).hasReportMessages());
    }

    /** Rules the thread checks before sending: blank text, text over 500 characters, files that are not images. */
    @Test public void threadSendsNothingForBlankOrLongTextOrANonImage() throws Exception {
        Activity thread = openThreadFromPush();
        send(thread, "   ");
        // the input holds at most 500 characters
        char[] longText = new char[501];
        java.util.Arrays.fill(longText, 'a');
        d.type((EditText) thread.findViewById(R.id.input_edit_text), new String(longText));
        assertEquals(500, ((EditText) thread.findViewById(R.id.input_edit_text)).getText().length());
        File txt = new File(d.app.getFilesDir(), "notes.txt");
        try (FileOutputStream out = new FileOutputStream(txt)) { out.write("notes".getBytes()); }
        pickImages(thread, txt); // listed in the media store as an image
        d.settle();
        assertEquals(0, between(me, bob).size());
        assertEquals(0, fragment(thread).getAdapter().getCount());
    }

    /**
     * A time limit chosen on the strip makes the chat whisper; a pushed whisper shows once, a tap holds it,
     * the next lets it go and it burns on both sides; a double tap reads one, which then disappears.
     */
    @Test public void whisperTimeLimitHoldAndDisappear() throws Exception {
        connectPush();
        Activity thread = openThreadFromPush();
        closeGuide();
        MessageThreadFragment f = fragment(thread);
        // the 3s/9s/29s/59s/永久 strip slides in from behind the bar while the timer button has it open
        View strip = thread.findViewById(R.id.time_limit_layout), bar = thread.findViewById(R.id.time_limit_bar);
        d.tap(thread.findViewById(R.id.time_limit_button));
        assertTrue(strip.getGlobalVisibleRect(new Rect()) && !bar.getGlobalVisibleRect(new Rect()));
        d.tap(d.text("3s"));
        assertTrue(!strip.getGlobalVisibleRect(new Rect()) && bar.getGlobalVisibleRect(new Rect()));
        assertEquals(17, last().type);
        assertEquals(3, last().disappearTime);
        send(thread, "secret");
        assertEquals(5, last().type);
        assertEquals(3, last().disappearTime);
        // a whisper left alone disappears after a while on the screen's clock: the waits below move that clock only
        // where time has to pass, so a slow machine gives the same result
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "burn me");
        Store.Msg burn = last();
        assertEquals(5, burn.type);
        until(() -> d.text("burn me") != null, 16);
        assertEquals(1, rows(f, "burn me").size());
        d.finger(d.text("burn me"));
        until(() -> burn.toHoldOn > 0 && rows(f, "burn me").get(0).getToHoldOn() > 0, 0);
        assertTrue(burn.toHoldOn > 0);
        d.finger(d.text("burn me"));
        until(() -> burn.deletedFor.contains(bob.id) && !shown(f, "burn me"), 100);
        assertEquals(0, burn.toHoldOn);
        assertTrue(burn.deletedFor.contains(me.id) && burn.deletedFor.contains(bob.id));
        assertTrue(!shown(f, "burn me"));
        // a double tap reads a whisper: it disappears when its 3 s are up, and Bob's next sync drops it
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "read me");
        Store.Msg read = last();
        until(() -> d.text("read me") != null, 16);
        doubleTap(d.text("read me"));
        until(() -> read.deletedFor.contains(bob.id) && !shown(f, "read me"), 100);
        assertTrue(read.deletedFor.contains(me.id) && read.deletedFor.contains(bob.id));
        assertTrue(st.acks.get(bob.id).contains(String.valueOf(read.orderId)));
        assertTrue(!shown(f, "read me"));
    }

    /** A screenshot taken while the thread is open (a new picture in Pictures/Screenshots) sends the other side a notice. */
    @Test public void screenshotInAnOpenThreadSendsANotice() throws Exception {
        openThreadFromPush();
        File shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        shots.mkdirs();
        // the thread looks for new pictures once a second; those there before it first looked are old ones
        for (int n = 0; n < 20 && between(me, bob).isEmpty(); n++) {
            png("shot" + n + ".png").renameTo(new File(shots, "shot" + n + ".png"));
            d.settle();
        }
        assertEquals(11, between(me, bob).get(0).type);
    }

    /**
     * After a relaunch, 发送给 lists under 最近聊天 the chats the chat tab lists; a chat image is forwarded to a
     * user found by search.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void forwardsAChatImageToAnotherUser() throws Exception {
        Store.User carol = d.user("Carol");
        String img = st.putImage(new byte[] {1, 2, 3});
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "one");
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "two");
        asBob("chat/image", "session", bob.id + "." + me.id, "image", img);
        // the app started again after the login: the home's sync stores the chat, and the chat tab lists it
        d.relaunch();
        d.tap(d.view(R.id.main_tab_chat));
        d.snap("60-chat-tab");
        d.tap(d.text("Bob"));
        Activity thread = d.follow();
        // a chat of 3 messages (no older page): a held finger on the picture gives its menu, 转发 first
        closeGuide();
        View picture = null;
        for (View v : d.all(com.brinoto.widget.MarkImageView.class)) if (v.getId() == R.id.mark_2) picture = v;
        d.hold(picture);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        assertTrue(menu.isShown());
        assertEquals(thread.getString(R.string.forward), ((TextView) menu.getChildAt(0)).getText().toString());
        choose(0);
        Activity forward = d.follow();
        d.snap("60-forward");
        assertNotNull(d.text(forward.getString(R.string.recent_chat)));
        // the search control reads 搜索 with the chats right under it, each name beside its avatar
        TextView entry = (TextView) d.view(2131624453), name = d.text("Bob");
        assertEquals(forward.getString(R.string.search), entry.getText().toString());
        View avatar = ((View) name.getParent()).findViewById(R.id.avatar_view_2);
        assertTrue(name.getLeft() >= avatar.getRight() && name.getTop() < avatar.getBottom());
        int[] e = new int[2], row = new int[2];
        entry.getLocationInWindow(e);
        avatar.getLocationInWindow(row);
        assertTrue(row[1] - e[1] - entry.getHeight() < ViewUtils.dpToPx(d.app, 64));
        d.finger(entry);
        Activity search = d.follow();
        d.type((EditText) search.findViewById(R.id.search_edit_text), "Caro");
        d.settle();
        d.tap(d.text("Carol"));
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertEquals(thread, d.current);
        Store.Msg fwd = between(me, carol).get(0);
        assertEquals(2, fwd.type);
        assertEquals(img, fwd.image);
    }

    /** A message is deleted, the chat cleared (by the order ids of its local store) and all chats cleared from the settings. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void deletesAMessageClearsTheChatAndAllChats() throws Exception {
        Activity thread = openThreadFromPush();
        closeGuide();
        send(thread, "first");
        send(thread, "second");
        // a finger held on a text message: copy, forward, delete
        d.hold(d.text("first"));
        choose(2);
        assertTrue(between(me, bob).get(0).deletedFor.contains(me.id));
        assertTrue(!shown(fragment(thread), "first"));
        // the chat menu (the action bar's image button) has an extra action that clears the chat after a confirmation
        for (View v : d.all(android.widget.ImageButton.class)) if (v.getId() == R.id.actionbar_button_2) d.tap(v);
        choose(1);
        d.finger(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(between(me, bob).get(1).deletedFor.contains(me.id));
        assertTrue(st.acks.get(me.id).contains(String.valueOf(between(me, bob).get(1).orderId)));
        // clear all chats: an official account's settings show the row after a finger held on the version
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "again");
        AuthHelper.getInstance().getCurrentUser().setOffical(true);
        Activity settings = screen(SettingFragment.class, new Bundle());
        d.hold(settings.findViewById(R.id.version_info_text));
        assertTrue(settings.findViewById(R.id.send_log_row).isShown());
        // the row shows under the screen's bottom: a finger drags the settings up to it
        View clear = settings.findViewById(R.id.clear_chat_row);
        dragUpTo(clear);
        d.snap("61-settings-hidden-rows");
        d.finger(clear);
        assertTrue(st.cleared.get(me.id).containsKey(bob.id));
        assertNull(DatabaseManager.getInstance(d.app).getChatIdsForUser(bob.id));
    }

    /** The background sync stores sessions and messages, and drops what the server acks as deleted; read marks go over pinned https. */
    @Test public void backgroundSyncStoresAndDropsAckedMessages() throws Exception {
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "while you were away");
        Store.Msg away = last();
        StartupService.startSync(d.app);
        d.settle();
        assertEquals(String.valueOf(away.orderId), DatabaseManager.getInstance(d.app).getChatIdsForUser(bob.id));
        // deleted on another of my devices: the next full sync drops it here
        as(myTicket, "chat/delete", "session", me.id + "." + bob.id, "chatMsg", away.id);
        StartupService.startFullSync(d.app);
        d.settle();
        assertNull(DatabaseManager.getInstance(d.app).getChatIdsForUser(bob.id));
        // the ack (chat/ack/delete) goes over the pinned https and cannot reach the stand-in: the ack stays
        assertTrue(st.acks.get(me.id).contains(String.valueOf(away.orderId)));
        StartupService.startReadSync(d.app);
        d.settle();
        assertTrue(away.readBy.isEmpty());
    }

    /** A removed post (chat push 7) deletes the stored chats that share it, not those sharing a post whose id starts alike. */
    @Test public void removedPostDeletesOnlyItsOwnChats() throws Exception {
        connectPush();
        DatabaseManager db = DatabaseManager.getInstance(d.app);
        for (String post : new String[] {"12", "123"}) {
            Map<String, Object> shared = Store.map("id", "m" + post, "orderId", 500L + post.length(), "createTime", 5000L, "type", 16, "unread", true,
                    "fromUser", st.userJson(bob), "toUser", st.userJson(me), "post", Store.map("id", post, "type", 1, "content", "post " + post));
            d.server.push.push(me.id, 5, StandInServer.JSON.writeValueAsString(Store.map("type", 1, "content", shared, "msgId", "m" + post,
                    "session", me.id + "." + bob.id, "outsideCount", 1, "insideCount", 1, "replace", false)));
        }
        until(() -> "502,503".equals(db.getChatIdsForUser(bob.id)), 0);
        assertEquals("502,503", db.getChatIdsForUser(bob.id));
        d.server.push.push(me.id, 5, StandInServer.JSON.writeValueAsString(Store.map("type", 7, "content", Store.map("post", Store.map("id", "12")))));
        until(() -> !"502,503".equals(db.getChatIdsForUser(bob.id)), 0);
        assertEquals("503", db.getChatIdsForUser(bob.id));
    }

    /** A user is reported; without a report type nothing is sent. */
    @Test public void reportsAUser() throws Exception {
        Bundle args = new Bundle();
        args.putString(UploadChatsFragment.userIdArgument, bob.id);
        screen(UploadChatsFragment.class, args);
        d.tap(d.view(R.id.report_btn));
        assertTrue(st.reports.isEmpty());
        args.putString(UploadChatsFragment.reportTypeArgument, "3");
        Activity report = screen(UploadChatsFragment.class, args);
        d.tap(d.view(R.id.report_btn));
        assertEquals(bob.id, st.reports.get(0).get("user"));
        assertEquals("3", st.reports.get(0).get("type"));
        assertTrue(report.isFinishing());
    }

    /** The chat guide's white tip reads on its backdrop; it closes at once, the message guide after its second step; neither shows again. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void chatGuidesCloseAndStayClosed() throws Exception {
        Activity chat = screen(ChatGuideFragment.class, new Bundle());
        View tip = d.view(R.id.guide_chat_tip);
        int[] at = new int[2];
        tip.getLocationOnScreen(at);
        android.graphics.Bitmap shot = android.graphics.BitmapFactory.decodeFile(d.snap("64-chat-guide").getPath());
        assertTrue(tip.isShown() && tip.getHeight() > 0);
        assertTrue(android.graphics.Color.luminance(shot.getPixel(at[0] + 1, at[1] + 1)) < 0.5f);
        d.tap(d.view(R.id.iv_close));
        assertTrue(chat.isFinishing());
        assertTrue(!Preferences.get(d.app).getUserBoolean("guide_chat"));
        Activity message = screen(MessageGuideFragment.class, new Bundle());
        d.snap("64-message-guide");
        // the slider panel is a bar at the bottom, its slider and the arrow show, and a finger on the close control reaches it
        assertTrue(d.view(R.id.slider).isShown() && d.view(R.id.layout_slider).getHeight() < d.root().getHeight() / 4);
        assertTrue(d.view(R.id.iv_bottom).isShown() && d.view(R.id.iv_bottom).getHeight() > 0);
        d.finger(d.view(R.id.iv_close));
        assertTrue(!message.isFinishing());
        assertEquals(View.INVISIBLE, d.view(R.id.layout_slider).getVisibility());
        d.snap("64-message-guide-2");
        d.finger(d.view(R.id.iv_close));
        assertTrue(message.isFinishing());
        assertTrue(!Preferences.get(d.app).getUserBoolean("guide_message"));
    }
}
