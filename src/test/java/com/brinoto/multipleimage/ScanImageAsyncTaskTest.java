package com.brinoto.multipleimage;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import com.brinoto.AppContext;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The image picker lists the pictures the media store knows, one folder entry per directory. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanImageAsyncTaskTest {
    /** The device's media store: image rows in a table. */
    public static class MediaStoreProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path gives an in-memory database, so every provider instance starts with an
            // empty table.
            db = SQLiteDatabase.create(null);
            // The column names are the values of the MediaStore.Images.Media constants used in
            // list, so rows put in and the task's query agree.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER, mime_type TEXT, date_modified INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored and every query hits the images table, with projection,
            // selection, arguments and order passed straight through, so the task's own filter and
            // sort decide the result.
            return db.query("images", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI, which ends in -1 when the insert fails.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("images", null, values)));
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

        /** Lists a file on the phone as the camera app lists it: its path, size, type and time. */
        public static void list(android.content.Context app, File file, String mime, long modified) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, file.getPath());
            row.put(MediaStore.Images.Media.SIZE, file.length());
            row.put(MediaStore.Images.Media.MIME_TYPE, mime);
            row.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
    }

    private static String addImage(Application app, String name, String mime, long modified) throws Exception {
        // Each file gets 64 zero bytes, so the size stored with it is not zero.
        File file = new File(app.getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(file)) { out.write(new byte[64]); }
        MediaStoreProvider.list(app, file, mime, modified);
        return file.getPath();
    }

    @Test
    public void listsMediaStoreImagesNewestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setContext(app);
        // Must run before the rows are added, since the inserts on the external images URI only
        // reach the table once the provider answers for the MediaStore authority.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        String older = addImage(app, "a.jpg", "image/jpeg", 100);
        String newer = addImage(app, "b.png", "image/png", 200);
        // The gif has the newest time, 300, yet the result holds two images led by the png at 200,
        // so it is left out.
        addImage(app, "c.gif", "image/gif", 300);

        // Called directly, so the scan runs synchronously and its model can be checked at once.
        MultipleImageModel model = new ScanImageAsyncTask(app).doInBackground();

        assertEquals(2, model.getMultipleImage().size());
        assertEquals(newer, model.getMultipleImage().get(0).getMediaPath());
        assertEquals("file://" + older, model.getMultipleImage().get(1).getPath());
        assertEquals(1, model.getImageFloder().size());
        assertEquals(newer, model.getImageFloder().get(0).getFirstImagePath());
    }
}
