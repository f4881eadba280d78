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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.GotoPageFragmentActivity;
import com.brinoto.activity.MainTabActivity;
import com.brinoto.activity.UploadPhotosActivity;
import com.brinoto.cropper.CropperNewActivity;
import com.brinoto.model.PushInfo;
import com.brinoto.multipleimage.MultipleImagePickActivity;
import com.brinoto.multipleimage.ScanImageAsyncTaskTest;
import com.brinoto.service.UploadPhotoService;
import com.brinoto.widget.JiemoImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.Store;

/** Pick photos, upload / post them, @mentions, camera or gallery, moods, print-order photos. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest {
    AppDriver d;
    Store st;
    Store.User me, bob;

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        st = d.server.store;
        me = d.user("Alice");
        bob = d.user("Bob");
        st.friends.computeIfAbsent(me.id, k -> new HashMap<>()).put(bob.id, 1L);
        st.friends.computeIfAbsent(bob.id, k -> new HashMap<>()).put(me.id, 1L);
        d.loginAs(me);
        UploadPhotoService.clearPendingPhotos();
    }

    Activity push(int t, Intent extras) throws Exception {
        PushInfo p = new PushInfo();
        p.setT(t);
        return d.start(extras.setClass(d.app, GotoPageFragmentActivity.class).putExtra("push_info", p));
    }

    File jpeg(File f, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        return f;
    }

    /** A JPEG on the phone, listed in the media store as the camera app lists it. */
    String photo(String dir, String name, int color) throws Exception {
        File f = jpeg(new File(d.app.getExternalFilesDir(dir), name), color);
        ScanImageAsyncTaskTest.MediaStoreProvider.list(d.app, f, "image/jpeg", f.lastModified() / 1000);
        return f.getPath();
    }

    /** The visible cells of a grid or list, laid out. */
    static View cell(AbsListView grid, int i) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.getChildAt(i);
    }

    String webUrl(Activity from) {
        Intent web = shadowOf(from).getNextStartedActivity();
        assertEquals(CommonWebViewFragment.class.getName(), web.getStringExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME"));
        return web.getBundleExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE").getString("web_url");
    }

    /**
     * Push t=6 opens the album grid (camera cell first), the folder filter narrows
     * it, the preview shows the pick (its top's back returns to the pick), "next" opens the upload screen (its bar's back asks before
     * leaving, and 好的 leaves); the text passes post/check/content
     * and the photo reaches upload/image. post/publish/images goes through the pinned https client,
     * so the stand-in never gets the post.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void pickPhotosAndUploadThem() throws Exception {
        Robolectric.setupContentProvider(ScanImageAsyncTaskTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        photo("DCIM", "a.jpg", Color.RED);
        photo("Pictures", "beach.jpg", Color.BLUE);
        push(6, new Intent());
        Activity picker = d.follow();
        assertTrue(picker instanceof MultipleImagePickActivity);
        AbsListView grid = picker.findViewById(R.id.gv_image_pick);
        assertEquals(3, grid.getAdapter().getCount()); // camera cell + two photos
        assertTrue(grid.getHeight() > d.root().getHeight() / 2);
        d.snap("29-picker");
        assertFalse(picker.findViewById(R.id.actionbarLayout).isShown()); // the picker's own bar is its one bar
        // folder filter: the popup lists "all" and both folders; choosing one shows only its photo
        d.tap(picker.findViewById(R.id.folder_switch));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView folders = popup.getContentView().findViewById(R.id.listview);
        assertEquals(3, folders.getAdapter().getCount());
        View pictures = null;
        for (int i = 0; i < 3; i++) {
            View row = folders.getAdapter().getView(i, null, folders);
            if ("Pictures".contentEquals(((TextView) row.findViewById(R.id.id_dir_item_count)).getText())) pictures = row;
        }
        d.tap(pictures);
        assertFalse(popup.isShowing());
        assertEquals(1, grid.getAdapter().getCount());
        d.tap(cell(grid, 0).findViewById(R.id.imageview));
        TextView next = picker.findViewById(R.id.finish_btn);
        assertEquals(picker.getString(R.string.multiple_finish_btn_text, 1, 9), next.getText().toString());
        // the preview page shows the pick with its own "next", which opens the upload screen
        d.tap(picker.findViewById(R.id.preview_btn));
        android.graphics.drawable.Drawable shown = ((android.widget.ImageView) d.all(com.brinoto.widget.photoview.PhotoView.class).get(0)).getDrawable();
        if (shown instanceof android.graphics.drawable.TransitionDrawable) shown = ((android.graphics.drawable.TransitionDrawable) shown).getDrawable(1);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) shown).getBitmap());
        // the picture fades in over 200 ms from its first frame
        d.snap("29-preview");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        d.snap("29-preview");
        assertFalse(picker.findViewById(R.id.actionbarLayout).isShown());
        // the back at the preview's top returns to the pick, whose preview shows it again
        View back = ((View) picker.findViewById(R.id.page_view).getParent().getParent()).findViewById(R.id.back_btn);
        PeopleJobsTest.onTop(picker.findViewById(R.id.page_view), back);
        d.finger(back);
        assertEquals(0, ((android.support.v4.view.ViewPager) picker.findViewById(R.id.view_pager)).getCurrentItem());
        d.tap(picker.findViewById(R.id.preview_btn));
        d.finger(d.text(picker.getString(2131165384, 1)));
        Activity upload = d.follow();
        assertTrue(upload instanceof UploadPhotosActivity);
        // the bar's back shows at a back control's size; a finger on it asks before the pick is dropped, and 不用了 stays
        d.snap("30-upload");
        View uploadBack = upload.findViewById(R.id.content).findViewById(R.id.actionbar_btn_left).findViewById(R.id.left_icon);
        assertTrue(uploadBack.isShown() && uploadBack.getHeight() >= 24 * upload.getResources().getDisplayMetrics().density);
        d.finger(uploadBack);
        Dialog leave = ShadowDialog.getLatestDialog();
        assertTrue(leave.isShowing());
        d.tap(leave.findViewById(R.id.btn_cancel));
        assertFalse(leave.isShowing() || upload.isFinishing());
        // asked again, 好的 drops the pick and leaves; push t=6 picks again
        d.finger(uploadBack);
        d.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(upload.isFinishing());
        push(6, new Intent());
        picker = d.follow();
        d.tap(cell((AbsListView) picker.findViewById(R.id.gv_image_pick), 1).findViewById(R.id.imageview));
        d.tap(picker.findViewById(R.id.finish_btn));
        upload = d.follow();
        assertTrue(upload instanceof UploadPhotosActivity);
        int images = st.images.size();
        String[] published = new String[1];
        android.support.v4.content.LocalBroadcastManager.getInstance(d.app).registerReceiver(new android.content.BroadcastReceiver() {
            @Override public void onReceive(android.content.Context c, Intent i) {
                if ("action_publish_success".equals(i.getStringExtra("action_profile_intent"))) published[0] = i.getStringExtra("extra_publish_images");
            }
        }, new android.content.IntentFilter("action_profile_broadcast"));
        d.type((EditText) upload.findViewById(R.id.et_content), "At the beach");
        d.tap(d.text(upload.getString(R.string.submit_text)));
        assertTrue(upload.isFinishing());
        assertEquals(images + 1, st.images.size());
        assertTrue(st.posts.isEmpty());
        // the pinned client's failure comes back as no response: the service keeps the photo, marked failed for a retry, and tells of no success
        assertEquals(1, UploadPhotoService.getUploadPhotoInfos().size());
        assertEquals(com.brinoto.model.UploadPhotoInfo.Status.Failed.getValue(), UploadPhotoService.getUploadPhotoInfos().values().iterator().next().getStatus());
        assertNull(published[0]);
    }

    /** The picker turned with the phone comes back from its saved state; its pick still opens the preview and the upload screen. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void pickerTurnedWithThePhone() throws Exception {
        Robolectric.setupContentProvider(ScanImageAsyncTaskTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        photo("DCIM", "a.jpg", Color.RED);
        push(6, new Intent());
        d.follow();
        java.util.List<?> screens = org.robolectric.util.ReflectionHelpers.getField(d, "screens");
        Activity picker = d.current = ((org.robolectric.android.controller.ActivityController<?>) screens.get(screens.size() - 1)).recreate().get();
        d.settle();
        d.tap(cell((AbsListView) picker.findViewById(R.id.gv_image_pick), 1).findViewById(R.id.imageview));
        d.tap(picker.findViewById(R.id.preview_btn));
        assertEquals(1, ((android.support.v4.view.ViewPager) picker.findViewById(R.id.view_pager)).getCurrentItem());
        d.tap(d.text(picker.getString(R.string.done_select_images, 1)));
        assertTrue(d.follow() instanceof UploadPhotosActivity);
    }

    /** With nine photos picked, the upload screen's add cell says nine is the most and opens no picker. */
    @Test public void addCellAtThePhotoLimitOpensNoPicker() throws Exception {
        java.util.ArrayList<String> paths = new java.util.ArrayList<>();
        for (int i = 0; i < 9; i++) paths.add(jpeg(new File(d.app.getCacheDir(), i + ".jpg"), Color.RED).getPath());
        Activity upload = d.start(new Intent(d.app, UploadPhotosActivity.class).putStringArrayListExtra("argument_publisher_images", paths));
        View add = null;
        for (View v : d.all(JiemoImageView.class)) if (Boolean.TRUE.equals(v.getTag())) add = v;
        d.tap(add);
        assertEquals(upload.getString(R.string.publish_to_much_image_hint, 9), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(upload).getNextStartedActivity());
    }

    /** Opened with no photos, the upload screen's add cell opens the picker, and publish says there is no photo each time it is tapped. */
    @Test public void uploadScreenWithoutPhotos() throws Exception {
        Activity upload = d.start(new Intent(d.app, UploadPhotosActivity.class));
        for (View v : d.all(JiemoImageView.class)) if (Boolean.TRUE.equals(v.getTag())) d.tap(v);
        assertEquals(MultipleImagePickActivity.class.getName(), shadowOf(upload).getNextStartedActivity().getComponent().getClassName());
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            d.finger(d.text(upload.getString(R.string.submit_text)));
            assertEquals(upload.getString(R.string.upload_photo_empty), ShadowToast.getTextOfLatestToast());
        }
    }

    /** While an earlier post's photo waits in the upload queue, publish says so each time it is tapped. */
    @Test public void publishWhileAnEarlierUploadWaits() throws Exception {
        java.util.ArrayList<String> first = new java.util.ArrayList<>(java.util.Arrays.asList(jpeg(new File(d.app.getCacheDir(), "a.jpg"), Color.RED).getPath()));
        Activity upload = d.start(new Intent(d.app, UploadPhotosActivity.class).putStringArrayListExtra("argument_publisher_images", first));
        d.finger(d.text(upload.getString(R.string.submit_text)));
        assertEquals(1, UploadPhotoService.getUploadPhotoInfos().size()); // the post itself fails: its photo stays queued
        java.util.ArrayList<String> second = new java.util.ArrayList<>(java.util.Arrays.asList(jpeg(new File(d.app.getCacheDir(), "b.jpg"), Color.BLUE).getPath()));
        upload = d.start(new Intent(d.app, UploadPhotosActivity.class).putStringArrayListExtra("argument_publisher_images", second));
        for (int i = 0; i < 2; i++) {
            ShadowToast.reset();
            d.finger(d.text(upload.getString(R.string.submit_text)));
            assertEquals(upload.getString(R.string.uploading_photo_hint), ShadowToast.getTextOfLatestToast());
        }
    }

    /** A print order's photos that fail to be posted (the pinned client) offer a retry; after "cancel", publish tries again. */
    @Test public void printUploadFailsThenPublishAgain() throws Exception {
        java.util.ArrayList<String> paths = new java.util.ArrayList<>(java.util.Arrays.asList(jpeg(new File(d.app.getCacheDir(), "a.jpg"), Color.RED).getPath()));
        Activity upload = d.start(new Intent(d.app, UploadPhotosActivity.class).putStringArrayListExtra("argument_publisher_images", paths).putExtra("argument_print_photo", true));
        for (int i = 0; i < 2; i++) {
            d.finger(d.text(upload.getString(R.string.submit_text)));
            Dialog retry = ShadowDialog.getLatestDialog();
            assertTrue(retry.isShowing());
            d.tap(retry.findViewById(R.id.btn_cancel));
            assertFalse(retry.isShowing() || upload.isFinishing());
        }
    }

    /** The profile's signature row opens the mood templates; a mood is posted, then liked and deleted in the history. */
    @Test public void postMoodThenLikeAndDeleteInHistory() throws Exception {
        Map<String, Object> happy = st.moodTemplate("Happy", "#ff0000", new byte[] {1});
        st.moodTemplate("Sleepy", "#0000ff", new byte[] {1});
        Activity edit = push(8, new Intent());
        cell((AbsListView) d.all(ListView.class).get(0), 0); // the signature row is further down
        d.tap(d.text(edit.getString(R.string.signature)));
        Activity moods = d.follow();
        cell((AbsListView) d.all(ListView.class).get(0), 0);
        assertNotNull(d.text("Sleepy"));
        d.tap(d.text("Happy"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.editText);
        View send = dialog.findViewById(R.id.sendBtn);
        send.performClick();
        d.settle();
        assertEquals(moods.getString(R.string.mood_no_content), ShadowToast.getTextOfLatestToast()); // empty text: nothing sent
        assertTrue(st.posts.isEmpty());
        text.setText("Sunny day\n");
        send.performClick();
        d.settle();
        assertEquals(1, st.posts.size());
        Store.Post mood = st.posts.values().iterator().next();
        assertEquals(2, mood.type);
        assertEquals(happy.get("id"), mood.mood);
        assertEquals("Sunny day", mood.content);
        assertTrue(moods.isFinishing());
        Activity history = d.follow();
        TextView row = d.text("Sunny day");
        assertNotNull(row);
        View rowView = row;
        while (!(rowView.getParent() instanceof ListView)) rowView = (View) rowView.getParent();
        d.tap(rowView.findViewById(2131624046)); // the heart count
        assertTrue(mood.favers.containsKey(me.id));
        rowView.performLongClick();
        d.settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        d.settle();
        assertTrue(st.posts.isEmpty());
        assertNull(d.text("Sunny day"));
    }

    /** Push t=31: photos of my posts are picked for a print order; the callback page gets their ids; the balance caps the pick. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void printOrderFromMyPostedPhotos() throws Exception {
        String[] ids = new String[3];
        for (int i = 0; i < 3; i++) {
            Store.Post p = new Store.Post();
            p.id = st.newId();
            p.user = me.id;
            p.type = 1;
            p.time = 1000 + i;
            p.images.add(ids[i] = st.putImage(new byte[] {(byte) i}));
            st.posts.put(p.id, p);
        }
        Activity page = push(31, new Intent().putExtra("extra_callback_url", "http://print.example/order?images={images}").putExtra("ARGUMENT_MAX_COUNT", 2));
        AbsListView grid = page.findViewById(R.id.photos_grid);
        assertEquals(3, grid.getAdapter().getCount());
        assertTrue(cell(grid, 1).getLeft() > 0 && cell(grid, 0).getWidth() >= d.root().getWidth() / 5);
        for (int i = 0; i < 3; i++) d.tap(cell(grid, i).findViewById(R.id.view_photo));
        d.snap("36-print-photos");
        TextView confirm = page.findViewById(R.id.btn_confirm);
        assertEquals(page.getString(R.string.select_image_done, 3, 2), confirm.getText().toString());
        d.tap(confirm);
        assertEquals(page.getString(R.string.multiple_max_count_hint, 2), ShadowToast.getTextOfLatestToast()); // over the balance
        assertNull(shadowOf(page).getNextStartedActivity());
        d.tap(cell(grid, 0).findViewById(R.id.view_photo)); // unpick one
        d.tap(confirm);
        String url = webUrl(page);
        assertTrue(url, url.startsWith("http://print.example/order?images="));
        assertEquals(2, url.substring(url.indexOf('=') + 1).split(",").length);
        assertTrue(page.isFinishing());
    }

    /** Push t=30: phone photos for a print order are uploaded without a post; the callback page gets the uploaded ids. */
    @Test public void printOrderFromPhonePhotos() throws Exception {
        Robolectric.setupContentProvider(ScanImageAsyncTaskTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        photo("DCIM", "a.jpg", Color.RED);
        Activity page = push(30, new Intent().putExtra("extra_callback_url", "http://print.example/order?images={images}").putExtra("ARGUMENT_MAX_COUNT", 5));
        AbsListView grid = page.findViewById(R.id.photos_grid);
        assertEquals(1, grid.getAdapter().getCount()); // no camera cell here
        d.tap(cell(grid, 0).findViewById(R.id.imageview));
        d.tap(page.findViewById(R.id.non_square_image)); // don't keep them in my album
        d.tap(page.findViewById(R.id.btn_confirm));
        assertTrue(st.posts.isEmpty());
        String last = null;
        for (String id : st.images.keySet()) last = id;
        assertEquals("http://print.example/order?images=" + last, webUrl(page));
    }

    /** A post whose upload failed stays queued for a resend; a print order from phone photos afterwards gets only its own photo, and a failed one keeps the post queued. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a photo that is gone decodes to nothing
    @Test public void printOrderAfterAFailedPost() throws Exception {
        java.util.ArrayList<String> post = new java.util.ArrayList<>(java.util.Arrays.asList(jpeg(new File(d.app.getCacheDir(), "p.jpg"), Color.GREEN).getPath()));
        Activity upload = d.start(new Intent(d.app, UploadPhotosActivity.class).putStringArrayListExtra("argument_publisher_images", post));
        d.finger(d.text(upload.getString(R.string.submit_text)));
        assertEquals(1, UploadPhotoService.getUploadPhotoInfos().size());
        Robolectric.setupContentProvider(ScanImageAsyncTaskTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        String a = photo("DCIM", "a.jpg", Color.RED);
        for (int round = 0; round < 2; round++) {
            Activity page = push(30, new Intent().putExtra("extra_callback_url", "http://print.example/order?images={images}").putExtra("ARGUMENT_MAX_COUNT", 5));
            AbsListView grid = page.findViewById(R.id.photos_grid);
            d.tap(cell(grid, 0).findViewById(R.id.imageview));
            d.tap(page.findViewById(R.id.non_square_image));
            if (round == 1) new File(a).delete(); // the picked photo is gone before it is sent
            d.tap(page.findViewById(R.id.btn_confirm));
            if (round == 0) {
                String last = null;
                for (String id : st.images.keySet()) last = id;
                assertEquals("http://print.example/order?images=" + last, webUrl(page));
            }
            assertEquals(1, UploadPhotoService.getUploadPhotoInfos().size());
            assertEquals(post.get(0), UploadPhotoService.getUploadPhotoInfos().values().iterator().next().getPath());
        }
    }

    /** "@" in the status editor opens the friend picker; the chosen friend comes back as a mention, and swapping it through a typed "@" puts the new one at that "@" and keeps the text before it. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the mention is drawn as a text picture
    @Test public void mentionAFriendWhileWriting() throws Exception {
        Store.User carol = d.user("Carol");
        st.friends.get(me.id).put(carol.id, 1L);
        st.friends.computeIfAbsent(carol.id, k -> new HashMap<>()).put(me.id, 1L);
        MainTabActivity.showFeedTab(d.app);
        Activity feed = d.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        d.tap(d.text(feed.getString(R.string.action_bar_btn_publish)));
        Activity publish = d.follow();
        d.tap(publish.findViewById(R.id.btn_mentions));
        Activity pick = d.follow();
        assertFalse(d.text(pick.getString(R.string.done)).hasOnClickListeners()); // nothing picked yet: "done" does nothing
        d.tap(d.text("Bob"));
        d.tap(d.text(pick.getString(R.string.done) + "(1)"));
        assertTrue(pick.isFinishing());
        assertEquals(publish, d.current);
        EditText content = publish.findViewById(R.id.editText_content);
        assertTrue(content.getText().toString(), content.getText().toString().contains("@Bob"));
        assertEquals(bob.id, ((com.brinoto.widget.emojicon.SpannableEmojiconEditText) content).getMentionedUserList().get(0).getId());
        content.getText().insert(0, "hi ");
        content.getText().insert(3, "@");
        pick = d.follow();
        d.tap(((android.view.ViewGroup) pick.findViewById(R.id.recycler)).getChildAt(0)); // Bob unpicked from the picked strip
        d.tap(d.text("Carol"));
        d.tap(d.text(pick.getString(R.string.done) + "(1)"));
        assertEquals("hi @Carol ", content.getText().toString());
    }

    /** Push t=5 avatar page: choose from the gallery, crop, and the picture is uploaded; a cancelled camera shot leaves nothing behind. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void avatarFromGalleryOrCamera() throws Exception {
        Robolectric.setupContentProvider(ScanImageAsyncTaskTest.MediaStoreProvider.class, MediaStore.AUTHORITY);
        String picked = jpeg(new File(d.app.getExternalFilesDir("DCIM"), "me.jpg"), Color.GREEN).getPath();
        Activity page = push(5, new Intent());
        JiemoImageView avatar = page.findViewById(R.id.image);
        d.tap(avatar);
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(picked))));
        d.settle();
        assertEquals(CropperNewActivity.class.getName(), shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // the crop screen's confirm, on screen with its word, saves the crop
        Activity cropper = d.follow();
        d.snap("32-crop");
        TextView confirm = cropper.findViewById(R.id.confirm);
        int[] at = new int[2];
        confirm.getLocationInWindow(at);
        assertEquals(cropper.getString(R.string.confirm), confirm.getText().toString());
        assertTrue(confirm.getHeight() > 0 && at[1] + confirm.getHeight() <= d.root().getHeight());
        int images = st.images.size();
        for (int i = 0; i < 20 && !cropper.isFinishing(); i++) d.tap(confirm);
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        assertEquals(page, d.current);
        assertEquals(images + 1, st.images.size());
        assertTrue(avatar.getUrl(), avatar.getUrl().startsWith("http://"));
        // camera: the shot is cancelled, its empty file is removed
        d.tap(avatar);
        items = ShadowDialog.getLatestDialog().findViewById(R.id.listView_items);
        items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.createNewFile();
        shadowOf(page).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        d.settle();
        assertFalse(shot.exists());
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        assertEquals(images + 1, st.images.size());
    }

    /** A photo larger than the upload size, by less than twice, reaches upload/image at most that size on each side. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void uploadedPhotoFitsTheUploadSize() throws Exception {
        int side = com.brinoto.constants.Constants.imageSize * 3 / 2;
        Bitmap b = Bitmap.createBitmap(side, side * 3 / 4, Bitmap.Config.ARGB_8888);
        File f = new File(d.app.getExternalFilesDir("DCIM"), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, out); }
        int images = st.images.size();
        UploadPhotoService.savePhotosWithPost(new java.util.ArrayList<>(java.util.Arrays.asList(f.getPath())), "", false);
        for (int i = 0; i < 20 && st.images.size() == images; i++) d.settle();
        assertEquals(images + 1, st.images.size());
        byte[] sent = null;
        for (byte[] img : st.images.values()) sent = img;
        Bitmap got = android.graphics.BitmapFactory.decodeByteArray(sent, 0, sent.length);
        assertEquals(com.brinoto.constants.Constants.imageSize, Math.max(got.getWidth(), got.getHeight()));
    }
}
