package com.brinoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.jiemopush.PushService;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import standin.StandInServer;
import standin.Store;

/** The home's tab badges show the server's unread counts and follow an Unread push; badge rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeBadgesTest {
    AppDriver d;
    Store st;
    Store.User me, bob, carol, dave;
    String ticket;

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = user("Alice");
        bob = user("Bob");
        carol = user("Carol");
        dave = user("Dave");
        // Friendship is written in both directions, once in each user's own sub-map of st.friends.
        Store.sub(st.friends, me.id).put(bob.id, 1L);
        Store.sub(st.friends, bob.id).put(me.id, 1L);
        ticket = d.loginAs(me);
    }

    Store.User user(String name) {
        Store.User u = d.user(name);
        // The uniqueId is derived from the store id; for example, id 5 gives "u5".
        u.uniqueId = "u" + u.id;
        return u;
    }

    /**
     * Appends n text messages straight into the store. Each gets a fresh id and the next order id
     * from the shared counter, so they sort after earlier ones. readBy is left untouched, so they
     * count as unread for `to`.
     */
    void chat(Store.User from, Store.User to, int n) {
        for (int i = 0; i < n; i++) {
            Store.Msg m = new Store.Msg();
            m.id = st.newId();
            m.orderId = st.orderIds.incrementAndGet();
            m.time = System.currentTimeMillis();
            m.type = 1;
            m.from = from.id;
            m.to = to.id;
            m.text = "hi " + i;
            st.msgs.add(m);
        }
    }

    MainTabActivity home() throws Exception {
        d.launch();
        Activity home = d.follow();
        assertTrue(String.valueOf(home), home instanceof MainTabActivity);
        return (MainTabActivity) home;
    }

    /** The badge's text, or null when it is hidden. */
    String badge(int id) {
        // Looks the badge up in the driver's current activity, so the home must be the current
        // activity when this is called.
        TextView t = d.current.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    void assertBadges(String feed, String chat, String profile) {
        assertEquals(feed, badge(R.id.main_tab_feed_badge));
        assertEquals(chat, badge(R.id.main_tab_chat_badge));
        assertEquals(profile, badge(R.id.main_tab_profile_badge));
    }

    void awaitBadge(int id, String text) throws Exception {
        // Waits up to 15 seconds of real time. Each round runs main-looper tasks for 100 ms and
        // then sleeps 50 ms, giving background network and push threads time to deliver. The
        // assertion message shows the last badge text seen.
        long end = System.currentTimeMillis() + 15000;
        while (!text.equals(badge(id))) {
            assertTrue("badge " + badge(id) + ", waiting for " + text, System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Another user's own client talking to the server. */
    void as(Store.User u, String path, String form) throws Exception {
        // Uses the other user's own ticket from st.login, so the server attributes the action to
        // that user and not to the logged-in app user.
        d.post(path, "p=" + st.login(u) + "&" + form);
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void badgesShowServerCountsAndFollowUnreadPush() throws Exception {
        chat(bob, me, 2);
        Store.Post post = new Store.Post();
        post.id = st.newId();
        post.user = me.id;
        post.type = 3;
        post.content = "my day";
        post.time = System.currentTimeMillis();
        st.posts.put(post.id, post);
        // The comment goes through the server's normal route, so the server records the
        // notification behind the feed's 1 and part of the profile's 3.
        as(carol, "post/comment", "post=" + post.id + "&content=nice");
        Store.sub(st.requests, me.id).put(dave.id, 1L);
        Store.sub(st.footprints, me.id).put(bob.id, System.currentTimeMillis());

        MainTabActivity home = home();
        // feed: 1 notification; chat: 2 messages; me: 1 notification + 1 visit + 1 friend request
        assertBadges("1", "2", "3");
        View meBadge = home.findViewById(R.id.main_tab_profile_badge);
        int[] at = new int[2];
        meBadge.getLocationInWindow(at);
        assertTrue(meBadge.getWidth() > 0 && at[0] + meBadge.getWidth() < d.root().getWidth()); // clear of the screen's right edge
        d.snap("12-home-badges");

        // the push channel runs (registration starts it with the ticket); Dave likes my post while home is open
        PushService.startRegister(d.app, ticket);
        // Settles at most 20 times and stops as soon as the server sees the push connection for
        // `me`.
        for (int n = 0; n < 20 && !d.server.push.connected(me.id); n++) d.settle();
        assertTrue("push not connected", d.server.push.connected(me.id));
        // The like adds one notification: feed goes from 1 to 2 and profile from 3 to 4, while
        // chat stays at 2.
        as(dave, "post/fav", "post=" + post.id);
        awaitBadge(R.id.main_tab_feed_badge, "2");
        assertBadges("2", "2", "4");
        // The pushed counts only update badges; they must not switch the home away from the match
        // tab.
        assertEquals(MainTabActivity.TAB_MATCH, home.getCurrentTab());
        // Stops the push service so its connection does not outlive the test.
        PushService.requestStop(d.app);
        d.settle();
    }

    @Test public void zeroHidesBadgesAndAFailedAskKeepsThem() throws Exception {
        // 100 unread messages exceed the display cap of 99.
        chat(bob, me, 100);
        home();
        // nothing to count hides a badge; more than 99 shows 99+
        assertBadges(null, "99+", null);
        // read elsewhere down to one: the next count change brings the badge down
        for (Store.Msg m : st.msgs.subList(0, 99)) m.readBy.add(me.id);
        // The "update_count" local broadcast makes the home ask the server for unread counts
        // again.
        LocalBroadcastManager.getInstance(d.app).sendBroadcast(new Intent("update_count"));
        d.settle();
        assertBadges(null, "1", null);
        // the server fails the unread request: the badges keep the last counts
        st.msgs.get(99).readBy.add(me.id);
        // From here on, every user/unread request fails with an API error. The last message has
        // just been read, so a successful request would hide the chat badge. The badge staying at
        // "1" shows the failure kept the old counts.
        d.server.route("user/unread", r -> { throw new StandInServer.ApiError(50000, "busy"); });
        LocalBroadcastManager.getInstance(d.app).sendBroadcast(new Intent("update_count"));
        d.settle();
        assertBadges(null, "1", null);
    }
}
