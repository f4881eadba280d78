package com.brinoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.jiemopush.PushService;
import com.brinoto.jiemopush.aidl.JiemoPushReceiveService;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.StartupService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.Store;

/** Issue 29: a password login on the login page sets up the push channel, the chat sync and the user's account. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginSetupJobsTest {
    static final String PHONE = "13800000001";
    AppDriver d;
    Store st;
    Store.User me, bob;
    PushService push;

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
        runServices();
    }

    /** Until AppDriver runs them (issue 28): the sync and push services the app started, as a phone runs them. */
    void runServices() throws Exception {
        Intent i;
        while ((i = shadowOf((Application) d.app).getNextStartedService()) != null) {
            String c = i.getComponent().getClassName();
            if (c.equals(StartupService.class.getName())) Robolectric.buildService(StartupService.class, i).create().startCommand(0, 1);
            if (c.equals(PushService.class.getName())) {
                if (push == null) {
                    shadowOf((Application) d.app).setComponentNameAndServiceForBindService(new ComponentName(d.app, JiemoPushReceiveService.class),
                            Robolectric.setupService(JiemoPushReceiveService.class).onBind(null));
                    push = Robolectric.buildService(PushService.class, i).create().get();
                }
                push.onStartCommand(i, 0, 1);
            }
            d.settle();
        }
    }

    void fromBob(String text) throws Exception {
        d.post("chat/text", "p=" + st.login(bob) + "&session=" + bob.id + "." + me.id + "&text=" + text);
    }

    /** The chat tab, then the thread with Bob. */
    void openThread(String text) throws Exception {
        d.tap(d.view(R.id.main_tab_chat));
        d.snap("29-chat-tab");
        assertNotNull(d.text(text));
        d.tap(d.text(text));
        d.follow();
    }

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

    @Test public void messagesSentBeforeLoginComeByChatSync() throws Exception {
        fromBob("while_you_were_away");
        login();
        // the app's sync cursor is the stand-in's chat/sync answer (latestTime)
        assertEquals(st.orderIds.get(), Preferences.get(d.app).getLatestSyncTime(-1L));
        openThread("while_you_were_away");
        d.snap("29-thread-synced");
        assertNotNull(d.text("while_you_were_away"));
    }

    @Test public void pushSoundOffSurvivesReopeningPushSettings() throws Exception {
        login();
        d.tap(d.view(R.id.main_tab_profile));
        for (View v : d.all(ImageButton.class)) if (shadowOf(((ImageButton) v).getDrawable()).getCreatedFromResId() == R.drawable.ic_setting) d.tap(v);
        d.follow();
        android.app.Activity settings = d.current;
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
