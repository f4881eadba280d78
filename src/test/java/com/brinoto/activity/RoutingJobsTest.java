package com.brinoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.db.DatabaseManager;
import com.brinoto.fragment.AddHotInterestFragment;
import com.brinoto.fragment.CommonWebViewFragment;
import com.brinoto.fragment.JiemoUserFragment;
import com.brinoto.fragment.SplashImageFragment;
import com.brinoto.fragment.new_login.fragment.NewRegisterHolderFragment;
import com.brinoto.fragment.new_login.fragment.UserAgreementFragment;
import com.brinoto.login.fragment.RegisterHolderFragment;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.qrscan.fragment.QrWebViewFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.PushService;
import com.brinoto.utils.Utils;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import standin.Store;

/** Ad splash, tiny screens, agreement, password registration, forced re-login, deep links, in-app links, Getui pushes, notifications. */
@RunWith(RobolectricTestRunner.class)
public class RoutingJobsTest {
    AppDriver d;
    Store st;
    Store.User me, bob;

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = user("Alice", "13900000011");
        bob = user("Bob", "13900000012");
    }

    Store.User user(String name, String mobile) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.uniqueId = "u" + u.id;
        u.mobile = mobile;
        // The password is stored in the app's encoded form, so logging in with "secret1" matches
        // it.
        u.password = Utils.encodePassword("secret1");
        u.name = name;
        u.avatar = st.putImage(jpeg());
        // Every user gets an avatar image and a level-1 school created in the store.
        u.school = (String) st.school("North University", 1, null).get("id");
        st.users.put(u.id, u);
        return u;
    }

    static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A blank 32×32 bitmap compressed at quality 90 gives real JPEG bytes. These serve as
        // avatars, the ad image and the file the gallery answer points to.
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Logged in the way LoginCallbacks leaves it: ticket, account, user config. */
    String loginAs(Store.User u) throws Exception {
        // The ticket comes from the store itself, so the server accepts it until the store's
        // tickets are cleared, as rejectedTicketForcesReLogin does.
        String ticket = st.login(u);
        Preferences.get(d.app).setTicket(ticket);
        Preferences.get(d.app).setUserAccount(u.mobile);
        UserConfigInfo config = new UserConfigInfo();
        config.setUniqueId(u.uniqueId);
        // The user info is the server's own JSON for u, parsed by the app's model, so the app
        // holds the same fields a login response carries.
        config.setUser(UserInfo.fromJson(StandInServer.JSON.writeValueAsString(st.userJson(u))));
        AuthHelper.getInstance().setCurrentUserConfig(config);
        return ticket;
    }

    static Fragment shown(Activity a) {
        // Returns the fragment in R.id.fragment_holder. The cast throws for an activity that is
        // not a FragmentActivity.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Follows started activities until one shows the given fragment (or none is left). */
    Activity followTo(Class<?> fragment) throws Exception {
        // Each follow() moves to the next started activity. Activities without fragments, or
        // showing a different fragment, are passed over, and a null from follow() ends the search.
        for (Activity a; (a = d.follow()) != null; ) if (a instanceof FragmentActivity && fragment.isInstance(shown(a))) return a;
        return null;
    }

    /** The manifest's activity for an intent from another app, as the system resolves it. */
    Intent resolved(Intent i) {
        // Resolves the intent as another app would send it. Exactly one match is required, so a
        // filter matching no activity or two activities fails here before any routing is checked.
        List<android.content.pm.ResolveInfo> r = d.app.getPackageManager().queryIntentActivities(i, 0);
        assertEquals(1, r.size());
        // setClassName changes i itself, making it explicit, and returns it.
        return i.setClassName(d.app, r.get(0).activityInfo.name);
    }

    static TextView inDialog(String text) {
        // Searches the whole decor view of the most recent dialog, which reaches the dialog's
        // buttons as TextViews.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static TextView find(View v, String text) {
        // Depth-first search that returns the first TextView whose characters equal text.
        // contentEquals compares against the CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static void pickItem(int position) {
        // performItemClick needs a row view, so the adapter builds one for the position; the
        // position also serves as the row id.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    void answer(Intent data) throws Exception {
        // Takes the newest activity the current one started for a result, and delivers RESULT_OK
        // with data back as the picked app would. The non-null check catches a tap that started
        // nothing.
        ShadowActivity.IntentForResult sent = shadowOf(d.current).getNextStartedActivityForResult();
        assertNotNull(sent);
        shadowOf(d.current).receiveResult(sent.intent, Activity.RESULT_OK, data);
        d.settle();
    }

    /** The server's current ad: Bob's page, shown for a minute. */
    void serveAd() {
        long now = System.currentTimeMillis();
        // The ad is active now: it started one second ago and ends an hour ahead. Its gotoPage
        // uses t=7 with i naming `bob`, the same form the type-7 deep links use to open a user
        // page.
        st.splash = Store.map("image", st.image(st.putImage(jpeg())), "gotoPage", Store.map("t", 7, "i", bob.id),
                "startTime", now - 1000, "endTime", now + 3600_000, "duration", 60_000);
    }

    @Test public void adSplashOpensItsTarget() throws Exception {
        serveAd();
        loginAs(me);
        d.launch();
        assertTrue(d.follow() instanceof MainTabActivity);
        // the next launch shows the ad the last one cached; a tap opens the page it names
        d.launch();
        Activity ad = d.follow();
        assertTrue(shown(ad) instanceof SplashImageFragment);
        d.tap(ad.findViewById(R.id.image_view));
        // The tap finishes the ad screen before its target starts.
        assertTrue(ad.isFinishing());
        // The target may sit behind other started activities, so followTo walks on until the user
        // page appears.
        Activity page = followTo(JiemoUserFragment.class);
        assertTrue(page instanceof GotoPageFragmentActivity);
        assertNotNull(d.text("Bob"));
    }

    @Test public void adTargetNeedsALogin() throws Exception {
        serveAd();
        d.launch();
        // Without a login, the first launch still fetches the ad; the second launch below shows
        // it.
        assertTrue(d.follow() instanceof LoginActivity);
        d.launch();
        Activity ad = d.follow();
        assertTrue(shown(ad) instanceof SplashImageFragment);
        d.tap(ad.findViewById(R.id.image_view));
        // The ad's target needs a login, so the tap leads to the login screen instead of the user
        // page.
        assertTrue(d.follow() instanceof LoginActivity);
    }

    /**
     * A 100×100 dp screen at mdpi sends the launcher to ForbiddenActivity.
     */
    @Config(qualifiers = "w100dp-h100dp-mdpi")
    @Test public void tinyScreenIsBlocked() throws Exception {
        d.launch();
        Activity blocked = d.follow();
        assertTrue(blocked instanceof ForbiddenActivity);
        d.tap(blocked.findViewById(R.id.back));
        assertTrue(blocked.isFinishing());
    }

    @Test public void userAgreementFromTheCodePage() throws Exception {
        d.launch();
        d.follow();
        d.tap(d.view(R.id.landing_register));
        d.follow();
        // NewRegisterHolderFragment keeps its pages in a static array. The steps pass page 0, type
        // the phone on page 1 and submit, then open the agreement from page 2.
        d.tap(NewRegisterHolderFragment.fragments[0].getView().findViewById(R.id.tv_submit));
        d.type((EditText) NewRegisterHolderFragment.fragments[1].getView().findViewById(R.id.et_phone_num), "13900000013");
        d.tap(NewRegisterHolderFragment.fragments[1].getView().findViewById(R.id.tv_submit));
        d.tap(NewRegisterHolderFragment.fragments[2].getView().findViewById(R.id.login_agreement));
        Activity agreement = d.follow();
        assertTrue(shown(agreement) instanceof UserAgreementFragment);
        // The agreement page must show the user_agreement string in one of its views.
        assertNotNull(d.text(agreement.getString(R.string.user_agreement)));
        d.tap(agreement.findViewById(R.id.return_button));
        assertTrue(agreement.isFinishing());
    }

    @Test public void registerWithPasswordThenAutoLogin() throws Exception {
        String mobile = "13600000006";
        java.util.Map<String, Object> school = st.school("South University", 1, null);
        // The academy is a level-2 entry whose parent is the new school's id, so the school page's
        // academy list has it to pick at index 0.
        java.util.Map<String, Object> academy = st.school("Physics", 2, (String) school.get("id"));
        d.launch();
        Activity login = d.follow();
        d.tap(d.view(R.id.landing_login));
        d.tap(d.view(R.id.login_forget_password));
        d.follow();
        d.type((EditText) d.view(R.id.editText_phone), mobile);
        d.tap(d.view(R.id.button_send_code));
        // Asking for a code for an unregistered number stores no code, shows the unregistered
        // toast and offers registration in a dialog.
        assertNull(st.codes.get(mobile));
        assertEquals(d.current.getString(R.string.meta_code_unregistered), ShadowToast.getTextOfLatestToast());
        d.tap(inDialog(d.current.getString(R.string.register_now)));
        assertTrue(shown(d.current) instanceof RegisterHolderFragment);
        EditText phone = (EditText) d.view(R.id.register_phone_input);
        // Registration starts with the number already typed on the forgot-password page.
        assertEquals(mobile, phone.getText().toString());

        // harmless mistake: no password, no code is sent
        d.type((EditText) d.view(R.id.register_name_input), "Erin");
        ((RadioGroup) d.view(R.id.rg_gender)).check(R.id.female);
        d.tap(d.view(R.id.next_button));
        assertEquals(d.current.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());
        assertNull(st.codes.get(mobile));
        d.type((EditText) d.view(R.id.register_password_input), "secret6");
        d.tap(d.view(R.id.next_button));
        String code = st.codes.get(mobile);
        assertNotNull(code);

        View verify = page(1);
        // a wrong code is refused with the server's words; next waits for a new code and nobody is registered
        d.type((EditText) verify.findViewById(R.id.register_code_input), code.equals("0000") ? "1111" : "0000");
        d.tap(verify.findViewById(R.id.next_button));
        // The expected toast text is the server's own error message, shown unchanged.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(verify.findViewById(R.id.next_button).isEnabled());
        // No user exists yet; the account is created only from the last page.
        assertNull(st.byMobile(mobile));
        d.type((EditText) verify.findViewById(R.id.register_code_input), code);
        d.tap(verify.findViewById(R.id.next_button));

        View schoolPage = page(2);
        d.tap(schoolPage.findViewById(R.id.college_name));
        Activity pick = d.follow();
        // The school picker searches by the typed text; settle lets the search answer arrive
        // before the result is tapped.
        d.type(pick.findViewById(R.id.header_search_et), "South");
        d.settle();
        d.tap(d.text("South University"));
        d.tap(schoolPage.findViewById(R.id.academy_name));
        pickItem(0);
        d.tap(schoolPage.findViewById(R.id.grade_value));
        // The grade dialog is accepted with the value it opens on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        d.settle();
        d.tap(schoolPage.findViewById(R.id.next_button));

        View avatarPage = page(3);
        // A real JPEG file in the cache dir gives the crop step a file it can decode.
        File jpg = new File(d.app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) { out.write(jpeg()); }
        d.tap(avatarPage.findViewById(R.id.avatar_view));
        // Row 1 of the avatar menu starts a picker for a result, which answer() then replies to.
        pickItem(1);
        answer(new Intent().setData(Uri.fromFile(jpg))); // the gallery's answer
        d.crop();
        d.tap(avatarPage.findViewById(R.id.next_button));

        Store.User u = st.byMobile(mobile);
        assertNotNull(u);
        assertEquals("Erin", u.name);
        // Gender 2 is what the checked female button stores.
        assertEquals(2, u.gender);
        assertEquals(academy.get("id"), u.academy);
        // The server stores the encoded form of the typed password, the same encoding the login
        // path uses.
        assertEquals(Utils.encodePassword("secret6"), u.password);
        assertNotNull(u.avatar);
        assertTrue(AuthHelper.getInstance().isLogined());
        assertEquals(u.id, AuthHelper.getInstance().getCurrentUser().getId());
        // home opens with the interest picker over it; the login screen under the flow is closed by the finish-others broadcast
        assertTrue(login.isFinishing());
        Activity home = d.follow();
        assertTrue(home instanceof MainTabActivity);
        Activity interests = d.follow();
        assertTrue(shown(interests) instanceof AddHotInterestFragment);
        // Back from the interest picker returns to home, not to the login screen underneath.
        d.back();
        assertEquals(home, d.current);
    }

    /** Back from registration to the forgotten-password page, then "register now" again: the account page is there anew. */
    @Test public void registerAgainAfterBack() throws Exception {
        String mobile = "13600000007";
        d.launch();
        d.follow();
        d.tap(d.view(R.id.landing_login));
        d.tap(d.view(R.id.login_forget_password));
        d.follow();
        d.type((EditText) d.view(R.id.editText_phone), mobile);
        d.tap(d.view(R.id.button_send_code));
        d.tap(inDialog(d.current.getString(R.string.register_now)));
        // Backing out of registration returns to the forgot-password page in the same activity.
        d.back();
        assertFalse(shown(d.current) instanceof RegisterHolderFragment);
        d.tap(d.view(R.id.button_send_code));
        d.tap(inDialog(d.current.getString(R.string.register_now)));
        EditText phone = (EditText) d.view(R.id.register_phone_input);
        // The account page must be shown again and be prefilled with the number typed earlier.
        assertTrue(phone != null && phone.isShown());
        assertEquals(mobile, phone.getText().toString());
    }

    /** The view of the old registration pager's page i (the holder keeps its pages). */
    View page(int i) throws Exception {
        // Reads RegisterHolderFragment's private "pages" array by reflection. Index i is the pager
        // position: 1 is the code page, 2 the school page and 3 the avatar page, as the
        // registration test uses them. Renaming the field makes this throw NoSuchFieldException.
        java.lang.reflect.Field f = RegisterHolderFragment.class.getDeclaredField("pages");
        f.setAccessible(true);
        return ((Fragment[]) f.get(shown(d.current)))[i].getView();
    }

    @Test public void rejectedTicketForcesReLogin() throws Exception {
        loginAs(me);
        // Clearing every ticket makes the stored one invalid while the app still counts itself as
        // logged in.
        st.tickets.clear();
        // the "me" tab asks the server for the profile with the stored ticket
        Activity home = d.start(new Intent(d.app, MainTabActivity.class));
        // Tapping the profile tab sends the request the server now rejects.
        d.tap(home.findViewById(R.id.main_tab_profile));
        assertEquals(d.app.getString(R.string.login_error_forced), ShadowToast.getTextOfLatestToast());
        assertFalse(AuthHelper.getInstance().isLogined());
        assertTrue(home.isFinishing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags are compared exactly: a new task that clears the old one, so Back cannot
        // return to the home screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test public void deepLinkAndSharedImage() throws Exception {
        // not logged in: the link only starts the app
        d.start(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://j/smart?t=7&i=" + bob.id))));
        // Without a login, the link goes through the splash to the login screen and does not open
        // the page it names.
        assertTrue(d.follow() instanceof SplashActivity);
        assertTrue(d.follow() instanceof LoginActivity);

        loginAs(me);
        // harmless mistake: a link without a page type opens nothing
        Activity handler = d.start(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://j/smart?m=hello"))));
        // The link handler finishes at once and starts nothing.
        assertTrue(handler.isFinishing());
        assertNull(d.follow());
        d.start(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://j/smart?t=7&i=" + bob.id))));
        assertTrue(followTo(JiemoUserFragment.class) instanceof GotoPageFragmentActivity);
        assertNotNull(d.text("Bob"));

        // A shared image opens home on the chat tab.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/1"));
        d.start(resolved(send));
        Activity tabs = d.follow();
        assertTrue(tabs instanceof MainTabActivity);
        assertEquals(MainTabActivity.TAB_CHAT, ((MainTabActivity) tabs).getCurrentTab());
    }

    @Test public void inAppLinksInWebPages() throws Exception {
        loginAs(me);
        // a web page the app opens (a push or link of type 10), with a link to Bob's page in it
        d.start(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://j/smart?t=10&i=" + Uri.encode("http://pages.example/a")))));
        Activity web = followTo(CommonWebViewFragment.class);
        assertNotNull(web);
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // A true return means the app handles the brinoto link itself. A type-10 link inside the
        // page loads its decoded address in the same web view, as the last loaded URL shows.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "brinoto://j/smart?t=10&i=" + Uri.encode("http://pages.example/b")));
        assertEquals("http://pages.example/b", shadowOf(view).getLastLoadedUrl());
        // A type-7 link from inside the page opens the user page in a new activity.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "brinoto://j/smart?t=7&i=" + bob.id));
        assertTrue(followTo(JiemoUserFragment.class) != null);
        assertNotNull(d.text("Bob"));

        // the page a scanned code names, opened as the scanner opens it
        android.os.Bundle args = new android.os.Bundle();
        args.putString("web_url", "http://pages.example/qr");
        args.putBoolean("autoclose", false);
        // The extras name the fragment class to host and the argument bundle to give it.
        Activity qr = d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", QrWebViewFragment.class.getName())
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args));
        WebView qrView = (WebView) qr.findViewById(R.id.web_view);
        // The scan page's web client must intercept the same user-page link.
        assertTrue(shadowOf(qrView).getWebViewClient().shouldOverrideUrlLoading(qrView, "brinoto://j/smart?t=7&i=" + bob.id));
        assertTrue(followTo(JiemoUserFragment.class) != null);
    }

    @Test public void secureWebPageLoadsItsOwnAddress() throws Exception {
        loginAs(me);
        // a web page link of type 10 with an https address loads that address, with no http:// put in front
        d.start(resolved(new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://j/smart?t=10&i=" + Uri.encode("https://pages.example/a")))));
        WebView view = (WebView) followTo(CommonWebViewFragment.class).findViewById(R.id.web_view);
        // Only the prefix is checked, because the app appends a query string after "?". The
        // message argument prints the loaded URL if the check fails.
        assertTrue(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastLoadedUrl().startsWith("https://pages.example/a?"));
    }

    @Test public void getuiClientIdAndPushNotification() throws Exception {
        loginAs(me);
        Preferences.get(d.app).setSwitchSound(false);
        // With sound off and vibration on, the notification must carry exactly DEFAULT_VIBRATE in
        // its defaults.
        Preferences.get(d.app).setSwitchVibrate(true);
        // the Getui SDK hands the app its client id; the app registers it with the server
        d.app.sendBroadcast(new Intent("com.igexin.sdk.action.jiemo").setPackage(d.app.getPackageName()).putExtra("action", 10002).putExtra("clientid", "cid-42"));
        d.settle();
        // Uploading the client id finishes off the main looper, so the loop polls the store for up
        // to about 5 seconds (100 × 50 ms).
        for (int i = 0; i < 100 && me.extra.get("getuiClient") == null; i++) Thread.sleep(50);
        assertEquals("cid-42", me.extra.get("getuiClient"));

        // a payload while the app is in the background becomes a notification that opens its page
        PushService.setAppForeGround(false);
        // t=7 and i name `bob`'s user page; m becomes the notification text.
        String payload = "{\"t\":7,\"i\":\"" + bob.id + "\",\"m\":\"Bob looked at your page\"}";
        d.app.sendBroadcast(new Intent("com.igexin.sdk.action.jiemo").setPackage(d.app.getPackageName()).putExtra("action", 10001).putExtra("payload", payload.getBytes("UTF-8")));
        d.settle();
        NotificationManager nm = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Bob looked at your page", shadowOf(n).getContentText());
        assertEquals(Notification.DEFAULT_VIBRATE, n.defaults);
        // Starting the notification's saved content intent opens the user page.
        d.start(shadowOf(n.contentIntent).getSavedIntent());
        assertTrue(shown(d.current) instanceof JiemoUserFragment);
    }

    @Test public void getuiClientIdUnboundOnUnregister() throws Exception {
        loginAs(me);
        d.app.sendBroadcast(new Intent("com.igexin.sdk.action.jiemo").setPackage(d.app.getPackageName()).putExtra("action", 10002).putExtra("clientid", "cid-42"));
        d.settle();
        for (int i = 0; i < 100 && me.extra.get("getuiClient") == null; i++) Thread.sleep(50);
        assertEquals("cid-42", me.extra.get("getuiClient"));
        // unregistering tells the server to drop the client id and forgets the stored one
        PushService.from(d.app).unregisterPush();
        d.settle();
        // Dropping the client id on the server also runs off the main looper, so the loop polls
        // until it is gone.
        for (int i = 0; i < 100 && me.extra.get("getuiClient") != null; i++) Thread.sleep(50);
        assertNull(me.extra.get("getuiClient"));
        // The forgotten client id reads back as the empty string, not null.
        assertEquals("", PushService.from(d.app).getGetuiPushCid());
    }

    /**
     * Delivers a payload with action 10001 as UTF-8 bytes to the app's own receiver, then settles.
     */
    void getuiPayload(String json) throws Exception {
        d.app.sendBroadcast(new Intent("com.igexin.sdk.action.jiemo").setPackage(d.app.getPackageName()).putExtra("action", 10001).putExtra("payload", json.getBytes("UTF-8")));
        d.settle();
    }

    @Test public void notificationRules() throws Exception {
        loginAs(me);
        NotificationManager nm = (NotificationManager) d.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // in the foreground a push is handled in the app only
        PushService.setAppForeGround(true);
        // Type 2 with pchat "s1" is a chat message; in the foreground it posts no notification.
        getuiPayload("{\"t\":2,\"i\":\"" + bob.id + "\",\"m\":\"Bob: hi\",\"pchat\":\"s1\"}");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // in the background with sound and vibration off: one silent notification per chat, counting its messages
        PushService.setAppForeGround(false);
        Preferences.get(d.app).setSwitchSound(false);
        Preferences.get(d.app).setSwitchVibrate(false);
        getuiPayload("{\"t\":2,\"i\":\"" + bob.id + "\",\"m\":\"Bob: hi\",\"pchat\":\"s1\"}");
        // A second payload for the same pchat updates the one notification instead of adding
        // another. The text becomes push_prefix for a count of 2 followed by the latest message.
        getuiPayload("{\"t\":2,\"i\":\"" + bob.id + "\",\"m\":\"Bob: there\",\"pchat\":\"s1\"}");
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(d.app.getString(R.string.push_prefix, 2) + "Bob: there", shadowOf(shown.get(0)).getContentText());
        // Defaults of 0 mean neither sound nor vibration.
        assertEquals(0, shown.get(0).defaults);
    }
}
