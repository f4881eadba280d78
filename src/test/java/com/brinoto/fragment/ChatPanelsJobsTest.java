package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;
import com.brinoto.R;
import com.brinoto.widget.EmojiPagerItem;
import com.brinoto.widget.emojicon.Emojicon;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** The thread's panels: emoji and package emoji, devil emoji, copying a message, voice messages. */
@RunWith(RobolectricTestRunner.class)
public class ChatPanelsJobsTest extends ChatJobsBase {

    /** The option panel the thread shows for a bottom button. */
    View panel(Activity thread, int button) {
        Fragment f = ((android.support.v4.app.FragmentActivity) thread).getSupportFragmentManager().findFragmentByTag("msg_thread_tabName|" + button);
        assertNotNull(f);
        return f.getView();
    }

    void find(View v, Class<?> type, List<View> out) {
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** Taps the first shown emoji cell for which big says whether it is a package (image) emoji. */
    void tapEmoji(boolean big) throws Exception {
        for (View v : d.all(EmojiPagerItem.class)) {
            EmojiPagerItem g = (EmojiPagerItem) v;
            if (g.getCount() > 0 && (((Emojicon) g.getItemAtPosition(0)).getImage() != null) == big) {
                g.performItemClick(g.getChildCount() > 0 ? g.getChildAt(0) : null, 0, 0);
                d.settle();
                return;
            }
        }
        throw new AssertionError("no emoji shown");
    }

    /** A finger at the middle of a view. */
    MotionEvent event(View v, int action) {
        long t = SystemClock.uptimeMillis();
        return MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
    }

    /** An emoji goes into the text, a package's emoji (from the start-up packages fetch) is sent as an emotion. */
    @Test public void sendsEmojiTextAndAPackageEmotion() throws Exception {
        Map<String, Object> pack = st.emotionPackage("Crow", new byte[] {9, 9}, new byte[] {4, 5, 6});
        String emojiId = (String) ((Map<?, ?>) ((List<?>) pack.get("emotions")).get(0)).get("id");
        // the thread's emotion layout asks for the packages fetch at start-up; the service writes jiemo_packages.json
        Activity thread = openThreadFromPush();
        d.tap(thread.findViewById(R.id.emoji_button));
        View emotions = panel(thread, R.id.emoji_button);
        assertTrue(emotions.isShown());
        tapEmoji(false);
        EditText input = thread.findViewById(R.id.input_edit_text);
        String emoji = input.getText().toString();
        assertTrue(emoji.length() > 0);
        d.tap(thread.findViewById(R.id.send_button));
        assertEquals(emoji, between(me, bob).get(0).text);
        // the package's tab (after the default one), then its emoji
        ViewGroup tabs = emotions.findViewById(R.id.wuya_tabhost);
        assertEquals(2, tabs.getChildCount());
        d.tap(tabs.getChildAt(1));
        tapEmoji(true);
        Store.Msg e = between(me, bob).get(1);
        assertEquals(3, e.type);
        assertEquals(emojiId, e.emotion);
        assertEquals(st.image(e.image), ((Map<?, ?>) ((List<?>) pack.get("emotions")).get(0)).get("image"));
    }

    /** With an empty input the send button opens the devil panel; a touched devil plays and is sent. */
    @Test public void sendsADevilEmotion() throws Exception {
        Activity thread = openThreadFromPush();
        d.tap(thread.findViewById(R.id.send_button));
        View devils = panel(thread, R.id.send_button);
        // the first time, a guide covers the panel: its close button lets the devils through
        d.tap(devils.findViewById(R.id.slideTransition));
        List<View> cells = new ArrayList<>();
        find(devils, AbsListView.class, cells);
        AbsListView grid = (AbsListView) cells.get(0);
        View love = grid.getChildAt(2);
        love.dispatchTouchEvent(event(love, MotionEvent.ACTION_DOWN));
        love.dispatchTouchEvent(event(love, MotionEvent.ACTION_UP));
        d.settle();
        Store.Msg m = between(me, bob).get(0);
        assertEquals(14, m.type);
        assertEquals("love", m.emotion);
        assertEquals(1.0, m.size, 0.01);
    }

    /** A text message's long-press menu copies it. */
    @Test public void copiesATextMessage() throws Exception {
        Activity thread = openThreadFromPush();
        closeGuide();
        d.type((EditText) thread.findViewById(R.id.input_edit_text), "copy me");
        d.tap(thread.findViewById(R.id.send_button));
        d.hold(d.text("copy me"));
        choose(0);
        ClipboardManager cm = (ClipboardManager) d.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** Holds the record button for the given time while the screen runs (the driver's microphone gives sound meanwhile). */
    void hold(View record, long millis) throws Exception {
        int reads = d.micReads.get();
        record.dispatchTouchEvent(event(record, MotionEvent.ACTION_DOWN));
        for (int n = 0; n < 500 && d.micReads.get() == reads; n++) Thread.sleep(20);
        for (long end = SystemClock.uptimeMillis() + millis; SystemClock.uptimeMillis() < end; Thread.sleep(20)) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        record.dispatchTouchEvent(event(record, MotionEvent.ACTION_UP));
    }

    /** A record button held 3 s sends a voice message to chat/audio, encoded by the codec; a press under a second is refused. */
    @Test public void sendsAVoiceMessageAndRefusesATooShortOne() throws Exception {
        Activity thread = openThreadFromPush();
        d.tap(thread.findViewById(R.id.audio_button));
        View record = panel(thread, R.id.audio_button).findViewById(R.id.recordButton);
        assertTrue(record.isShown());
        hold(record, 300);
        d.settle();
        assertEquals(d.app.getString(R.string.record_too_short), ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf((Application) d.app).peekNextStartedService() == null);
        hold(record, 3000);
        for (int n = 0; n < 20 && between(me, bob).isEmpty(); n++) d.settle();
        Store.Msg m = between(me, bob).get(0);
        assertEquals(4, m.type);
        assertEquals(3, m.audio.get("length"));
        byte[] file = st.images.get((String) m.audio.get("id"));
        assertEquals("JMU1", new String(file, 0, 4, "US-ASCII"));
    }

    /** A tap on the record button's corner, outside its circle, starts no recording and so ends none. */
    @Test public void tapOutsideTheRecordCircleEndsNoRecording() throws Exception {
        Activity thread = openThreadFromPush();
        d.tap(thread.findViewById(R.id.audio_button));
        View audio = panel(thread, R.id.audio_button);
        View record = audio.findViewById(R.id.recordButton);
        long t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        d.settle();
        assertEquals("", ((TextView) audio.findViewById(R.id.stopRecordTitle)).getText().toString());
    }
}
