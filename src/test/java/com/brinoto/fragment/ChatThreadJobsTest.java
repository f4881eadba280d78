package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;
import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.model.PrivateMsgInfo;
import com.brinoto.model.SendMessageStatus;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import standin.Store;

/** The chat tab lists sessions, opens a thread or a wall's group thread (which sends), deletes a session. */
@RunWith(RobolectricTestRunner.class)
public class ChatThreadJobsTest extends ChatJobsBase {

    /**
     * Back from the thread, the chat tab below resumes and shows the text I sent there; Carol's chat stays
     * unread until a finger opens it.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void chatTabListsTheSessionAndOpensItsThread() throws Exception {
        Store.User carol = d.user("Carol");
        as(st.login(carol), "chat/text", "session", carol.id + "." + me.id, "text", "hi Alice");
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "are you there");
        MainTabActivity.startChatTab(d.app);
        Activity home = open(shadowOf((Application) d.app).getNextStartedActivity());
        assertNotNull(d.text("Bob"));
        d.finger(d.text("are you there"));
        Activity thread = open(shadowOf(d.current).getNextStartedActivity());
        assertEquals(bob.id, fragment(thread).sendToUserId);
        send(thread, "on my way");
        d.snap("chat-thread-sent");
        // back closes the message guide (a first thread shows it) and an open panel first, then the thread, which brings
        // the chat tab back to the top
        for (int i = 0; i < 3 && !thread.isFinishing(); i++) d.back();
        assertSame(home, d.follow());
        assertTrue(thread.isDestroyed());
        assertSame(home, d.current);
        assertNotNull(d.text("on my way"));
        assertNull(d.text("are you there"));
        View carolRow = row("Carol");
        TextView carolBadge = carolRow.findViewById(R.id.chat_unread);
        assertTrue(carolBadge.isShown());
        assertEquals("1", carolBadge.getText().toString());
        d.snap("chat-tab-after-thread");
        // a finger opens Carol's unread chat; back from it, her row shows no unread count
        d.finger(carolRow);
        thread = open(shadowOf(d.current).getNextStartedActivity());
        assertEquals(carol.id, fragment(thread).sendToUserId);
        for (int i = 0; i < 3 && !thread.isFinishing(); i++) d.back();
        assertSame(home, d.follow());
        assertFalse(row("Carol").findViewById(R.id.chat_unread).isShown());
        d.snap("chat-tab-after-reading");
    }

    /** My message sits on the right; the back button's label, the other unread chats, stands clear of its arrow. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void myMessageOnTheRightAndTheUnreadLabelBesideBack() throws Exception {
        Store.User carol = d.user("Carol");
        as(st.login(carol), "chat/text", "session", carol.id + "." + me.id, "text", "hi Alice");
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "are you there");
        MainTabActivity.startChatTab(d.app);
        open(shadowOf((Application) d.app).getNextStartedActivity());
        d.tap(d.text("are you there"));
        Activity thread = open(shadowOf(d.current).getNextStartedActivity());
        send(thread, "yes");
        int[] mine = new int[2], label = new int[2], arrow = new int[2];
        d.text("yes").getLocationOnScreen(mine);
        assertTrue(mine[0] > d.root().getWidth() / 2);
        TextView back = d.text("悄悄话(");
        View icon = ((View) back.getParent()).findViewById(R.id.left_icon);
        back.getLocationOnScreen(label);
        icon.getLocationOnScreen(arrow);
        assertTrue(label[0] + back.getPaddingLeft() >= arrow[0] + icon.getWidth());
        d.snap("58-chat-thread");
    }

    /** The chat tab's row for this name. */
    View row(String name) {
        View row = d.text(name);
        while (!(row.getParent() instanceof android.widget.ListView)) row = (View) row.getParent();
        return row;
    }

    /** The preview line of the chat tab's row for this name. */
    String preview(String name) {
        return ((TextView) row(name).findViewById(R.id.chat_last_message)).getText().toString();
    }

    /**
     * A session whose last message is a picture reads [图片], one whose last is a package emoji [表情]; a long
     * press on a session deletes it, on the server too: the next load of the tab has no such row.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void chatTabDeletesASession() throws Exception {
        asBob("chat/image", "session", bob.id + "." + me.id, "image", st.putImage(new byte[] {1, 2, 3}));
        Store.User carol = d.user("Carol");
        Object emoji = ((List<?>) st.emotionPackage("Crow", new byte[] {9, 9}, new byte[] {1, 2, 3}).get("emotions")).get(0);
        as(st.login(carol), "chat/emotion", "session", carol.id + "." + me.id, "emotion", (String) ((java.util.Map<?, ?>) emoji).get("id"));
        MainTabActivity.startChatTab(d.app);
        open(shadowOf((Application) d.app).getNextStartedActivity());
        assertEquals("[图片]", preview("Bob"));
        assertEquals("[表情]", preview("Carol"));
        d.snap("56-chat-tab-picture");
        d.hold(d.text("Bob"));
        choose(0);
        assertNull(d.text("Bob"));
        assertTrue(st.cleared.get(me.id).containsKey(bob.id));
        MainTabActivity.startChatTab(d.app);
        open(shadowOf((Application) d.app).getNextStartedActivity());
        assertNull(d.text("Bob"));
    }

    /** A wall's group session on the chat tab opens that group's thread with its messages, where a text is sent and shown as sent. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void chatTabOpensAWallsGroupChatThatSendsAText() throws Exception {
        String group = (String) st.wall("Spring Fair", null, 0, Long.MAX_VALUE).get("chatGroupSessionId");
        Store.set(st.members, group).addAll(List.of(me.id, bob.id));
        asBob("chat/group/text", "session", group, "text", "see you at the fair");
        MainTabActivity.startChatTab(d.app);
        open(shadowOf((Application) d.app).getNextStartedActivity());
        d.tap(d.text("Spring Fair"));
        Activity thread = open(shadowOf(d.current).getNextStartedActivity());
        MessageThreadFragment f = fragment(thread);
        assertTrue(f instanceof MessageGroupThreadFragment);
        assertEquals(group, f.sessionId);
        // its messages come from the local store, queried under the group: Bob's shows, and no loader thread throws
        assertNotNull(d.text("see you at the fair"));
        assertTrue(d.crashes.toString(), d.crashes.isEmpty());
        send(thread, "hello wall");
        assertEquals(group, st.msgs.get(st.msgs.size() - 1).group);
        assertEquals("hello wall", st.msgs.get(st.msgs.size() - 1).text);
        // the answer is stored (DatabaseManager.toChatMode) without an exception: the row shows as sent
        PrivateMsgInfo sent = f.getAdapter().getMessageAt(f.getAdapter().getCount() - 1);
        assertEquals("hello wall", sent.getText());
        assertEquals(SendMessageStatus.Success, sent.getSendMessageStatus());
        assertTrue(d.crashes.toString(), d.crashes.isEmpty());
        d.snap("group-thread-sent");
    }

    /** My reply in the chat of a friend who set no avatar is stored and shows as sent. */
    @Test public void replyToAFriendWithoutAvatarShowsAsSent() throws Exception {
        bob.avatar = null;
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "are you there");
        Activity thread = openThreadFromPush();
        MessageThreadFragment f = fragment(thread);
        send(thread, "on my way");
        PrivateMsgInfo sent = f.getAdapter().getMessageAt(f.getAdapter().getCount() - 1);
        assertEquals("on my way", sent.getText());
        assertEquals(SendMessageStatus.Success, sent.getSendMessageStatus());
        assertTrue(d.crashes.toString(), d.crashes.isEmpty());
    }
}
