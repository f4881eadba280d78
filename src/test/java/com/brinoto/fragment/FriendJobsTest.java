/*
 * Robolectric tests that drive the friend screens through AppDriver, backed by its server's Store.
 * setUp creates four users, makes Alice friends with Bob and Zed, and logs in as Alice. Helpers
 * write users and friendships straight into the store, post requests as another user, and find,
 * long-press or pick list rows and dialog items. Each test opens a screen from a push intent or
 * ArbitraryFragmentActivity, taps through it, and checks both the shown text and the store's
 * state.
 */
package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.fragment.base.ListScreenTest;
import com.brinoto.model.PushInfo;
import com.brinoto.widget.pulltorefresh.StickyListHeadersRefreshListView;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Friend list A–Z, search by name, accept a request, greet a maybe-know, block list, report / block. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
    /**
     * Rebuilt for every test by setUp; st is the store held by d's server, so tests both seed it
     * and read the app's effects from it.
     */
    AppDriver d;
    Store st;
    Store.User me, bob, carol, zed;

    /**
     * Registers a user under a fresh store id. The mobile is a fixed prefix plus the id, so id 5
     * gives 13700005. Every user gets the same school entry from st.school and a four-byte avatar
     * image.
     */
    Store.User user(String name) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.mobile = "1370000" + u.id;
        u.name = name;
        u.avatar = st.putImage(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        u.school = (String) st.school("North University", 1, null).get("id");
        st.users.put(u.id, u);
        return u;
    }

    /**
     * Writes the friendship in both directions with value 1L; computeIfAbsent creates a user's
     * inner map on their first friend, and repeating a pair only overwrites the same entries.
     */
    void befriend(Store.User a, Store.User b) {
        st.friends.computeIfAbsent(a.id, k -> new HashMap<>()).put(b.id, 1L);
        st.friends.computeIfAbsent(b.id, k -> new HashMap<>()).put(a.id, 1L);
    }

    /**
     * Reads only a's side. getOrDefault with an empty map makes a user with no friend map answer
     * false instead of throwing.
     */
    boolean friends(Store.User a, Store.User b) {
        return st.friends.getOrDefault(a.id, new HashMap<>()).containsKey(b.id);
    }

    /**
     * Carol gets no friendship with Alice here; the tests rely on her being a stranger.
     */
    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = user("Alice");
        bob = user("Bob");
        carol = user("Carol");
        zed = user("Zed");
        befriend(me, bob);
        befriend(me, zed);
        d.loginAs(me);
    }

    /** Opens a screen with the intent its callers' FragmentUtils.startFragmentActivityFromView builds. */
    Activity open(Class<?> fragment) throws Exception {
        return d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", fragment.getName()));
    }

    /** Another user's own client talking to the server. */
    void as(Store.User u, String path, String... kv) throws Exception {
        // Builds a form body: p is the user's login from st.login, then the varargs are read as
        // key/value pairs, with only the values URL-encoded. For example, ("text", "Hi from
        // Carol") appends &text=Hi+from+Carol. An odd count makes kv[i + 1] throw.
        StringBuilder q = new StringBuilder("p=" + st.login(u));
        for (int i = 0; i < kv.length; i += 2) q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        d.post(path, q.toString());
    }

    /**
     * Climbs from the text to the view whose parent is a ListView or RecyclerView. If the text
     * sits in neither, it stops at the topmost View ancestor.
     */
    View row(String name) {
        TextView t = d.text(name);
        assertNotNull(name, t);
        View r = t;
        while (r.getParent() instanceof View && !(r.getParent() instanceof ListView) && !(r.getParent() instanceof android.support.v7.widget.RecyclerView)) r = (View) r.getParent();
        return r;
    }

    /** Long-presses a list row the way the list reports it to its item listener. */
    void longPress(View row) throws Exception {
        // The cast requires the row to be a direct child of a ListView. The long-click listener is
        // called directly with the row's adapter position and id, then settle lets the menu dialog
        // show.
        ListView list = (ListView) row.getParent();
        int pos = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, pos, list.getItemIdAtPosition(pos));
        d.settle();
    }

    /** Taps the item with this text in the latest item dialog. */
    void pick(String item) throws Exception {
        // Compares each adapter item, as a CharSequence, to the wanted text and clicks the first
        // match with a null view. When nothing matches, the test fails with the missing item
        // named.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.listView_items);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.contentEquals((CharSequence) items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                d.settle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /**
     * Runs with Robolectric's native graphics, which the snapshot and the non-zero size check
     * below use.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void friendListWithLetterIndexAndSearch() throws Exception {
        // push t=9 opens the friend list, grouped A–Z
        PushInfo p = new PushInfo();
        p.setT(9);
        Activity list = d.start(new Intent(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p));
        assertNotNull(d.text("Bob"));
        assertNotNull(d.text("Zed"));
        // Carol is not Alice's friend, so the list leaves her out.
        assertNull(d.text("Carol"));
        FriendStickyListFragment f = (FriendStickyListFragment) ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(0);
        // The sections are the first letters of the listed friends, Bob and Zed, in order.
        assertEquals(Arrays.asList("B", "Z"), Arrays.asList(f.getStickyAdapter().getSections()));
        // the search row opens the user search; empty text is refused, a name finds users
        d.tap(list.findViewById(R.id.search_entry));
        Activity search = d.follow();
        assertNotNull(search);
        EditText edit = search.findViewById(R.id.header_search_et);
        TextView go = search.findViewById(R.id.search_btn);
        assertEquals(search.getString(R.string.search), go.getText().toString());
        assertTrue(go.getWidth() > 0 && go.getHeight() > 0);
        d.snap("44-search");
        d.tap(go);
        // An empty query shows the search_empty toast instead of searching.
        assertEquals(search.getString(R.string.search_empty), ShadowToast.getTextOfLatestToast());
        d.type(edit, "Car");
        d.tap(go);
        assertNotNull(d.text("Carol"));
        assertNull(d.text("Zed"));
    }

    /**
     * The request count comes from ListScreenTest.asked: one after the empty answer has settled,
     * and two after a single pull.
     */
    @Test public void emptyFriendListAsksOnceAndOncePerPull() throws Exception {
        // no friends yet: the list asks once, not again on each layout after the empty answer; a pull asks again
        st.friends.clear();
        PushInfo p = new PushInfo();
        p.setT(9);
        d.start(new Intent(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p));
        d.settle();
        assertEquals(1, ListScreenTest.asked(d, "friend/list"));
        View pull = d.all(StickyListHeadersRefreshListView.class).get(0);
        ListScreenTest.pull(pull);
        d.settle();
        assertEquals(2, ListScreenTest.asked(d, "friend/list"));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void acceptFriendRequest() throws Exception {
        // Carol greets me; I accept on the friend-request tab
        as(carol, "greet/text", "session", carol.id + "." + me.id, "text", "Hi from Carol");
        Activity hub = open(AddFriendNewFragment.class);
        d.tap(hub.findViewById(R.id.tab_friend_request));
        d.snap("47-friend-request");
        View row = row("Carol");
        TextView accept = row.findViewById(R.id.add_friend_img), ignore = row.findViewById(R.id.add_friend_delete_btn);
        assertEquals(hub.getString(R.string.accept), accept.getText().toString());
        assertEquals(hub.getString(R.string.ignore), ignore.getText().toString());
        assertTrue(accept.getHeight() > 0 && ignore.getHeight() > 0);
        d.tap(accept);
        // Accepting must write the friendship into the store, not only change the row.
        assertTrue(friends(me, carol));
    }

    @Test public void greetMaybeKnow() throws Exception {
        // Carol is Bob's friend, so she shows on the maybe-know tab; tapping add greets her
        befriend(bob, carol);
        Activity hub = open(AddFriendNewFragment.class);
        d.tap(hub.findViewById(R.id.tab_maybe_know));
        d.tap(row("Carol").findViewById(R.id.action));
        // The newest message must be the greeting from Alice to Carol.
        Store.Msg m = st.msgs.get(st.msgs.size() - 1);
        assertTrue(m.greet);
        assertEquals(me.id, m.from);
        assertEquals(carol.id, m.to);
    }

    @Test public void blockListUnblock() throws Exception {
        // the block list shows Carol and Zed, and no empty text; the long-press menu unblocks them, and
        // the emptied list shows its empty text
        Store.set(st.blocks, me.id).addAll(Arrays.asList(carol.id, zed.id));
        Activity blocks = open(BlockListFragment.class);
        String empty = blocks.getString(R.string.no_block_cache_tips);
        assertNotNull(d.text("Zed"));
        assertNull(d.text(empty));
        // Each pass unblocks one user through the row's long-press menu.
        for (String name : new String[] {"Carol", "Zed"}) {
            longPress(row(name));
            pick(blocks.getString(R.string.feedlist_more_action_unblock));
        }
        // Only Carol is checked in the store; the empty text shows that Zed left the list too.
        assertFalse(Store.set(st.blocks, me.id).contains(carol.id));
        assertNull(d.text("Carol"));
        assertNotNull(d.text(empty));
    }

    @Test public void reportAndBlockFromChatMenu() throws Exception {
        // the chat thread's menu reports Bob with a reason, then blocks him after confirming
        PushInfo p = new PushInfo();
        // Type 2 with i set to Bob's id is the push for a chat thread with him.
        p.setT(2);
        p.setI(bob.id);
        Intent push = new Intent(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p);
        ActivityController<GotoPageFragmentActivity> c = Robolectric.buildActivity(GotoPageFragmentActivity.class, push).setup();
        // The first launch starts home, and that started intent is consumed here so that follow
        // finds the thread next.
        shadowOf(c.get()).getNextStartedActivity(); // home, started by the first push before the thread
        // Delivering the same push again starts the chat thread.
        c.newIntent(push);
        // follow reads the next activity started from d.current, so it must point at this
        // controller's activity.
        d.current = c.get();
        Activity thread = d.follow();
        assertNotNull(thread);
        View menu = null;
        // The menu button is found by a literal resource id; if no ImageButton has it, menu stays
        // null and the tap below fails.
        for (View v : d.all(ImageButton.class)) if (v.getId() == 2131623948) menu = v;
        d.tap(menu);
        pick(thread.getString(R.string.feedlist_more_action_report));
        // The third reason in post_options must reach the store as report type "4".
        pick(thread.getResources().getStringArray(R.array.post_options)[2]);
        assertEquals(1, st.reports.size());
        assertEquals(bob.id, st.reports.get(0).get("user"));
        assertEquals("4", st.reports.get(0).get("type"));
        d.tap(menu);
        pick(thread.getString(R.string.de_title_block));
        // Blocking takes effect only after the confirmation dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        d.settle();
        assertTrue(Store.set(st.blocks, me.id).contains(bob.id));
    }
}
