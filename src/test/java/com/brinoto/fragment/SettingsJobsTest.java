/*
 * Drives the app's settings area end to end under Robolectric. Each test starts on the settings
 * screen of a logged-in user, reached from the home screen's profile tab and settings button, and
 * checks what a tap does both on screen and in the in-memory Store that answers the app's server
 * calls. setUp builds the user twice: once as a Store.User record for the server side and once as
 * the UserInfo the app holds as its current user. The tests act through AppDriver and read results
 * from the Store, Preferences and Robolectric's toast and dialog shadows.
 */
package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.LoginActivity;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.activity.TranslucentActivity;
import com.brinoto.db.DatabaseManager;
import com.brinoto.model.Gender;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.SchoolInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.prefs.Preferences;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.Utils;
import java.io.File;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Settings and push settings synced, feedback, change password, log out, my QR code, share. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    AppDriver d;
    Store st;
    Store.User me;
    /**
     * Kept so the logout test can check that the home screen started in setUp was destroyed.
     */
    Activity home;

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = new Store.User();
        // The id comes from the Store so that tickets, images and the QR link all refer to the
        // same user.
        me.id = st.newId();
        me.mobile = "13900000001";
        // Held in encoded form, which is the form changePassword later compares against.
        me.password = Utils.encodePassword("secret1");
        me.name = "Alice";
        // The Store keeps the bytes and returns an id; setUp reads that image back below for its
        // pattern.
        me.avatar = st.putImage(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        me.school = (String) st.school("North University", 1, null).get("id");
        st.users.put(me.id, me);
        // logged in the way LoginCallbacks stores a login
        Preferences.get(d.app).setTicket(st.login(me));
        // The client-side user mirrors the Store record: same id, name, avatar id and pattern, and
        // school name. myQrCode expects this name and school on screen.
        UserInfo info = new UserInfo();
        info.setId(me.id);
        info.setName(me.name);
        info.setGender(Gender.Female);
        Map<String, Object> img = st.image(me.avatar);
        ImageInfo avatar = new ImageInfo();
        avatar.setId(me.avatar);
        avatar.setPattern((String) img.get("pattern"));
        info.setAvatar(avatar);
        SchoolInfo school = new SchoolInfo();
        school.setName("North University");
        info.setSchool(school);
        AuthHelper.getInstance().setCurrentUser(info);
        // Opened after the current user is set and before any screen starts.
        DatabaseManager.getInstance(d.app).openCurrentUserDatabase();
        // home, the "me" tab, then the settings button of its action bar
        home = d.start(new Intent(d.app, MainTabActivity.class));
        d.tap(d.view(R.id.main_tab_profile));
        d.tapImage(R.drawable.ic_setting);
        // follow makes the screen opened by the last tap the driver's current one, so every test
        // begins on the settings screen.
        d.follow();
    }

    /** Taps a row of the settings screen and follows the screen it opens. */
    Activity row(int id) throws Exception {
        d.tap(d.view(id));
        // Asserting non-null makes a row that opens nothing fail here rather than at a later
        // lookup.
        Activity next = d.follow();
        assertNotNull(next);
        return next;
    }

    @Test public void settingsAndPushSettingsSynced() throws Exception {
        // d.current is cast to the support FragmentActivity to reach the fragment in
        // fragment_holder.
        assertTrue(((android.support.v4.app.FragmentActivity) d.current).getSupportFragmentManager().findFragmentById(R.id.fragment_holder) instanceof SettingFragment);
        // a tap on a switch is one performClick (AppDriver.tap would click a switch with no click listener twice)
        d.view(R.id.unreadable_switch).performClick();
        d.settle();
        assertEquals(Boolean.TRUE, me.settings.get("unReadable"));
        // The default false means this only passes if true was actually written locally, besides
        // reaching the server record above.
        assertTrue(Preferences.get(d.app).getBoolean("unReadable", false));

        row(R.id.push_setting_row);
        View push = d.view(R.id.push_switch);
        // The switch must start checked, so the touch pair below is what turns it off.
        assertTrue(((android.widget.CompoundButton) push).isChecked());
        // a finger lifted on the switch, as the screen's touch listener takes it
        push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        push.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        d.settle();
        assertEquals(Boolean.FALSE, me.settings.get("pushMessage"));
        // The default true means a missing key would fail the check, not pass it.
        assertFalse(Preferences.get(d.app).getBoolean("pushMessage", true));
        assertFalse(((android.widget.CompoundButton) push).isChecked());
    }

    @Test public void unreadableSwitchRevertsOnceWhenSyncFails() throws Exception {
        // the server refuses the change: the switch goes back, and no further request follows
        d.server.route("config/boolean", r -> { throw new standin.StandInServer.ApiError(50000, "busy"); });
        d.view(R.id.unreadable_switch).performClick();
        d.settle();
        assertFalse(((android.widget.CompoundButton) d.view(R.id.unreadable_switch)).isChecked());
        // Read under the list's lock. A count of exactly one shows that switching back after the
        // failure did not itself send another sync.
        synchronized (d.server.requests) { assertEquals(1, d.server.requests.stream().filter(r -> r.startsWith("config/boolean ")).count()); }
    }

    @Test public void feedback() throws Exception {
        row(R.id.feedback_row);
        assertEquals(d.current.getString(R.string.feedback_title), d.barTitle());
        // With the content empty, this tap must store no feedback.
        d.tap(d.view(R.id.feedback_button));
        assertTrue(st.feedbacks.isEmpty());
        d.type((EditText) d.view(R.id.feedback_content), "Great app");
        d.tap(d.view(R.id.feedback_button));
        assertEquals(1, st.feedbacks.size());
        assertEquals("Great app", st.feedbacks.get(0).get("content"));
        assertEquals(d.current.getString(R.string.feedback_back_success_toast), ShadowToast.getTextOfLatestToast());
    }

    void changePassword(String old, String pw) throws Exception {
        d.type((EditText) d.view(R.id.old_password), old);
        d.type((EditText) d.view(R.id.new_password), pw);
        d.type((EditText) d.view(R.id.confirm_password), pw);
        d.tap(d.view(R.id.button_submit));
    }

    /**
     * Native graphics mode lets Robolectric render real pixels for the snapshot and give views a
     * measured height.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void changePassword() throws Exception {
        Activity a = row(R.id.update_password_row);
        // the fields say what goes in them and hide what is typed; a field's clear button empties it
        EditText old = (EditText) d.view(R.id.old_password);
        // The hint is checked against the exact text the screen sets.
        assertEquals("请输入当前密码", old.getHint().toString());
        assertTrue(old.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
        d.type(old, "typo");
        TextView clear = (TextView) d.view(R.id.button_clear_old_password);
        assertEquals(a.getString(R.string.message_clear), clear.getText().toString());
        assertTrue(clear.isShown() && clear.getHeight() > 0);
        d.snap("102-password");
        d.tap(clear);
        assertEquals("", old.getText().toString());
        // A wrong current password shows this error toast, leaves the stored password as it was
        // and keeps the screen open.
        changePassword("wrong11", "newpass1");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Utils.encodePassword("secret1"), me.password);
        assertFalse(a.isFinishing());
        // With the right current password, the new one is stored encoded and the screen finishes.
        changePassword("secret1", "newpass1");
        assertEquals(Utils.encodePassword("newpass1"), me.password);
        assertEquals(a.getString(R.string.update_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test public void logout() throws Exception {
        // Two files must survive until log-out: one in the cache directory and one in the files
        // directory with a 32-character hex name. Both are expected to be deleted.
        File cached = new File(d.app.getCacheDir(), "img.tmp");
        assertTrue(cached.createNewFile());
        File named = new File(d.app.getFilesDir(), "0123456789abcdef0123456789abcdef");
        assertTrue(named.createNewFile());
        // No settle follows this tap, so the checks expect local state to be cleared by the time
        // the tap returns.
        d.tap(d.view(R.id.logout_row));
        // the pinned https logout call cannot reach the stand-in; its failure is caught and the local state cleared
        assertFalse(AuthHelper.getInstance().isLogined());
        assertTrue(android.text.TextUtils.isEmpty(Preferences.get(d.app).getTicket()));
        assertFalse(cached.exists());
        assertFalse(named.exists());
        Activity settings = d.current;
        assertTrue(d.follow() instanceof LoginActivity);
        // the screens the log-out finished are gone with their windows: no home is drawn again without a user
        for (Activity a : new Activity[] {home, settings}) assertTrue(a.isDestroyed() && !a.getWindow().getDecorView().isAttachedToWindow());
        // The Store still maps a ticket to this user, so only the client's copy of the login is
        // gone.
        assertTrue(st.tickets.containsValue(me.id));
    }

    /** My code shows my name and school; a long press saves the card, and the saved picture reads as my link. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void myQrCode() throws Exception {
        // The my-QR-code row of the settings screen.
        row(R.id.view_8);
        assertNotNull(d.text("Alice"));
        assertNotNull(d.text("North University"));
        assertNotNull(((ImageView) d.view(R.id.qrcode_view)).getDrawable());
        // the code fades in over 300 ms; no frame is drawn here to move that clock, so it is let run out as on a phone
        d.view(R.id.qrcode_view).getAnimation().setStartTime(-1000);
        d.snap("105-my-qr");
        // The long press opens a dialog with a list of actions, and the first item is the save
        // action.
        d.hold(d.view(R.id.container));
        d.finger(((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_items)).getChildAt(0));
        // The save finishes later, so this polls up to 200 times, about 50 ms apart (around ten
        // seconds), running main-looper tasks until the success toast appears.
        for (int i = 0; i < 200 && !d.app.getString(R.string.image_save_success).equals(ShadowToast.getTextOfLatestToast()); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The card is expected under the public Pictures directory, in a file whose name ends with
        // the user's id.
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "ExampleApp/IMG_QR_CODE_" + me.id + ".jpg");
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(saved.getPath());
        int w = picture.getWidth(), h = picture.getHeight();
        int[] pixels = new int[w * h];
        picture.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing turns the pixels into luminance, binarizes them and decodes. If no code is found,
        // decode throws and the test fails.
        com.google.zxing.BinaryBitmap code = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, pixels)));
        assertEquals("http://app.example/r?t=7&i=" + me.id, new com.google.zxing.MultiFormatReader().decode(code).getText());
    }

    @Test public void shareToWechatAndWeibo() throws Exception {
        // The share row opens a translucent screen that shows a dialog grid of share targets.
        assertTrue(row(R.id.view_4) instanceof TranslucentActivity);
        Dialog grid = ShadowDialog.getLatestDialog();
        assertTrue(grid.isShowing());
        // Both targets are expected to refuse with this same toast.
        String refused = d.current.getString(R.string.share_genernal_toast_forbiden);
        d.tap(grid.findViewById(R.id.dialog_share_wechat));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        // Clearing the toast shadow means the next check cannot pass on the toast left by the
        // first tap.
        ShadowToast.reset();
        d.tap(grid.findViewById(R.id.dialog_share_sina_weibo));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }
}
