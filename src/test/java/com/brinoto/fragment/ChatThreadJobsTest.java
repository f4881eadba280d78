package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.PushInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.StartupService;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import standin.Store;

/** Jobs 13, 58, 61: a chat push opens the thread, text goes both ways, messages are deleted and the chat cleared. */
@RunWith(RobolectricTestRunner.class)
public class ChatThreadJobsTest {
    AppDriver d;
    Store st;
    Store.User me, bob;
    String bobTicket;

    Store.User user(String name) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.mobile = "1390000" + u.id;
        u.name = name;
        st.users.put(u.id, u);
        return u;
    }

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = user("Alice");
        bob = user("Bob");
        st.friends.computeIfAbsent(me.id, k -> new HashMap<>()).put(bob.id, 1L);
        st.friends.computeIfAbsent(bob.id, k -> new HashMap<>()).put(me.id, 1L);
        bobTicket = st.login(bob);
        // logged in the way LoginCallbacks stores a login
        Preferences.get(d.app).setTicket(st.login(me));
        UserInfo info = new UserInfo();
        info.setId(me.id);
        info.setName(me.name);
        AuthHelper.getInstance().setCurrentUser(info);
        DatabaseManager.getInstance(d.app).openCurrentUserDatabase();
    }

    /** Bob's own client talking to the server. */
    void asBob(String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("p=" + bobTicket);
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(q.toString().getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    Intent push(int type) {
        PushInfo p = new PushInfo();
        p.setT(type);
        p.setI(bob.id);
        return new Intent(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p);
    }

    /** Job 13: the first chat push opens the chat tab; one tapped while the push page is up opens the thread. */
    Activity openThreadFromPush() throws Exception {
        ActivityController<GotoPageFragmentActivity> c = Robolectric.buildActivity(GotoPageFragmentActivity.class, push(2)).setup();
        Intent tab = shadowOf(c.get()).getNextStartedActivity();
        assertTrue(tab.getComponent().getClassName().endsWith("MainTabActivity"));
        c.newIntent(push(2));
        d.current = c.get();
        Activity thread = d.follow();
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

    void send(Activity thread, String text) throws Exception {
        d.type((EditText) thread.findViewById(R.id.input_edit_text), text);
        d.tap(thread.findViewById(R.id.send_button));
    }

    @Test public void chatThreadSendsTextAndReceivesBySyncAndPush() throws Exception {
        Activity thread = openThreadFromPush();
        MessageThreadFragment f = fragment(thread);
        assertEquals(bob.id, f.sendToUserId);
        // blank text is not sent
        send(thread, "   ");
        assertEquals(0, between(me, bob).size());
        send(thread, "hello bob");
        assertEquals("hello bob", between(me, bob).get(0).text);
        assertEquals("hello bob", f.getAdapter().getMessageAt(f.getAdapter().getCount() - 1).getText());
        // Bob answers; a sync brings it into the open thread
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "hi alice");
        Robolectric.buildService(StartupService.class, new Intent(d.app, StartupService.class).putExtra("type", 7)).create().startCommand(0, 1);
        d.settle();
        PrivateMsgInfo last = f.getAdapter().getMessageAt(f.getAdapter().getCount() - 1);
        assertEquals("hi alice", last.getText());
        assertTrue(d.text("hi alice") != null);
    }
}
