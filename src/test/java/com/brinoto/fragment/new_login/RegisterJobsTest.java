/*
 * Drives two account flows end to end on a Robolectric app, checking both the screens and the
 * records the server store keeps. Registration walks the register holder's pages by index: it
 * types a phone number, reads the SMS code the server put in its code map, picks an academy and a
 * grade from dialogs, names the user, returns a gallery picture and crops it, then checks the
 * created user, the login state and the start of the main tab screen. The reset test seeds a user
 * with an encoded password and shows that a short number and a wrong code leave it unchanged
 * before the right code replaces it. Small helpers look up page views, click dialog rows, answer
 * result requests, measure label contrast and scan started activities.
 */
package com.brinoto.fragment.new_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.fragment.new_login.fragment.NewRegisterHolderFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.utils.Utils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Register with phone and SMS code through the seven pages; reset a forgotten password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

    /** LocalBroadcastManager keeps the previous test's application in a static; start each test without it. */
    @Before public void freshBroadcasts() throws Exception {
        // Setting the static field to null makes the next getInstance call build a fresh manager
        // for the current application, so receivers registered in this test hear broadcasts sent
        // in this test.
        java.lang.reflect.Field f = LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * The page at index i must already have a created view, or getView returns null and the lookup
     * throws.
     */
    static View page(int i, int id) {
        return NewRegisterHolderFragment.fragments[i].getView().findViewById(id);
    }

    static void pickItem(int position) {
        // The row view is built through the adapter so the item click listener gets a real view,
        // and the position also serves as the row id.
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    /** Hands the request the current activity started for a result back with the given data. */
    static void answer(AppDriver d, Intent data) throws Exception {
        // Takes the oldest pending start-for-result of the current activity, and the test fails if
        // nothing was started; the result then goes to that activity as RESULT_OK with the given
        // data.
        ShadowActivity.IntentForResult sent = shadowOf(d.current).getNextStartedActivityForResult();
        assertNotNull(sent);
        shadowOf(d.current).receiveResult(sent.intent, Activity.RESULT_OK, data);
        d.settle();
    }

    /**
     * Native graphics mode makes draw fill real pixels, which readableSubmit samples to judge the
     * button face.
     */
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @Test public void registerWithPhoneAndSmsCode() throws Exception {
        AppDriver d = new AppDriver();
        Store st = d.server.store;
        Map<String, Object> school = st.school("北京大学", 1, null);
        Map<String, Object> academy = st.school("信息学院", 2, (String) school.get("id"));
        d.launch();
        d.follow();
        d.tap(d.view(R.id.landing_register));
        d.follow();

        d.tap(page(0, R.id.tv_submit));
        // harmless mistake: a short number is refused before any code is sent
        d.type((EditText) page(1, R.id.et_phone_num), "1390000");
        d.tap(page(1, R.id.tv_submit));
        assertEquals(d.current.getString(R.string.text_tip_error_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(st.codes.isEmpty());

        String mobile = "13900000009";
        d.type((EditText) page(1, R.id.et_phone_num), mobile + "77"); // the field keeps the first 11 digits
        d.tap(page(1, R.id.tv_submit));
        // The code is looked up under the 11-digit number, so finding it shows the request went
        // out with only the first 11 of the 13 typed digits.
        String code = st.codes.get(mobile);
        assertNotNull(code);
        // a wrong code is rejected by the server and counted
        d.type((EditText) page(2, R.id.input_code), code.equals("0000") ? "1111" : "0000");
        d.tap(page(2, R.id.tv_submit));
        assertEquals(d.current.getString(R.string.login_input_code_error), ShadowToast.getTextOfLatestToast());
        d.type((EditText) page(2, R.id.input_code), code);
        d.tap(page(2, R.id.tv_submit));

        assertEquals("北京大学", ((android.widget.TextView) page(3, R.id.school_name_text)).getText().toString());
        // The face colour is taken while academy and grade are still empty; the later check
        // asserts it differs once both are chosen, and the label must stay readable in both
        // states.
        int off = readableSubmit(d, page(3, R.id.tv_submit), "6-register-school-incomplete"); // 提交 reads on its button while the form is incomplete and when it is complete
        d.tap(page(3, R.id.academy_layout));
        // Row 0 is the academy the user record is later checked against.
        pickItem(0);
        d.tap(page(3, R.id.grade_layout));
        // The grade dialog is confirmed with whatever it preselects, and settle lets the work
        // queued by the click finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        d.settle();
        assertTrue(off != readableSubmit(d, page(3, R.id.tv_submit), "6-register-school-complete"));
        d.tap(page(3, R.id.tv_submit));

        d.type((EditText) page(5, R.id.et_user_name), "Carol");
        ((RadioGroup) page(5, R.id.rg_gender)).check(R.id.female);
        d.tap(page(5, R.id.tv_submit));

        // A real 64x64 JPEG is written so that the picture handed back by the gallery can be
        // decoded.
        File jpg = new File(d.app.getCacheDir(), "avatar.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        d.tap(page(6, R.id.avatar_view));
        // Row 1 of the avatar dialog starts the request for result that the next line answers with
        // the file's URI.
        pickItem(1);
        answer(d, new Intent().setData(Uri.fromFile(jpg))); // the gallery's answer
        d.crop();
        d.tap(page(6, R.id.tv_submit));

        // Finding the user by the trimmed number, with the name, academy, school and avatar chosen
        // on the pages, shows the whole form reached the server.
        Store.User u = st.byMobile(mobile);
        assertNotNull(u);
        assertEquals("Carol", u.name);
        assertEquals(academy.get("id"), u.academy);
        assertEquals(school.get("id"), u.school);
        assertNotNull(u.avatar);
        assertTrue(AuthHelper.getInstance().isLogined());
        assertEquals(u.id, AuthHelper.getInstance().getCurrentUser().getId());
        // opened consumes the started-activity queues as it reads them, so it comes last.
        assertTrue(opened(d, MainTabActivity.class));
    }

    /** Draws the submit label as the screen lays it out, checks its colour against its button's face (3:1 at least) and returns the face. */
    static int readableSubmit(AppDriver d, View submit, String snap) throws Exception {
        d.snap(snap);
        // The button is drawn into an off-screen bitmap of its laid-out size, and the pixel at
        // (1,1) near its top-left corner stands for the face.
        Bitmap face = Bitmap.createBitmap(submit.getWidth(), submit.getHeight(), Bitmap.Config.ARGB_8888);
        submit.draw(new android.graphics.Canvas(face));
        float text = android.graphics.Color.luminance(((android.widget.TextView) submit).getCurrentTextColor()), back = android.graphics.Color.luminance(face.getPixel(1, 1));
        // Contrast is the lighter luminance plus 0.05 over the darker plus 0.05; for example white
        // text (1.0) on a face of 0.2 gives 1.05 / 0.25 = 4.2 and passes, while on 0.4 it gives
        // about 2.33 and fails.
        assertTrue((Math.max(text, back) + 0.05) / (Math.min(text, back) + 0.05) >= 3);
        // The raw ARGB face is returned so a caller can compare two states of the same button.
        return face.getPixel(1, 1);
    }

    /** Whether the current activity (or the app) started the given activity since the last look. */
    static boolean opened(AppDriver d, Class<?> c) {
        // Reads the activity's own queue first and the application's only once that is empty,
        // stopping at the first intent whose component class matches; intents without a component
        // are skipped, and everything read is consumed, so false means neither queue held a match.
        for (Intent i; (i = shadowOf(d.current).getNextStartedActivity()) != null
                || (i = shadowOf(d.current.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) return true;
        return false;
    }

    @Test public void resetForgottenPasswordBySms() throws Exception {
        AppDriver d = new AppDriver();
        Store st = d.server.store;
        Store.User u = new Store.User();
        u.id = st.newId();
        u.uniqueId = "u" + u.id;
        u.mobile = "13700000007";
        // The password is stored through the same encoder the app uses, so the later checks
        // compare encoded forms.
        u.password = Utils.encodePassword("oldpass1");
        u.name = "Dan";
        st.users.put(u.id, u);
        d.launch();
        d.follow();
        d.tap(d.view(R.id.landing_login));
        d.tap(d.view(R.id.login_forget_password));
        d.follow();

        EditText phone = (EditText) d.view(R.id.editText_phone);
        // Six digits fail the format check, so the error toast shows and no code is recorded.
        d.type(phone, "137000");
        d.tap(d.view(R.id.button_send_code));
        assertEquals(d.current.getString(R.string.phone_format_error), ShadowToast.getTextOfLatestToast());
        assertTrue(st.codes.isEmpty());

        d.type(phone, u.mobile);
        d.tap(d.view(R.id.button_send_code));
        String code = st.codes.get(u.mobile);
        assertNotNull(code);
        d.type((EditText) d.view(R.id.password), "newpass2");
        d.type((EditText) d.view(R.id.editText_confirm_password), "newpass2");
        d.type((EditText) d.view(R.id.code), code.equals("0000") ? "1111" : "0000");
        d.tap(d.view(R.id.button_retrieve));
        // After the wrong code the stored password is still the old one and the reset screen stays
        // open.
        assertEquals(Utils.encodePassword("oldpass1"), u.password);
        assertTrue(!d.current.isFinishing());

        // Kept so its strings and its finishing state can still be checked after the successful
        // reset.
        Activity reset = d.current;
        d.type((EditText) d.view(R.id.code), code);
        d.tap(d.view(R.id.button_retrieve));
        assertEquals(Utils.encodePassword("newpass2"), u.password);
        assertEquals(reset.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.isFinishing());
        // A used code is gone from the map, so it cannot reset the password twice.
        assertNull(st.codes.get(u.mobile));
    }
}
