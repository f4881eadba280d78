/*
 * Sets up a logged-in user with a ticket in Preferences and a UserConfigInfo on AuthHelper. It
 * builds two PrivateMsgInfo objects from JSON written by Jackson. It then takes DatabaseManager
 * through saving, reading by cursor, listing sessions, unread counts, marking read, pinning and
 * deleting. All reads go back through the same DatabaseManager instance.
 */
package com.brinoto.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SessionInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat store of a logged-in user: messages and sessions saved, read back, updated, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Builds the map that PrivateMsgInfo.parse and UserInfo.fromJson read: id, name, and an avatar
     * with its own id and a URL pattern.
     */
    static Map<String, Object> user(String id, String name) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", id);
        u.put("name", name);
        Map<String, Object> avatar = new LinkedHashMap<>();
        avatar.put("id", "a" + id);
        avatar.put("pattern", "http://img.example/a" + id + "/%s");
        u.put("avatar", avatar);
        return u;
    }

    /**
     * Serialises the map and parses it with Jackson's streaming parser; setJson also keeps the raw
     * text. The message id is "m" + orderId, so orderId 1 gives "m1".
     */
    static PrivateMsgInfo message(long orderId, Map<String, Object> from, Map<String, Object> to, String text, long time) throws Exception {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", "m" + orderId);
        m.put("orderId", orderId);
        m.put("createTime", time);
        m.put("type", 1);
        m.put("text", text);
        m.put("unread", true);
        m.put("fromUser", from);
        m.put("toUser", to);
        String json = JSON.writeValueAsString(m);
        JsonParser parser = new JsonFactory().createJsonParser(json);
        PrivateMsgInfo info = PrivateMsgInfo.parse(parser);
        info.setJson(json);
        return info;
    }

    @Test
    public void chatsAndSessionsAreStoredReadUpdatedAndDeleted() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> me = user("100", "Me"), other = user("200", "Other");
        Preferences.get(app).setTicket("ticket-100");
        UserConfigInfo config = new UserConfigInfo();
        config.setUniqueId("dbtest100");
        config.setUser(UserInfo.fromJson(JSON.writeValueAsString(me)));
        AuthHelper.getInstance().setCurrentUserConfig(config);
        DatabaseManager db = DatabaseManager.getInstance(app);

        // The first message comes from the other user and the second from me. The thread reads
        // back in createTime order, 1000 then 2000.
        assertTrue(db.saveMessages(Arrays.asList(message(1, other, me, "hi", 1000L), message(2, me, other, "hello", 2000L)), false, true));
        List<PrivateMsgInfo> thread = db.getMessagesByCursor("200", null, 20).getItems();
        assertEquals(2, thread.size());
        assertEquals("hi", thread.get(0).getText());
        assertEquals("hello", thread.get(1).getText());
        assertTrue(thread.get(1).isMine());
        List<SessionInfo> sessions = db.getSessions();
        assertEquals(1, sessions.size());
        // The session's third id joins 1 and the other user's id 200.
        assertEquals("1.200", sessions.get(0).getThirdId());
        assertEquals("Other", sessions.get(0).getUser().getName());
        assertNotNull(sessions.get(0).getChatMsg());
        // Both messages were saved with unread true, yet only the incoming one counts.
        assertEquals(1, db.getUnreadCount());

        // updates: read marks, unread reset, pinning
        db.markChatsRead(Arrays.asList(1L));
        assertFalse(db.getMessagesByCursor("200", null, 20).getItems().get(0).isUnread());
        // clearSessionUnread takes the session's third id. setSessionTop, getLatestMessage and
        // removeUserSession take the bare user id.
        db.clearSessionUnread("1.200");
        assertEquals(0, db.getUnreadCount());
        assertEquals(1, db.setSessionTop(true, "200"));
        assertTrue(db.getSessions().get(0).isTop());

        // deletes: one message, then the whole session with its messages
        db.deleteChatIds(false, 2L);
        assertEquals("hi", db.getLatestMessage("200").getText());
        db.removeUserSession("200");
        assertNull(db.getLatestMessage("200"));
        assertTrue(db.getSessions().isEmpty());
    }
}
