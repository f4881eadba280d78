/*
 * Runs the push service against the test server's push side: the logged-in user's ticket goes
 * through startRegister, the recorded service start is replayed into a built PushService, and the
 * test waits until the server reports the user connected. It then pushes one chat event and waits
 * for the local "action_new_message" broadcast, checking its session id and message text, the
 * latest stored message and the session row with its unread count. Last, the start recorded by
 * requestStop is replayed into the same service and the test waits for the disconnect. Polling
 * keeps idling the main looper so that work posted by background threads reaches it.
 */
package com.brinoto.jiemopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.brinoto.AppDriver;
import com.brinoto.db.DatabaseManager;
import com.brinoto.jiemopush.aidl.JiemoPushReceiveService;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;
import standin.Store;

/** PushService registers the login ticket with the push server; a pushed chat reaches the thread screen's broadcast and the chat store. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    static void await(Callable<Boolean> done) throws Exception {
        // Waits at most 15 seconds of wall time; each round idles the main looper for 100 ms so
        // callbacks posted by other threads run, then sleeps 50 ms to let those threads move on.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The next start of PushService; bindService records its bound services among the started ones. */
    static Intent nextPushServiceStart(Application application) {
        Intent i;
        // The empty body is deliberate: the condition itself takes each recorded start and drops
        // any that are not PushService, and the result is null once the queue runs dry.
        while ((i = shadowOf(application).getNextStartedService()) != null
                && !PushService.class.getName().equals(i.getComponent().getClassName())) {
        }
        return i;
    }

    @Test
    public void registersWithTicketAndStoresPushedChat() throws Exception {
        AppDriver driver = new AppDriver();
        Context app = driver.app;
        Application application = RuntimeEnvironment.getApplication();
        Store store = driver.server.store;
        Store.User me = new Store.User(), other = new Store.User();
        String ticket;
        // Ids, users and the ticket are created while holding the store's lock, so they appear
        // together to any code that also locks the store.
        synchronized (store) {
            me.id = store.newId();
            me.name = "Me";
            other.id = store.newId();
            other.name = "Other";
            store.users.put(me.id, me);
            store.users.put(other.id, other);
            ticket = store.login(me);
        }
        // logged in as the login screen leaves it: ticket, user config (which opens the chat store)
        Preferences.get(app).setTicket(ticket);
        UserConfigInfo config = new UserConfigInfo();
        config.setUniqueId("pushtest" + me.id);
        // The user passes through the server's own JSON mapper and back through UserInfo.fromJson,
        // so the client holds the exact shape the server sends.
        config.setUser(UserInfo.fromJson(StandInServer.JSON.writeValueAsString(store.userJson(me))));
        AuthHelper.getInstance().setCurrentUserConfig(config);
        // the system would bind PushService to the app's receive service
        shadowOf(application)
                .setComponentNameAndServiceForBindService(new ComponentName(app, JiemoPushReceiveService.class),
                        Robolectric.setupService(JiemoPushReceiveService.class).onBind(null));
        // Filled when the main looper delivers the local broadcast, which happens during await's
        // idling on this same thread.
        final List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("action_new_message"));

        // Under Robolectric the start is only recorded, so the service is built from the recorded
        // intent and given start id 1.
        PushService.startRegister(app, ticket);
        Intent start = nextPushServiceStart(application);
        ServiceController<PushService> service = Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        // The service connects on its own threads, so the test polls until the server side sees
        // the user.
        await(() -> driver.server.push.connected(me.id));

        // The message body carries ids, order, time, type, text, the unread flag, and both users
        // in the server's JSON form.
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("id", "m1");
        content.put("orderId", 41L);
        content.put("createTime", 5000L);
        content.put("type", 1);
        content.put("text", "hello from push");
        content.put("unread", true);
        content.put("fromUser", store.userJson(other));
        content.put("toUser", store.userJson(me));
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("type", 1);
        event.put("content", content);
        event.put("msgId", "m1");
        event.put("session", me.id + "." + other.id);
        event.put("outsideCount", 1);
        event.put("insideCount", 1);
        event.put("replace", false);
        driver.server.push.push(me.id, 5, StandInServer.JSON.writeValueAsString(event));
        // Delivery crosses the service's threads and the main looper, so the test waits for the
        // broadcast before reading the store.
        await(() -> !received.isEmpty());

        Intent intent = received.get(0);
        assertEquals(me.id + "." + other.id, intent.getStringExtra("msg_sessionId"));
        assertEquals("hello from push", ((PrivateMsgInfo) intent.getSerializableExtra("msg_content")).getText());
        DatabaseManager db = DatabaseManager.getInstance(app);
        // The latest message is looked up by the other user's id, the party the chat is with.
        PrivateMsgInfo stored = db.getLatestMessage(other.id);
        assertNotNull(stored);
        assertEquals("hello from push", stored.getText());
        List<SessionInfo> sessions = db.getSessions();
        assertEquals("1." + other.id, sessions.get(0).getThirdId());
        // A single pushed message leaves exactly one unread in the session row.
        assertEquals(1, sessions.get(0).getUnreadCount());
        PushService.requestStop(app);
        // The stop request is recorded like the start, so its intent is replayed into the same
        // controller with start id 2.
        service.withIntent(nextPushServiceStart(application)).startCommand(0, 2);
        await(() -> !driver.server.push.connected(me.id));
    }
}
