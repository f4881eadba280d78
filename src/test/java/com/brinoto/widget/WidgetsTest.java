/*
 * Robolectric tests that build the app's custom views, inside adapter rows, a fragment screen or a
 * bare activity, and check what they show or report. Views are driven by binding model objects, by
 * changing a pager page and by hand-made MotionEvent sequences. After each of these the main
 * looper is idled or the driver settled, so posted work runs before the asserts. The res helper
 * turns a pointer dot into the resource id its drawable came from, so dots can be compared without
 * a selected state. drag is a reusable finger gesture that the last test applies to two list
 * types. The class has no fields, and each test builds its own activity or driver.
 */
package com.brinoto.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.adapter.row.MessageRowAdapter;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.AddHotInterestFragment;
import com.brinoto.listener.OnDoubleClickListener;
import com.brinoto.model.MessageInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.widget.emojicon.EmojiconHandler;
import com.brinoto.widget.pulltorefresh.PullToRefreshBase;
import com.brinoto.widget.pulltorefresh.PullToRefreshListView;
import com.brinoto.widget.pulltorefresh.RecyclerViewRefreshListView;
import java.util.Base64;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import standin.Store;

/** The main custom views inside first-commit rows and screens: avatar circle, emoji text, page pointer, pull-to-refresh lists. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test public void notificationRowShowsAvatarAndEmojiImage() throws Exception {
        AppDriver d = new AppDriver();
        View row = MessageRowAdapter.createView(d.app);
        MessageInfo m = new MessageInfo();
        m.setType(MessageInfo.MessageType.PostComment.getValue());
        m.setComment("Nice \uD83D\uDE04!");
        UserInfo bob = new UserInfo();
        // Only an id and a name are set on the sender, so the row has no avatar to load and has to
        // fall back to its placeholder.
        bob.setId("2");
        bob.setName("Bob");
        m.setFromUser(bob);
        MessageRowAdapter.bind(d.app, row, m, 0, null);
        // Views are looked up by raw resource ids, and whatever view the first id finds must be a
        // CircleImageView or the cast fails.
        CircleImageView avatar = (CircleImageView) row.findViewById(2131624526);
        assertTrue(avatar.getDrawable() instanceof CircleDrawable); // no avatar: the placeholder, drawn round
        assertEquals("Bob", ((TextView) row.findViewById(2131624516)).getText().toString());
        Spanned text = (Spanned) ((TextView) row.findViewById(2131624016)).getText();
        EmojiconHandler.EmojiconSpan[] spans = text.getSpans(0, text.length(), EmojiconHandler.EmojiconSpan.class);
        assertEquals(1, spans.length); // the smile is drawn as its image, the rest stays text
        // The text before the emoji is 5 chars and the emoji is one surrogate pair of 2 chars, so
        // its span runs from 5 to 7, end exclusive, leaving the final ! outside it.
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));
    }

    /**
     * Reads, through Robolectric's shadow, the resource id that child i's drawable was created
     * from, and the tests compare these ids to see which dot shows which image. Child i must be an
     * ImageView.
     */
    static int res(PagerPointer p, int i) {
        return shadowOf(((ImageView) p.getChildAt(i)).getDrawable()).getCreatedFromResId();
    }

    @Test public void interestPagesHaveOnePointerDotEach() throws Exception {
        AppDriver d = new AppDriver();
        Store st = d.server.store;
        byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
        // Thirteen interests, named Interest 0 to Interest 12, each get a thumb image stored from
        // the png bytes in the driver's server store.
        for (int i = 0; i < 13; i++) st.named(st.interests, "Interest " + i, "thumb", st.image(st.putImage(png)));
        Store.User me = new Store.User();
        me.id = st.newId();
        me.name = "Alice";
        st.users.put(me.id, me);
        // A user is stored, logged in with its ticket saved to Preferences, made the current user
        // and given an opened database before the activity starts, so the fragment starts with
        // that user signed in.
        Preferences.get(d.app).setTicket(st.login(me));
        UserInfo info = new UserInfo();
        info.setId(me.id);
        AuthHelper.getInstance().setCurrentUser(info);
        DatabaseManager.getInstance(d.app).openCurrentUserDatabase();
        // The extra tells the activity which fragment class to host, here AddHotInterestFragment.
        Activity a = d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", AddHotInterestFragment.class.getName()));
        PagerPointer pointer = (PagerPointer) a.findViewById(R.id.pager_pointer);
        assertEquals(View.VISIBLE, pointer.getVisibility());
        assertEquals(2, pointer.getChildCount()); // 13 interests, 12 a page
        // At the start dot 0 and dot 1 must show different images, or the swap checked after the
        // page change would prove nothing.
        int selected = res(pointer, 0), other = res(pointer, 1);
        assertTrue(selected != other);
        ((ViewPager) d.all(ViewPager.class).get(0)).setCurrentItem(1);
        // The driver is settled after the page change so the pager's callbacks, and with them the
        // pointer's update, have run before the dots are read.
        d.settle();
        assertEquals(selected, res(pointer, 1)); // the dot follows the page
        assertEquals(other, res(pointer, 0));
    }

    /** The emoji panel told of a keyboard shorter than its least height (34% of the screen) keeps its emoji pages. */
    @Test public void emojiPanelKeepsItsPagesAfterAShortKeyboard() throws Exception {
        new AppDriver();
        Activity a = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // The panel is built in a bare visible activity with a null attribute set, so only its
        // defaults apply.
        EmotionLayout panel = new EmotionLayout(a, null);
        View screen = new View(a);
        // The same view is laid out first 470 px high and then 370 px high, and the panel is told
        // of each. The 100 px drop between the two is the short keyboard.
        screen.layout(0, 0, 320, 470);
        panel.updateKeyboardHeight(screen);
        screen.layout(0, 0, 320, 370); // a keyboard 100 px high
        panel.updateKeyboardHeight(screen);
        // The pager is the panel's first child. The check needs an explicit pixel height:
        // MATCH_PARENT and WRAP_CONTENT are negative and would fail it, as would a zero height.
        assertTrue(((ViewPager) panel.getChildAt(0)).getLayoutParams().height > 0);
    }

    /** The chat bubble's gesture layout: one tap reaches the listener's single-tap handler, two quick taps its double-tap one. */
    @Test public void gestureLayoutTellsASingleTapFromADoubleTap() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().visible().get();
        GestureFrameLayout layout = new GestureFrameLayout(a);
        // Both callbacks append to one builder, so its text records which handlers ran and in what
        // order.
        StringBuilder heard = new StringBuilder();
        layout.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override public void onSingleTap() { heard.append("single "); }
            @Override public void onDoubleTap() { heard.append("double "); }
        });
        // The first pass sends one tap and the second pass sends two. Each pass then idles the
        // main looper for a second, which runs any delayed tap callback and moves the clock on, so
        // the second pass's times start after the first pass is decided.
        for (int taps = 1; taps <= 2; taps++) {
            long t = SystemClock.uptimeMillis();
            for (int i = 0; i < taps; i++) {
                // Tap i is a DOWN at t + 150·i and an UP 50 ms later at the same point (10, 10).
                // In the second pass the second DOWN comes 100 ms after the first UP.
                for (MotionEvent e : new MotionEvent[] {MotionEvent.obtain(t + 150 * i, t + 150 * i, MotionEvent.ACTION_DOWN, 10, 10, 0),
                        MotionEvent.obtain(t + 150 * i, t + 150 * i + 50, MotionEvent.ACTION_UP, 10, 10, 0)}) {
                    layout.dispatchTouchEvent(e);
                    // An event is recycled only after it has been dispatched, which returns it to
                    // MotionEvent's pool.
                    e.recycle();
                }
            }
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        // The single tap must reach only onSingleTap and the pair only onDoubleTap, with no single
        // tap reported for the pair's first tap.
        assertEquals("single double ", heard.toString());
    }

    /** A finger on a row drags v upward from y by dy and rests before lifting, so the list stops without a fling. */
    public static void drag(View v, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t. The move comes at t + 50 and the lift at t + 400 at
        // the moved point, so 350 ms pass without motion before the finger lifts, and x stays at
        // 10 throughout.
        for (MotionEvent e : new MotionEvent[] {MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, y - dy, 0), MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 10, y - dy, 0)}) {
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        // Idling the main looper for a second lets work posted during the gesture run before the
        // caller checks its effects.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** The list and the recycler view tell "last item visible" when the user's scroll stops on it, not on layouts after loads. */
    @Test public void lastItemHeardOnlyAfterTheUsersScroll() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().visible().get();
        PullToRefreshListView list = new PullToRefreshListView(a);
        // A plain adapter of three rows built on the platform's simple_list_item_1 layout.
        list.setAdapter(new ArrayAdapter<>(a, android.R.layout.simple_list_item_1, new String[] {"Ann", "Ben", "Cy"}));
        RecyclerViewRefreshListView recycler = new RecyclerViewRefreshListView(a);
        // The layout manager is set before the adapter, because a RecyclerView without one lays
        // out no rows.
        recycler.getRefreshableView().setLayoutManager(new LinearLayoutManager(a));
        recycler.getRefreshableView().setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) { return new RecyclerView.ViewHolder(new TextView(a)) { }; }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { ((TextView) holder.itemView).setText("Row " + position); }
            @Override public int getItemCount() { return 3; }
        });
        for (PullToRefreshBase<?> pull : new PullToRefreshBase<?>[] {list, recycler}) {
            // A one-element array holds the count because the listener lambda can only capture
            // effectively final locals. A new array is made for each list.
            int[] heard = {0};
            pull.setOnLastItemVisibleListener(() -> heard[0]++);
            // Setting the content view replaces the previous list, so each list is checked on its
            // own.
            a.setContentView(pull);
            for (int i = 0; i < 3; i++) { // loads end and lay the list out again, the last row on screen
                // Each of the three rounds ends a refresh, asks for a new layout and idles the
                // looper so that layout actually happens.
                pull.onRefreshComplete();
                pull.getRefreshableView().requestLayout();
                ShadowLooper.idleMainLooper();
            }
            // None of these layouts may count as the user reaching the last item.
            assertEquals(0, heard[0]);
            // With y 20 and dy 100 the finger moves from 20 to -80 over the list, and exactly one
            // report must follow this single drag.
            drag(pull, 20, 100);
            assertEquals(1, heard[0]);
        }
    }
}
