/*
 * Drives the emoji shop, my-packages, collected-emoji and interest screens through AppDriver
 * against its in-process server store, then checks what reached that store and the local
 * EmotionStore. setUp builds a fresh driver, clears the two emotion singletons and logs Alice in
 * before each test. Each screen is opened through ArbitraryFragmentActivity with the fragment's
 * class name. The package tests share download(), which walks the shop like a user so the local
 * packages really hold what the sort and remove tests rearrange.
 */
package com.brinoto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.brinoto.model.InterestInfo;
import com.brinoto.AppDriver;
import com.brinoto.R;
import com.brinoto.activity.ArbitraryFragmentActivity;
import com.brinoto.service.EmotionStore;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import standin.Store;

/** Add hot interests, a hot category's interests, emoji shop, sort and remove my packages. */
@RunWith(RobolectricTestRunner.class)
public class EmojiMatchInterestJobsTest {
    /**
     * The bytes used for every seeded picture: avatars, interest thumbnails, package images.
     */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
    /**
     * Created anew in setUp; its server's store is st, and me is the user it is logged in as.
     */
    AppDriver d;
    Store st;
    Store.User me;

    /**
     * Makes a driver user with a stored avatar; each call stores the picture again, so every user
     * has their own image id.
     */
    Store.User user(String name) {
        Store.User u = d.user(name);
        u.avatar = st.putImage(PNG);
        u.school = (String) st.school("Uni", 0, null).get("id"); // every user signs up with a school
        return u;
    }

