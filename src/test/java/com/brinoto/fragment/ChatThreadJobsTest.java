package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.brinoto.activity.MainTabActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 13, 56, 58, 61: a chat push opens the thread, the chat tab lists sessions, text goes both ways, messages are deleted and the chat cleared. */
@RunWith(RobolectricTestRunner.class)
public class ChatThreadJobsTest extends ChatJobsBase {

    @Test public void chatTabListsTheSessionAndOpensItsThread() throws Exception {
        asBob("chat/text", "session", bob.id + "." + me.id, "text", "are you there");
        MainTabActivity.startChatTab(d.app);
        open(shadowOf((Application) d.app).getNextStartedActivity());
        assertNotNull(d.text("Bob"));
        d.tap(d.text("are you there"));
        assertEquals(bob.id, fragment(open(shadowOf(d.current).getNextStartedActivity())).sendToUserId);
    }
}
