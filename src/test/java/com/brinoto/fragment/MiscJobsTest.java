/*
 * Robolectric tests that run the app through an AppDriver and fill the driver's server store with
 * users, emoji packages, images and release data. Each test then checks screens, the files the app
 * writes and the server state. setUp clears the static "instance" field of three classes, makes
 * two users and logs in as the first with the superstar flag set in the user config. Small helpers
 * open a fragment inside ArbitraryFragmentActivity, follow started activities to a wanted
 * fragment, answer a for-result request, tap dialog text, poll until a condition holds and count
 * service starts.
 */
package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.activity.TranslucentActivity;
import com.brinoto.model.ImageInfo;
import com.brinoto.model.PushInfo;
import com.brinoto.model.UserConfigInfo;
import com.brinoto.multipleImagepick.CustomGalleryActivity;
import com.brinoto.multipleimage.ScanImageAsyncTaskTest;
import com.brinoto.prefs.Preferences;
import com.brinoto.qrscan.fragment.QrScanFragment;
import com.brinoto.qrscan.fragment.QrWebViewFragment;
import com.brinoto.service.AuthHelper;
import com.brinoto.service.EmotionStore;
import com.brinoto.service.UpdateService;
import com.brinoto.share.ShareFragment;
import com.brinoto.statistics.StatisticsManager;
import com.brinoto.statistics.StatiticsService;
import com.brinoto.utils.Utils;
import com.brinoto.utils.ViewUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import standin.StandInServer;
import standin.Store;

