package com.brinoto.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.ListView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.jiemopush.PushService;
import com.brinoto.model.PushInfo;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.Store;

/** The chat job tests' shared start: Alice logged in, her friend Bob on his own client, the thread opened from a chat push. */
@RunWith(RobolectricTestRunner.class)
public abstract class ChatJobsBase {
    AppDriver d;
    Store st;
    Store.User me, bob;
    String myTicket, bobTicket;
    /** Screens opened here, closed after each test so their receivers do not outlive it. */
    List<ActivityController<?>> opened = new ArrayList<>();

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = d.user("Alice");
        bob = d.user("Bob");
        st.friends.computeIfAbsent(me.id, k -> new HashMap<>()).put(bob.id, 1L);
        st.friends.computeIfAbsent(bob.id, k -> new HashMap<>()).put(me.id, 1L);
        bobTicket = st.login(bob);
        myTicket = d.loginAs(me);
    }

    @After public void close() {
        d.closeAll();
        for (int i = opened.size() - 1; i >= 0; i--) opened.get(i).pause().stop().destroy();
    }

    /** Opens a screen the app started, on top of the screens open, as the phone does. */
    Activity open(Intent i) throws Exception {
        return d.start(i);
    }

    /** Bob's own client talking to the server. */
    void asBob(String path, String... kv) throws Exception { as(bobTicket, path, kv); }

    /** Another client of a user talking to the server. */
    void as(String ticket, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("p=" + ticket);
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        d.post(path, q.toString());
    }

    /**
     * Lets the app run until the condition holds: each round moves the screen's clock by step ms (0: runs only what
     * is due) and gives background work 50 ms, for 600 rounds at most.
     */
    void until(BooleanSupplier done, long step) throws Exception {
        for (int n = 0; n < 600 && !done.getAsBoolean(); n++) {
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The push connection as the app opens it after login. */
    void connectPush() throws Exception {
        PushService.startRegister(d.app, myTicket);
        for (int n = 0; n < 100 && !d.server.push.connected(me.id); n++) d.settle();
        assertTrue(d.server.push.connected(me.id));
    }

    Intent push(int type) {
        PushInfo p = new PushInfo();
        p.setT(type);
        p.setI(bob.id);
        return new Intent(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p);
    }

    /** The first chat push opens the chat tab; one tapped while the push page is up opens the thread. */
    Activity openThreadFromPush() throws Exception {
        ActivityController<GotoPageFragmentActivity> c = Robolectric.buildActivity(GotoPageFragmentActivity.class, push(2)).setup();
        opened.add(c);
        Intent tab = shadowOf(c.get()).getNextStartedActivity();
        assertTrue(tab.getComponent().getClassName().endsWith("MainTabActivity"));
        c.newIntent(push(2));
        Activity thread = open(shadowOf(c.get()).getNextStartedActivity());
        assertNotNull(thread);
        return thread;
    }

    MessageThreadFragment fragment(Activity a) {
        return (MessageThreadFragment) ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().getFragments().get(0);
    }

    List<Store.Msg> between(Store.User from, Store.User to) {
        List<Store.Msg> out = new ArrayList<>();
        for (Store.Msg m : st.msgs) if (from.id.equals(m.from) && to.id.equals(m.to)) out.add(m);
        return out;
    }

    /** A finger drags the screen up until the view's bottom shows, no further (a stretch past the end would take the next touch). */
    void dragUpTo(View v) {
        int[] at = new int[2];
        for (int i = 0; i < 10; i++) {
            v.getLocationInWindow(at);
            int below = at[1] + v.getHeight() - d.root().getHeight();
            if (below <= 0) return;
            com.brinoto.widget.WidgetsTest.drag(d.root(), d.root().getHeight() - 40, Math.min(200, below + ViewConfiguration.get(d.current).getScaledTouchSlop() + 20));
        }
    }

    /** Closes with a finger the message guide that a user's first thread shows above it. */
    void closeGuide() throws Exception {
        android.app.Dialog guide = ShadowDialog.getLatestDialog();
        d.finger(guide.findViewById(R.id.cancel_button));
        assertFalse(guide.isShowing());
    }

    /** A finger on a row of the menu dialog on top. */
    void choose(int row) throws Exception {
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        d.finger(items.getChildAt(row));
    }

    void send(Activity thread, String text) throws Exception {
        d.type((EditText) thread.findViewById(R.id.input_edit_text), text);
        d.tap(thread.findViewById(R.id.send_button));
    }
}
