package com.brinoto.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import com.brinoto.AppDriver;
import com.brinoto.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.Store;

/** A password login on the login page sets up the push channel, the chat sync and the user's account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginSetupJobsTest {
    static final String PHONE = "13800000001";
    AppDriver d;
    Store st;
    Store.User me, bob;

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        d.registerThroughServer(PHONE, "secret1", "Alice");
        me = st.byMobile(PHONE);
        bob = d.user("Bob");
    }

    /** From the launcher: the login page with phone and password, then home. */
    void login() throws Exception {
        d.launch();
        d.follow();
        d.login(PHONE, "secret1");
        assertTrue(d.follow() instanceof MainTabActivity);
    }

    void fromBob(String text) throws Exception {
        d.post("chat/text", "p=" + st.login(bob) + "&session=" + bob.id + "." + me.id + "&text=" + text);
    }

    /** The chat tab, then the thread with Bob. */
    void openThread(String text) throws Exception {
        d.tap(d.view(R.id.main_tab_chat));
        d.snap("29-chat-tab-" + text);
        assertNotNull(d.text(text));
        d.tap(d.text(text));
        d.follow();
    }

    /** The push channel the home opens brings Bob's text into the open thread. */
    @Test public void pushedChatTextShowsInChatTabAndOpenThread() throws Exception {
        login();
        for (int n = 0; n < 20 && !d.server.push.connected(me.id); n++) d.settle();
        assertTrue(d.server.push.connected(me.id));
        fromBob("hi_alice");
        openThread("hi_alice");
        fromBob("pushed_to_you");
        for (int n = 0; n < 20 && d.text("pushed_to_you") == null; n++) d.settle();
        d.snap("29-thread-pushed");
        assertNotNull(d.text("pushed_to_you"));
    }

    /** The chat sync the home starts stores what Bob sent before the login. */
    @Test public void messagesSentBeforeLoginComeByChatSync() throws Exception {
        fromBob("while_you_were_away");
        login();
        assertTrue(d.server.requests.contains("chat/sync 1"));
        openThread("while_you_were_away");
        d.snap("29-thread-synced");
        assertNotNull(d.text("while_you_were_away"));
    }

    /** Per-user settings are kept under the phone typed on the login page. */
    @Test public void pushSoundOffSurvivesReopeningPushSettings() throws Exception {
        login();
        d.tap(d.view(R.id.main_tab_profile));
        d.tapImage(R.drawable.ic_setting);
        d.follow();
        Activity settings = d.current;
        d.tap(d.view(R.id.push_setting_row));
        d.follow();
        CompoundButton sound = (CompoundButton) d.view(R.id.sound_switch);
        assertTrue(sound.isChecked());
        sound.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        sound.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        d.settle();
        d.current.onBackPressed();
        d.current = settings;
        d.tap(d.view(R.id.push_setting_row));
        d.follow();
        d.snap("29-push-settings");
        assertFalse(((CompoundButton) d.view(R.id.sound_switch)).isChecked());
    }
}