/** Emoji package detail, collected emoji, update, QR from an image, web page, statistics, debug gallery. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {
    /**
     * Driver that starts activities, taps views, follows what the app starts and owns the server
     * whose store the tests fill; a new one is made for each test.
     */
    AppDriver d;
    /**
     * Shortcut to d.server.store, set in setUp after the driver exists.
     */
    Store st;
    /**
     * me is the user logged in for every test; bob is only looked up, as the target of the scanned
     * codes.
     */
    Store.User me, bob;

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        // one app process per test: the stores the app keeps in statics start empty
        for (Class<?> c : new Class<?>[] {EmotionStore.class,
                com.brinoto.utils.EmotionDownloader.class, StatisticsManager.class}) {
            // Each listed class must declare a static field named "instance", or getDeclaredField
            // throws and setUp fails; setting it to null drops whatever a previous test left
            // there.
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // The users are made only after the store is taken from the new driver's server, since
        // user() writes into st.
        st = d.server.store;
        me = user("Alice", "13900000021");
        bob = user("Bob", "13900000022");
        // The config is read after login and written back with superstar turned on, so every test
        // starts with that flag set.
        d.loginAs(me);
        UserConfigInfo config = AuthHelper.getInstance().getCurrentUserConfig();
        config.setSuperstarOpen(true);
        AuthHelper.getInstance().setCurrentUserConfig(config);
    }

    /**
     * Builds a user with a fresh store id, a uniqueId of "u" plus that id, the password "secret1"
     * encoded as the app encodes it, a 32x32 PNG avatar and a school id, then files it in st.users
     * under its id; updateDownloadedAndHandedToTheInstaller logs in again with mobile and
     * "secret1".
     */
    Store.User user(String name, String mobile) {
        Store.User u = new Store.User();
        u.id = st.newId();
        u.uniqueId = "u" + u.id;
        u.mobile = mobile;
        u.password = Utils.encodePassword("secret1");
        u.name = name;
        u.avatar = st.putImage(png(32, 32));
        u.school = (String) st.school("North University", 1, null).get("id");
        st.users.put(u.id, u);
        return u;
    }

    /**
     * Encodes an all-blank ARGB_8888 bitmap of w by h pixels as PNG; PNG is lossless, so the
     * quality argument of 100 has no effect.
     */
    static byte[] png(int w, int h) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Opens a screen with the intent FragmentUtils.startFragmentActivityFromView builds. */
    Activity open(Class<?> fragment, Bundle args) throws Exception {
        // A null args becomes an empty Bundle, so the screen always finds the bundle extra; the
        // fragment is named by its class name.
        return d.start(new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", fragment.getName())
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args == null ? new Bundle() : args));
    }

    static Fragment shown(Activity a) {
        // Reads the fragment in R.id.fragment_holder; the cast throws ClassCastException if the
        // activity is not a FragmentActivity.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Follows started activities until one shows the given fragment (or none is left). */
    Activity followTo(Class<?> fragment) throws Exception {
        // Each activity that d.follow returns is consumed whether it matches or not, so screens
        // passed on the way are skipped for good; null comes back once follow runs out, and
        // callers assert on it.
        for (Activity a; (a = d.follow()) != null; ) if (a instanceof FragmentActivity && fragment.isInstance(shown(a))) return a;
        return null;
    }

    /** Answers the activity the current screen started for a result. */
    void answer(Intent data) throws Exception {
        // Takes the next for-result request of d.current and fails if there is none, then delivers
        // RESULT_OK with data and settles so the screen handles it before the caller goes on.
        ShadowActivity.IntentForResult sent = shadowOf(d.current).getNextStartedActivityForResult();
        assertNotNull(sent);
        shadowOf(d.current).receiveResult(sent.intent, Activity.RESULT_OK, data);
        d.settle();
    }

    /** Taps the button of the latest dialog that shows the given text. */
    void tapInDialog(String text) throws Exception {
        // The button is looked up by its visible text in the latest dialog's whole view tree,
        // through find.
        d.tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    static TextView find(View v, String text) {
        // Uses contentEquals so styled CharSequence text matches a plain String; the search is
        // depth-first with the parent checked before its children, and the first match wins.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times with 25 ms sleeps, about five seconds, idling the main looper
        // each round; a timeout does not fail here, the caller's next assertion reports it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        // One last idle runs work posted after the final check, for example a toast queued just as
        // the condition became true.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /** How many starts of the given service the driver ran since the last ask, once the screen is quiet. */
    int started(Class<? extends Service> cls) throws Exception {
        // Settles first so starts queued by the last action are counted, then clears the list so
        // the next call counts only new starts; statisticsKeptUntilTheyCanBeSent gets 2 after
        // launch, then 1 after startLogCheck.
        d.settle();
        int n = (int) d.startedServices.stream().filter(i -> i.getComponent().getClassName().equals(cls.getName())).count();
        d.startedServices.clear();
        return n;
    }

    // ---- 96 emoji package detail, download, preview

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void emojiPackageDetailAndDownload() throws Exception {
        // A package named Cats with three 8x8 images; its map carries the id compared with the
        // local package below.
        Map<String, Object> cats = st.emotionPackage("Cats", png(8, 8), png(8, 8), png(8, 8));
        Activity shop = open(EmotionShopFragment.class, null);
        // a shop row is one line of cover, words and download button
        assertTrue(shop.findViewById(R.id.container).getHeight() <= ViewUtils.dpToPx(d.app, 80));
        d.snap("95-emoji-shop");
        // the sort / my-packages button stands at the right of the bar, clear of back
        int[] sortAt = new int[2];
        shop.findViewById(R.id.settings).getLocationInWindow(sortAt);
        // The left edge of the settings button, in window coordinates, must lie past half the
        // decor view's width.
        assertTrue(sortAt[0] > shop.getWindow().getDecorView().getWidth() / 2);
        d.tap(d.text("Cats"));
        Activity detail = followTo(EmotionPackageDetailFragment.class);
        assertNotNull(detail);
        // The detail screen's emoji grid has four columns.
        assertEquals(4, ((android.widget.GridView) detail.findViewById(R.id.grid_view)).getNumColumns());
        d.snap("96-emoji-package");
        assertEquals("Cats", ((TextView) detail.findViewById(R.id.package_title)).getText().toString());
        TextView download = (TextView) detail.findViewById(R.id.download_btn);
        assertEquals("下载", download.getText().toString());
        d.tap(download);
        // The label change is polled for because the download finishes outside the tap; the
        // assertion after it reports a timeout.
        waitFor(() -> "已下载".contentEquals(download.getText()));
        assertEquals("已下载", download.getText().toString());
        File dir = new File(d.app.getFilesDir(), "emotions");
        // The download writes exactly two entries into the emotions folder under the app's files
        // dir.
        assertEquals(2, dir.list().length);
        // the package joins my packages, so the shop's row shows it downloaded too
        assertEquals(cats.get("id"), EmotionStore.getInstance().getLocalPackages().get(0).getId());
        assertFalse(shop.isFinishing());
        // back from the package, then a finger on the shop's back at the top left leaves the shop
        d.back();
        // After back the driver's current screen must be the same shop instance, not a new one.
        assertTrue(d.current == shop);
        d.finger(shop.findViewById(R.id.action_bar_back));
        assertTrue(shop.isFinishing());
        // Leaving the shop starts nothing else.
        assertNull(d.follow());
    }

    @Test public void emojiPreviewOpensItsPackage() throws Exception {
        Map<String, Object> dogs = st.emotionPackage("Dogs", png(8, 8), png(8, 8));
        Map<String, Object> img = st.image(st.putImage(png(8, 8)));
        // The stored image's map is turned into a JSON tree with the server's mapper and parsed as
        // the app parses image nodes.
        ImageInfo image = ImageInfo.parseNode(StandInServer.JSON.valueToTree(img));
        // harmless mistake: an emoji of a package the server no longer has shows no package row
        Bundle args = new Bundle();
        args.putSerializable("private_msg_info_imageinfo", image);
        // "404" is an id the store never issued, so the package row is hidden.
        args.putString("private_msg_info_package_id", "404");
        Activity gone = open(EmotionShowFragment.class, args);
        assertEquals(View.GONE, gone.findViewById(R.id.container).getVisibility());

        // The same bundle is reused; only the package id changes, and the image stays.
        args.putString("private_msg_info_package_id", (String) dogs.get("id"));
        Activity preview = open(EmotionShowFragment.class, args);
        assertEquals("Dogs", ((TextView) shown(preview).getView().findViewById(R.id.title)).getText().toString());
        d.tap(preview.findViewById(R.id.container));
        assertNotNull(followTo(EmotionPackageDetailFragment.class));
        assertNotNull(d.text("Dogs"));
        // followTo moved the driver to the detail screen, so current is set back before tapping
        // close on the preview.
        d.current = preview;
        d.tap(preview.findViewById(R.id.close));
        assertTrue(preview.isFinishing());
    }

    // ---- 98 collected emoji

    String galleryImage(String name, byte[] bytes, long modified) throws Exception {
        // Writes the bytes under the app's external DCIM folder and inserts a MediaStore row with
        // path, size, PNG type and the given modified time, which orders the debug gallery;
        // returns the file path.
        File file = new File(d.app.getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(bytes); }
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        row.put(MediaStore.Images.Media.SIZE, file.length());
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        d.app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getPath();
    }

    /** The insert picker's own top holds back, the folder title (it opens the folders) and confirm over a grid of three columns; a picture is collected. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void collectMyOwnEmojiFromTheGallery() throws Exception {
        // Registers the test's MediaStore provider under MediaStore.AUTHORITY; this must precede
        // galleryImage, whose insert goes through the content resolver.
        Robolectric.setupContentProvider(ScanImageAsyncTaskTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        galleryImage("smile.png", png(64, 64), 100);
        Activity collections = open(CollectionsOfEmojiFragment.class, null);
        d.tap(collections.findViewById(R.id.btn_insert));
        Activity picker = followTo(InsertEmojiFragment.class);
        assertNotNull(picker);
        GridView grid = (GridView) picker.findViewById(R.id.grid);
        d.snap("98-emoji-picker");
        // The grid's grandparent is taken as the picker page that holds the top bar's views.
        View page = (View) grid.getParent().getParent();
        TextView title = page.findViewById(R.id.title);
        assertEquals(picker.getString(R.string.all_emojis), title.getText().toString());
        // Back, title and confirm are each checked against the grid with PeopleJobsTest.onTop.
        for (View v : new View[] {page.findViewById(R.id.back_btn), title, page.findViewById(R.id.confirm_btn)}) PeopleJobsTest.onTop(grid, v);
        View camera = grid.getChildAt(0), picture = grid.getChildAt(1);
        assertEquals(3, grid.getNumColumns());
        // The first two cells share a top edge and three cell widths fit in the grid, so they sit
        // on one row of a three-column grid.
        assertTrue(camera.getTop() == picture.getTop() && camera.getWidth() * 3 <= grid.getWidth());
        d.finger(title);
        // The folder list is read as the latest popup window from the application's shadow.
        android.widget.PopupWindow folders = shadowOf((android.app.Application) d.app).getLatestPopupWindow();
        assertTrue(folders.isShowing());
        folders.dismiss();
        // the picture (the grid starts with the take-a-photo cell)
        d.tap(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.imageview));
        Activity detail = followTo(EmojiDetailFragment.class);
        assertNotNull(detail);
        d.tap(detail.findViewById(R.id.btn_submit));
        // Submitting finishes the detail screen once the server answers, so the wait ends there.
        waitFor(detail::isFinishing);
        assertEquals(1, st.collected.get(me.id).size());
        // The server's only collected entry and the first local collection must carry the same id.
        assertEquals(st.collected.get(me.id).get(0).get("id"), EmotionStore.getInstance().getCollections().get(0).getId());
        assertEquals(detail.getString(R.string.add_emoji_succuss), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        d.finger(page.findViewById(R.id.back_btn));
        assertTrue(picker.isFinishing());
    }

    /** In 整理 mode a finger selects a collected emoji, which then shows its shade and check mark over the picture; the selection is deleted. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void removeCollectedEmoji() throws Exception {
        String image = st.putImage(png(8, 8));
        // Collects the image through the server's add call, with the stored ticket as p.
        d.post("emotion/user/collect/add", "image=" + image + "&p=" + Preferences.get(d.app).getTicket());
        // the user's collection as the start-up fetch of emotion/packages stores it
        java.util.List<com.brinoto.widget.emojicon.Emojicon> mine = new java.util.ArrayList<>();
        // The server's collected entry is written out as JSON and read back with Emojicon.parse;
        // nextToken first moves the parser onto the object's start token.
        com.fasterxml.jackson.core.JsonParser json = StandInServer.JSON.getFactory().createParser(StandInServer.JSON.writeValueAsString(st.collected.get(me.id).get(0)));
        json.nextToken();
        mine.add(com.brinoto.widget.emojicon.Emojicon.parse(json));
        // Putting the parsed emoji into the local store makes the collections screen show it.
        EmotionStore.getInstance().updateCollections(mine);
        Activity a = open(CollectionsOfEmojiFragment.class, null);
        View emoji = a.findViewById(R.id.image);
        TextView edit = d.text(a.getString(R.string.clearup));
        // harmless mistakes: a tap outside edit mode selects nothing; delete with nothing selected sends nothing
        d.tap(emoji);
        d.tap(edit);
        d.tap(a.findViewById(R.id.btn_delete));
        assertEquals(1, st.collected.get(me.id).size());
        d.finger(emoji);
        d.snap("98-collected-emoji-selected");
        int[] picture = new int[2], over = new int[2];
        emoji.getLocationInWindow(picture);
        // Both the shade and the check mark must be shown, non-empty and fully inside the
        // picture's bounds in window coordinates.
        for (int id : new int[] {R.id.iv_shadow, R.id.iv_selected}) {
            View v = a.findViewById(id);
            v.getLocationInWindow(over);
            assertTrue(v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
            assertTrue(over[0] >= picture[0] && over[1] >= picture[1] && over[0] + v.getWidth() <= picture[0] + emoji.getWidth() && over[1] + v.getHeight() <= picture[1] + emoji.getHeight());
        }
        // Equal areas, together with the bounds check above, mean the shade covers the whole
        // picture.
        assertEquals(emoji.getWidth() * emoji.getHeight(), a.findViewById(R.id.iv_shadow).getWidth() * a.findViewById(R.id.iv_shadow).getHeight());
        d.tap(a.findViewById(R.id.btn_delete));
        // The delete only goes to the server after the dialog's ok button.
        tapInDialog(a.getString(R.string.ok));
        assertTrue(st.collected.get(me.id).isEmpty());
        assertTrue(EmotionStore.getInstance().getCollections().isEmpty());
        assertEquals(a.getString(R.string.delete_successed), ShadowToast.getTextOfLatestToast());
    }

    // ---- 104 update

    /** Home, the "me" tab, then the settings button of its action bar. */
    Activity settings() throws Exception {
        // Starts home, taps the profile tab, taps the image drawn with ic_setting and returns the
        // screen that tap started.
        d.start(new Intent(d.app, MainTabActivity.class));
        d.tap(d.view(R.id.main_tab_profile));
        d.tapImage(R.drawable.ic_setting);
        return d.follow();
    }

    @Test public void updateDownloadedAndHandedToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // These bytes are stored as an image on the server; the update URL points at that stored
        // id with an .apk suffix.
        byte[] apk = "PK\3\4 new release".getBytes("UTF-8");
        st.release.put("latestVersion", "9.1");
        st.release.put("manualUpdateTips", "9.1: faster chat");
        st.release.put("updateUrl", "http://api.service.example/img/" + st.putImage(apk) + ".apk");
        // from the start, logged out: the login page's check offers the release; declined there, settings offer it
        AuthHelper.getInstance().clearLogin();
        d.launch();
        d.follow();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        d.login(me.mobile, "secret1");
        assertTrue(d.follow() instanceof MainTabActivity);
        Activity s = settings();
        // With a newer release known, the settings row shows its tips text and stays enabled.
        assertEquals(View.VISIBLE, s.findViewById(R.id.update_tips_text).getVisibility());
        assertTrue(s.findViewById(R.id.update_row).isEnabled());
        d.tap(s.findViewById(R.id.update_row));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("9.1: faster chat", shadowOf(offer).getMessage().toString());
        // Accepting starts UpdateService once; the install intent is looked for after the service
        // has run.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
        assertEquals(1, started(UpdateService.class));
        Intent install = null;
        // Drains every activity the application started and keeps the last ACTION_VIEW one.
        for (Intent i; (i = shadowOf((Application) d.app).getNextStartedActivity()) != null; ) if (Intent.ACTION_VIEW.equals(i.getAction())) install = i;
        assertNotNull(install);
        // The install intent carries the APK MIME type, and the file it points at holds exactly
        // the stored bytes.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        try (FileInputStream in = new FileInputStream(file)) { assertEquals(new String(apk, "UTF-8"), new String(in.readAllBytes(), "UTF-8")); }
    }

    /** The release file is gone from the server: the offer taken, the download's notification goes and the phone says the download failed. */
    @Test public void updateDownloadOfAMissingFileFails() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        st.release.put("latestVersion", "9.1");
        // none.apk names nothing the store holds, so the download fails.
        st.release.put("updateUrl", "http://api.service.example/img/none.apk");
        // Starting the login screen alone is enough to show the offer; its positive button is
        // taken at once.
        d.start(new Intent(d.app, com.brinoto.activity.LoginActivity.class));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(1, started(UpdateService.class));
        assertEquals(d.app.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
        // After the failure no notification is left.
        assertEquals(0, shadowOf((android.app.NotificationManager) d.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).size());
    }

    @Test public void updateRules() throws Exception {
        // no newer version: the row reads up to date; asked anyway, the screen says which version this is
        Activity s = settings();
        assertEquals(View.VISIBLE, s.findViewById(R.id.up_to_date_text).getVisibility());
        assertEquals(s.getString(R.string.latest_version), ((TextView) s.findViewById(R.id.up_to_date_text)).getText().toString());
        d.tap(s.findViewById(R.id.update_row));
        // The toast names the app's version; this build is 1.0, the same value the web tests
        // expect as appver.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(" (1.0"));
        // the login screen offers a newer one by itself; declining silences it for a day
        st.release.put("latestVersion", "9.1");
        st.release.put("normalUpdateTips", "9.1 is out");
        st.release.put("updateUrl", "http://api.service.example/img/none.apk");
        Activity login = d.start(new Intent(d.app, com.brinoto.activity.LoginActivity.class));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("9.1 is out", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        d.settle();
        // Declining stores the ignore time, which must be within the last 60 seconds.
        assertTrue(System.currentTimeMillis() - Preferences.get(d.app).getLastIgnoreUpdateDate() < 60_000);
        // Dialogs are reset so the null check sees only what the second login start shows.
        ShadowDialog.reset();
        d.start(new Intent(d.app, com.brinoto.activity.LoginActivity.class));
        assertNull(ShadowDialog.getLatestDialog());
        // without an sdcard the download does not start
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The driver's current screen is pointed at the login screen before its Updater shows the
        // dialog directly.
        d.current = login;
        new com.brinoto.utils.Updater(login).showUpdateDialog(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.settle();
        assertEquals(login.getString(R.string.nosdcard), ShadowToast.getTextOfLatestToast());
        assertEquals(0, started(UpdateService.class));
    }

    // ---- 106 QR code from an image

    File qrImage(String text) throws Exception {
        // Encodes the text as a 300x300 QR matrix and copies each cell to one pixel, black when
        // set and white otherwise.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) for (int x = 0; x < 300; x++) b.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        // The file name comes from the text's hash, so different texts normally get different
        // files in the cache dir.
        File f = new File(d.app.getCacheDir(), "qr" + text.hashCode() + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }

    /** The scanner, opened from the add-friends screen as the app opens it, with a picture picked from the album. */
    Activity scan(File picture) throws Exception {
        // Opens the add-friends screen, taps its scan button and follows to the scanner before
        // asking it for a picture.
        open(MultiShareFragment.class, null);
        d.tap(d.view(R.id.qr_scan));
        Activity scanner = followTo(QrScanFragment.class);
        assertNotNull(scanner);
        d.tap(scanner.findViewById(R.id.default_actionbar_right_button));
        // Empties the scanner's plain started-activity list, so the peek below sees only what the
        // scan starts; the album's for-result request is answered next through answer.
        while (shadowOf(scanner).getNextStartedActivity() != null) { } // the album, answered below
        answer(new Intent().setData(Uri.fromFile(picture)));
        // Scanning ends either in a started screen or in a dialog, so the wait stops on whichever
        // comes first.
        waitFor(() -> shadowOf(scanner).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() != null);
        d.settle();
        return scanner;
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void scanMyQrCodeFromAnImage() throws Exception {
        // the code a friend's "my QR code" screen shows
        Activity scanner = scan(qrImage("http://app.example/r?t=7&i=" + bob.id));
        assertNotNull(followTo(JiemoUserFragment.class));
        assertNotNull(d.text("Bob"));
        // the scanner's own button opens my code
        d.current = scanner;
        d.snap("106-scan");
        TextView mine = scanner.findViewById(R.id.btn_my_qr);
        assertEquals(scanner.getString(R.string.profile_menu_qr_code), mine.getText().toString());
        assertTrue(mine.getWidth() > 0 && mine.getHeight() > 0);
        d.tap(mine);
        assertNotNull(followTo(com.brinoto.qrscan.fragment.MyQrCodeFragment.class));
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void scanRoutes() throws Exception {
        // The app's own scheme with t=7 and param set to bob's id also opens his profile.
        scan(qrImage("brinoto://j/smart?t=7&param=" + bob.id));
        assertNotNull(followTo(JiemoUserFragment.class));
        // An http address the app does not route elsewhere opens in the web view, with a query
        // appended.
        scan(qrImage("http://pages.example/event"));
        Activity web = followTo(QrWebViewFragment.class);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("http://pages.example/event?"));
        // harmless mistake: a picture without a code
        File plain = new File(d.app.getCacheDir(), "plain.png");
        try (FileOutputStream out = new FileOutputStream(plain)) { out.write(png(50, 50)); }
        Activity scanner = scan(plain);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(scanner).getNextStartedActivity());
    }

    // ---- 108 in-app web page

    Activity webPush(String url) throws Exception {
        // A push with type 10 and the address as i, opened the way GotoPageFragmentActivity
        // receives a view intent.
        PushInfo info = new PushInfo();
        info.setT(10);
        info.setI(url);
        return d.start(new Intent(d.app, GotoPageFragmentActivity.class).setAction(Intent.ACTION_VIEW).putExtra("push_info", info));
    }

    @Test public void webPageTitleShareAndSuperstar() throws Exception {
        Activity web = webPush("https://api.service.example/superstar/" + me.school);
        WebView view = (WebView) web.findViewById(R.id.web_view);
        String loaded = shadowOf(view).getLastLoadedUrl();
        // The loaded address is the push address plus a query that starts with width=; here it
        // also carries the ticket as p and appver=1.0.
        assertTrue(loaded, loaded.startsWith("https://api.service.example/superstar/" + me.school + "?width="));
        assertTrue(loaded.contains("&p=" + Preferences.get(d.app).getTicket() + "&appver=1.0"));
        // the page names itself
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Campus stars");
        assertEquals("Campus stars", ((TextView) shown(web).getView().findViewById(R.id.title)).getText().toString());
        // the superstar page's action bar offers the application
        d.tap(d.text(web.getString(R.string.apply_for_superstar)));
        assertNotNull(followTo(ApplySuperStarFragment.class));
        d.current = web;
        // a share link in the page opens the share panel with the page's text
        String share = "brinoto://j/smart?t=26&i=" + Uri.encode("title=Stars&desc=Vote now&url=http://pages.example/s");
        // The web client must take over the link itself, returning true.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, share));
        Activity panel = d.follow();
        // If the first started screen is not a TranslucentActivity, the next one is taken as the
        // share screen.
        Activity shareScreen = panel instanceof TranslucentActivity ? panel : d.follow();
        assertTrue(shown(shareScreen) instanceof ShareFragment);
    }

    @Test public void webPageElsewhereGetsNoTicket() throws Exception {
        // a page on another host, or on ours over plain http, opens without the ticket
        for (String url : new String[] {"http://pages.example/a", "http://api.service.example/a"}) {
            String loaded = shadowOf((WebView) webPush(url).findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(loaded, loaded.startsWith(url + "?width=") && loaded.contains("&appver=1.0") && !loaded.contains("&p="));
        }
    }

    @Test public void webPageErrorsAndEmptyAddress() throws Exception {
        Activity web = webPush("http://pages.example/a");
        WebView view = (WebView) web.findViewById(R.id.web_view);
        // Other pages show no superstar action.
        assertNull(d.text(web.getString(R.string.apply_for_superstar)));
        // The client's error callback is called directly with code -2; the error view then shows,
        // and tapping it hides it and loads the page again.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "offline", "http://pages.example/a");
        View error = web.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        d.tap(error);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(shadowOf(view).getLastLoadedUrl().startsWith("http://pages.example/a?width="));
        // harmless mistake: a push without an address opens home instead
        Activity empty = webPush("");
        assertTrue(empty.isFinishing());
        boolean home = false;
        // Reads the started activities of the screen first and then of the application, stopping
        // when both are empty, and marks home if any is MainTabActivity.
        for (Intent i; (i = shadowOf(empty).getNextStartedActivity()) != null || (i = shadowOf((Application) d.app).getNextStartedActivity()) != null; )
            home |= MainTabActivity.class.getName().equals(i.getComponent().getClassName());
        assertTrue(home);
    }

    // ---- 109 statistics and crash reports

    static String gunzip(File f) throws Exception {
        // Reads the whole gzip file and decodes it as UTF-8.
        try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(f))) { return new String(in.readAllBytes(), "UTF-8"); }
    }

    @Test public void statisticsKeptUntilTheyCanBeSent() throws Exception {
        // last upload two days ago; a screen logs a line, off Wi-Fi it waits and the app's start writes it to the log folder
        long lastUpload = System.currentTimeMillis() - 2 * 86400000L;
        Preferences.get(d.app).setLogLastUploadTime(lastUpload);
        StatisticsManager.getIntance().addLog("ProfileEditFragment update success");
        d.launch();
        // The launch starts StatiticsService twice, and one gzip file under commonlogs in the
        // cache dir holds the logged line.
        assertEquals(2, started(StatiticsService.class));
        File dir = new File(d.app.getCacheDir(), "commonlogs");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(gunzip(saved[0]).contains("ProfileEditFragment update success"));
        // the start's log check posts it to gather/gzip through the pinned https client, which cannot
        // reach the stand-in: the file stays for the next check and no upload time is stamped
        StatiticsService.startLogCheck(d.app);
        assertEquals(1, started(StatiticsService.class));
        assertTrue(saved[0].exists());
        assertEquals(lastUpload, Preferences.get(d.app).getLogLastUploadTime());
    }

    @Test public void onWifiLogsAndCrashesGoToTheReportFile() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) d.app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network made active; the type name is set by reflection, since
        // newInstance is given only the type number.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        StatisticsManager.getIntance().addLog("RegisterCodeFragment login success");
        // On Wi-Fi one log starts the service once, and the line ends up in crash.wy under the
        // files dir.
        assertEquals(1, started(StatiticsService.class));
        File report = new File(d.app.getFilesDir(), "crash.wy");
        assertTrue(new String(java.nio.file.Files.readAllBytes(report.toPath()), "UTF-8").contains("RegisterCodeFragment login success"));
        // a crash on any thread reaches the app's handler, which adds the stack to the report
        Thread t = new Thread(() -> { throw new IllegalStateException("boom in worker"); });
        t.start();
        t.join();
        assertTrue(new String(java.nio.file.Files.readAllBytes(report.toPath()), "UTF-8").contains("boom in worker"));
    }

    // ---- 110 debug gallery picker

    @Test public void debugGalleryPicker() throws Exception {
        // Three images with modified times 100, 200 and 300 go into the registered MediaStore
        // provider.
        Robolectric.setupContentProvider(ScanImageAsyncTaskTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        String first = galleryImage("a.png", png(8, 8), 100);
        galleryImage("b.png", png(8, 8), 200);
        String third = galleryImage("c.png", png(8, 8), 300);
        // the debug row's intent
        Activity gallery = d.start(new Intent(d.app, CustomGalleryActivity.class));
        // The grid fills after loading, so its count is polled until it reaches three.
        waitFor(() -> ((GridView) gallery.findViewById(R.id.gridGallery)).getCount() == 3);
        GridView grid = (GridView) gallery.findViewById(R.id.gridGallery);
        assertEquals(3, grid.getCount());
        // Newest first, position 0 is c.png (300) and position 2 is a.png (100), which is why the
        // result reads third, then first.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        d.tap(gallery.findViewById(R.id.btnDone));
        assertTrue(gallery.isFinishing());
        // Done must finish the gallery with RESULT_OK and the chosen paths in the "all_path" array
        // extra.
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // newest first
        assertEquals(java.util.Arrays.asList(third, first), java.util.Arrays.asList(shadowOf(gallery).getResultIntent().getStringArrayExtra("all_path")));
    }
}
