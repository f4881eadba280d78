/*
 * Seeds the driver's server store with two users and one message from the second user to the
 * first. It then walks from a launch to the login screen and tries a rejected login, then an
 * accepted one. After that it checks which server requests came after the login and taps all five
 * home tabs, checking the tab index, the fragment in fragment_holder and the bar title each time.
 * A last launch checks that a logged-in user goes straight to MainTabActivity.
 */
package com.brinoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.fragment.ChatFragment;
import com.brinoto.fragment.LandingPageFragment;
import com.brinoto.fragment.MatchHolderFragment;
import com.brinoto.fragment.NewFeedFragment;
import com.brinoto.fragment.ProfileFragment;
import com.brinoto.fragment.WaterfallHolderFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** From the launcher: landing page, phone + password login (wrong, then right), home and its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Adds a user under a fresh store id. The password is saved after passing through
     * Utils.encodePassword, not as plain text, and the avatar is a three-byte image put into the
     * store.
     */
    private static Store.User user(Store st, String mobile, String password, String name) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.uniqueId = "u" + u.id;
        u.mobile = mobile;
        u.password = com.brinoto.utils.Utils.encodePassword(password);
        u.name = name;
        u.avatar = st.putImage(new byte[] {1, 2, 3});
        st.users.put(u.id, u);
        return u;
    }

    private static Fragment shown(Activity a) {
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /**
     * Looks up the fields and the button through d.current, so callers must point d.current at the
     * login activity first.
     */
    private void login(AppDriver d, String phone, String password) throws Exception {
        d.type((EditText) d.current.findViewById(R.id.login_phone), phone);
        d.type((EditText) d.current.findViewById(R.id.login_password), password);
        d.tap(d.current.findViewById(R.id.login_button));
    }

    @Test public void landingLoginHomeTabs() throws Exception {
        AppDriver d = new AppDriver();
        Store st = d.server.store;
        Store.User me = user(st, "13800000001", "secret1", "Alice");
        Store.User bob = user(st, "13800000002", "secret2", "Bob");
        Store.Msg m = new Store.Msg();
        m.id = st.newId();
        m.orderId = st.orderIds.incrementAndGet();
        m.time = System.currentTimeMillis();
        m.type = 1;
        m.from = bob.id;
        m.to = me.id;
        m.text = "hi Alice";
        st.msgs.add(m);

        d.launch();
        Activity login = d.follow();
        assertTrue(login instanceof LoginActivity);
        assertTrue(shown(login) instanceof LandingPageFragment);
        assertNull(d.barTitle()); // the landing page draws its own top

        d.tap(login.findViewById(R.id.landing_login));
        assertEquals(login.getString(R.string.login_title), d.barTitle());
        login(d, "13800000001", "wrong");
        assertEquals(login.getString(R.string.toast_invalid_credential), ShadowToast.getTextOfLatestToast());
        // A rejected login starts no activity, so follow returns null.
        assertNull(d.follow());

        // d.current is pointed back at the login screen because login() finds its fields through
        // it.
        d.current = login;
        login(d, "13800000001", "secret1");
        Activity home = d.follow();
        assertTrue("after login: " + home + ", toasts " + ShadowToast.shownToastCount() + ", tickets " + st.tickets.size() + ", login finishing " + login.isFinishing(), home instanceof MainTabActivity);
        // the services the login started, run as on a phone, fetched my profile and the config
        List<String> calls = d.server.requests;
        // Only requests from the last "login 1" onward count, so the profile and config fetches
        // must come after the successful login. If "login 1" was never recorded, lastIndexOf gives
        // -1 and subList throws.
        assertTrue(calls.subList(calls.lastIndexOf("login 1"), calls.size()).containsAll(List.of("user/info/profile 1", "config 1")));
        MainTabActivity tabs = (MainTabActivity) home;
        assertEquals(MainTabActivity.TAB_MATCH, tabs.getCurrentTab());
        assertTrue(shown(home) instanceof MatchHolderFragment);

        Class<?>[] expected = {MatchHolderFragment.class, WaterfallHolderFragment.class, NewFeedFragment.class, ChatFragment.class, ProfileFragment.class};
        int[] ids = {R.id.main_tab_match, R.id.main_tab_waterfall, R.id.main_tab_feed, R.id.main_tab_chat, R.id.main_tab_profile};
        // Going from index 4 down to 0 makes every tap switch tabs. Home opens on TAB_MATCH, which
        // the check at i = 0 shows is index 0, so that tab is tapped last.
        for (int i = ids.length - 1; i >= 0; i--) {
            d.current = home;
            d.tap(home.findViewById(ids[i]));
            assertEquals(i, tabs.getCurrentTab());
            assertEquals(expected[i], shown(home).getClass());
            // match and explore draw their own top; feed, chat and me keep the app's titled bar
            assertEquals(i <= MainTabActivity.TAB_WATERFALL, d.barTitle() == null);
            if (i == MainTabActivity.TAB_FEED) assertEquals(home.getString(R.string.main_tab_feed_label), d.barTitle());
            // The chat tab must show the sender of the message seeded above.
            if (i == MainTabActivity.TAB_CHAT) assertNotNull(d.text("Bob"));
        }

        // launched again while logged in: straight to home
        d.launch();
        assertTrue(d.follow() instanceof MainTabActivity);
    }
}