    @Before public void setUp() throws Exception {
        d = new AppDriver();
        // Both classes keep a static instance; nulling it by reflection keeps one test's
        // singletons, and its downloaded packages, from leaking into the next test.
        for (Class<?> c : new Class<?>[] {EmotionStore.class, com.brinoto.utils.EmotionDownloader.class}) { // my packages start empty
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        st = d.server.store;
        me = user("Alice");
        d.loginAs(me);
    }

    /** Opens a screen the way FragmentUtils.startFragmentActivityFromView opens it. */
    Activity open(Class<?> fragment, Bundle args) throws Exception {
        // The two extras carry the fragment to build and its arguments; the tests here pass null
        // when the fragment takes none.
        Intent i = new Intent(d.app, ArbitraryFragmentActivity.class)
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_FRAGMENT_CLASS_NAME", fragment.getName())
                .putExtra("com.brinoto.activity.ArbitraryFragmentActivity.EXTRAS_BUNDLE", args);
        return d.start(i);
    }

    /**
     * Four interests are seeded; picking three and pressing next only shows a hint, and the fourth
     * pick lets next store all four and close the screen.
     */
    @Test public void addHotInterestsNeedsFour() throws Exception {
        List<String> names = List.of("Music", "Films", "Books", "Games");
        for (String n : names) st.named(st.interests, n, "thumb", st.image(st.putImage(PNG)));
        Activity a = open(AddHotInterestFragment.class, null);
        View next = a.findViewById(R.id.title_right);
        // Each thumb is looked up in the row that holds the interest's name, since the name view
        // itself is not what selects it.
        for (String n : names.subList(0, 3)) d.tap(((View) d.text(n).getParent()).findViewById(R.id.thumb));
        d.tap(next);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // fewer than 4: a hint, nothing sent
        assertNull(st.userInterests.get(me.id));
        ShadowDialog.getLatestDialog().dismiss();
        d.tap(((View) d.text("Games").getParent()).findViewById(R.id.thumb));
        d.tap(next);
        assertEquals(4, st.userInterests.get(me.id).size());
        assertTrue(a.isFinishing());
    }

    /**
     * Tennis and Golf sit under Sports, so tapping the category leads to a list holding both.
     */
    @Test public void hotCategoryInterestAdded() throws Exception {
        Map<String, Object> sports = st.named(st.interests, "Sports");
        Map<String, Object> tennis = st.named(st.interests, "Tennis", "parent", sports.get("id"));
        st.named(st.interests, "Golf", "parent", sports.get("id"));
        open(AddInterestGuideFragment.class, null);
        d.tap(d.text("Sports"));
        d.follow();
        ListView list = (ListView) d.all(ListView.class).get(0);
        int at = -1;
        // Only InterestInfo items are matched by name; the list can hold other item types, so the
        // position is found by scanning.
        for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i) instanceof InterestInfo && "Tennis".equals(((InterestInfo) list.getItemAtPosition(i)).getName())) at = i;
        assertNotNull(d.text("Golf"));
        // The click is made by position with no row view; the item's dialog then needs its ok
        // button before anything is sent.
        list.performItemClick(null, at, at);
        d.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        d.settle();
        assertTrue(st.userInterests.get(me.id).contains(tennis.get("id")));
        assertNotNull(d.text(d.current.getString(R.string.added)));
    }

    @Test public void emojiShopListsSeededPackage() throws Exception {
        st.emotionPackage("Cats", PNG, PNG, PNG);
        open(EmotionShopFragment.class, null);
        assertNotNull(d.text("Cats"));
    }

    /** Adds a seeded package to my packages as a user does: its page in the shop, then download. */
    void download(String title) throws Exception {
        open(EmotionShopFragment.class, null);
        d.tap(d.text(title));
        d.follow();
        TextView button = (TextView) d.view(R.id.download_btn);
        d.tap(button);
        MiscJobsTest.waitFor(() -> "已下载".contentEquals(button.getText()));
    }

    /**
     * After download Dogs sits first; dragging the second row, Cats, onto the first gives the
     * order Cats, Dogs.
     */
    @Test public void myPackagesSortToTop() throws Exception {
        // from the shop's sort button: the label enters sort mode, Cats is dragged to the top, the label sends the order
        Map<String, Object> dogs = st.emotionPackage("Dogs", PNG, PNG), cats = st.emotionPackage("Cats", PNG, PNG);
        download("Cats");
        download("Dogs"); // the newest download comes first: Dogs, Cats
        open(EmotionShopFragment.class, null);
        d.tap(d.view(R.id.settings));
        d.follow();
        TextView label = d.text(d.app.getString(R.string.finish));
        d.tap(label);
        assertEquals(d.app.getString(R.string.sort), label.getText().toString());
        ListView list = (ListView) d.view(R.id.list);
        // Both rows are taken before the drag, so their positions are the ones from before
        // anything moves.
        View first = list.getChildAt(0), second = list.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        // The finger goes down at x 10 in the middle of the second row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, second.getTop() + second.getHeight() / 2f, 0));
        // Advancing the main looper a full second runs the delayed long-press work, so the list is
        // dragging when the move arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int action : new int[] {MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) // the finger moves up, then lifts
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 10, first.getTop() + first.getHeight() / 2f, 0));
        // The second tap on the label leaves sort mode, and only this tap sends the order, which
        // the next assertions read.
        d.tap(label);
        assertEquals(List.of(cats.get("id"), dogs.get("id")), st.packageOrder.get(me.id));
        assertEquals(d.app.getString(R.string.finish), label.getText().toString());
        assertEquals("Cats", EmotionStore.getInstance().getLocalPackages().get(0).getTitle());
    }

    /**
     * Native graphics give views real sizes, so the width checks on the drag handle and remove
     * button mean something.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void myPackagesRemove() throws Exception {
        // from the shop's sort button: each row's remove button reads and removes the package; sort mode shows drag handles
        Map<String, Object> seeded = st.emotionPackage("Dogs", PNG, PNG);
        download("Dogs");
        open(EmotionShopFragment.class, null);
        d.tap(d.view(R.id.settings));
        Activity a = d.follow();
        TextView label = d.text(d.app.getString(R.string.finish));
        d.tap(label);
        android.widget.ImageView handle = ((View) d.text("Dogs").getParent()).findViewById(R.id.arrow);
        assertTrue(handle.isShown() && handle.getDrawable() != null && handle.getWidth() > 0);
        d.snap("97-my-packages-sort");
        // Leaving sort mode swaps each row's handle for its remove button.
        d.tap(label);
        TextView remove = ((View) d.text("Dogs").getParent()).findViewById(R.id.download_button);
        assertEquals(d.app.getString(R.string.delete), remove.getText().toString());
        assertTrue(remove.isShown() && remove.getWidth() > 0);
        d.snap("97-my-packages");
        d.tap(remove);
        // Removal reaches the server and the local store, and the my-packages screen stays open
        // with the list now empty.
        assertTrue(st.removedPackages.get(me.id).contains(seeded.get("id")));
        assertTrue(EmotionStore.getInstance().getLocalPackages().isEmpty());
        assertFalse(a.isFinishing());
    }

    /** From the start: two pictures of the gallery collected, one of them deleted; the other stays, no app thread throws. */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test public void deleteOneOfTwoCollectedEmoji() throws Exception {
        // Registers the test MediaStore provider, so the picker's gallery scan finds the files
        // written below.
        org.robolectric.Robolectric.setupContentProvider(com.brinoto.multipleimage.ScanImageAsyncTaskTest.MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        for (int i = 1; i <= 2; i++) {
            java.io.File f = new java.io.File(d.app.getExternalFilesDir("DCIM"), i + ".png");
            // Heights 65 and 66 give the two pictures different bytes.
            java.nio.file.Files.write(f.toPath(), MiscJobsTest.png(64, 64 + i));
            // The date is passed in seconds, so lastModified's milliseconds are divided by 1000.
            com.brinoto.multipleimage.ScanImageAsyncTaskTest.MediaStoreProvider.list(d.app, f, "image/png", f.lastModified() / 1000);
        }
        Activity a = open(CollectionsOfEmojiFragment.class, null);
        for (int i = 1; i <= 2; i++) { // the grid starts with the take-a-photo cell, then the pictures
            d.tap(a.findViewById(R.id.btn_insert));
            android.widget.GridView grid = (android.widget.GridView) d.follow().findViewById(R.id.grid);
            // Grid child i skips the take-a-photo cell at index 0, so round 1 picks the first
            // picture and round 2 the second.
            d.tap(grid.getChildAt(i).findViewById(R.id.imageview));
            Activity detail = d.follow();
            d.tap(detail.findViewById(R.id.btn_submit));
            MiscJobsTest.waitFor(detail::isFinishing);
            d.back(); // the picker closes, the collection comes back
        }
        assertEquals(2, st.collected.get(me.id).size());
        // The second collected entry is the one expected to survive, since the first is deleted
        // below.
        String kept = (String) st.collected.get(me.id).get(1).get("id");
        // The local files are resolved through EmotionStore's paths, so both the download and the
        // later removal are checked on disk.
        java.io.File gone = new java.io.File(EmotionStore.getEmotionFilePath(EmotionStore.getInstance().getCollections().get(0)));
        java.io.File stays = new java.io.File(EmotionStore.getEmotionFilePath(EmotionStore.getInstance().getCollections().get(1)));
        assertTrue(gone.exists() && stays.exists()); // each was downloaded when it was collected
        TextView mode = d.text(a.getString(R.string.clearup)); // the button says it tidies up (selects), not that it clears
        assertNull(d.text(a.getString(R.string.message_clear)));
        d.tap(mode);
        assertEquals(a.getString(R.string.cancel), mode.getText().toString());
        // findViewById returns the first image in the tree, the entry collected first.
        d.tap(a.findViewById(R.id.image)); // the first, the one collected first
        d.tap(a.findViewById(R.id.btn_delete));
        // The confirm dialog's ok button is found by its text, then clicked.
        MiscJobsTest.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.ok)).performClick();
        d.settle();
        assertEquals(List.of(kept), st.collected.get(me.id).stream().map(e -> e.get("id")).collect(java.util.stream.Collectors.toList()));
        assertEquals(a.getString(R.string.delete_successed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(1, EmotionStore.getInstance().getCollections().size());
        assertEquals(kept, EmotionStore.getInstance().getCollections().get(0).getId());
        // Exactly one image cell is left in the collection grid.
        assertEquals(1, d.all(com.brinoto.widget.JiemoImageView.class).stream().filter(v -> v.getId() == R.id.image).count());
        assertFalse(gone.exists()); // its local file goes, the other's stays
        assertTrue(stays.exists());
        assertTrue(d.crashes.toString(), d.crashes.isEmpty());
        d.snap("98-collected-after-delete");
    }
}
