/*
 * Builds and maintains the app's file locations. Most paths sit under a Brinoto folder at the
 * external storage root when that storage is mounted or not removable, and fall back to the app's
 * internal cache or files directory otherwise. The only shared state is appFolder, which stays
 * null until checkSdcardValid or isSdcardValidNoToast sees mounted storage, so getAppFolderPath
 * depends on one of them having run first. Other helpers copy, clear and delete files, resolve
 * document and content URIs to file paths, write text into private app files and match a name
 * against prefixes read from a bundled asset.
 */
package com.brinoto.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.constants.Constants;
import com.brinoto.service.AuthHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Static helpers for app file locations, either under a "Brinoto" folder at the external storage
 * root or in the app's internal cache and files directories.
 */
@SuppressWarnings("deprecation")
public class FileUtils {
    /**
     * Root of the app folder with a trailing separator, set only by the two sdcard checks; null
     * until one of them finds mounted storage.
     */
    private static String appFolder = null;

    /**
     * Names a file in the internal cache directory by the current millisecond time; the file
     * itself is not created.
     */
    public static File getTempPhotoFile(Context context) {
        return new File(context.getCacheDir(), "tmp_photo_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
    }

    public static File getSdcardCacheImageFile() {
        String path = getCachePath();
        // The timestamp has one-second resolution, so two calls within the same second yield the
        // same name; a fixed locale keeps the formatted name independent of the device locale.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
        return new File(path, "photo_" + df.format(System.currentTimeMillis()) + ".jpg");
    }

    public static File getSdcardCacheTempFile() {
        String path = getCachePath();
        // The leading dot hides the name from Unix-style listings; the cache path it sits in is
        // not created here.
        return new File(path, ".tmp_file_" + String.valueOf(System.currentTimeMillis()) + ".temp");
    }

    public static File getEmotionCacheFile(String url) {
        // Drops everything from the first '@' so URLs that differ only after it share one cache
        // file: "a/b.png@2x" becomes "a/b.png". An '@' at index 0, or none at all, keeps the whole
        // URL, since index < 1 selects url.length().
        int index = url.indexOf('@');
        url = url.substring(0, index < 1 ? url.length() : index);
        Log.error("FileUtils", "url=" + url);
        String path = getCachePath() + File.separator + "emotion";
        // The name is Utils.hashKey of the trimmed URL inside an emotion subfolder of
        // getCachePath; neither the folder nor the file is created here.
        return new File(path, Utils.hashKey(url));
    }

    public static File getUploadFile(Context context, String fileName) {
        String uploadFormDir = context.getFilesDir() + File.separator
                + "uploadFile";
        File dir = new File(uploadFormDir);
        // Creates the uploadFile folder under internal files on demand; the mkdirs result is
        // ignored, so a failed creation shows up only when the returned file is written.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(uploadFormDir, fileName);
    }

    public static File getCacheImageFile(String avatarName) {
        return new File(getCachePath(), avatarName + ".jpg");
    }

    /**
     * Returns true only for MEDIA_MOUNTED. Any other state shows a toast, with a distinct message
     * when storage is shared over USB (MEDIA_SHARED), and leaves appFolder as it was.
     */
    public static boolean checkSdcardValid(Context context) {
        String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            int toastRes = R.string.nosdcard;
            if (status.equals(Environment.MEDIA_SHARED)) {
                toastRes = R.string.sdcard_share;
            }
            Toaster.show(context, toastRes);
            return false;
        }
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // Normalises the path to end in a separator so setAppFolder can append the folder name
        // directly.
        if (!sdcardPath.endsWith(File.separator)) {
            sdcardPath += File.separator;
        }
        if (Log.debugEnabled) {
            Log.debug("FileUtils", "isSdcardValid(), isSdcardValid=" + sdcardPath);
        }
        setAppFolder(sdcardPath);
        return true;
    }

    /**
     * Same check and side effect as checkSdcardValid, but without any toast, so it needs no
     * Context.
     */
    public static boolean isSdcardValidNoToast() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            String sdcardPath = Environment.getExternalStorageDirectory().getPath();
            if (!sdcardPath.endsWith(File.separator)) {
                sdcardPath += File.separator;
            }
            setAppFolder(sdcardPath);
            return true;
        }
        return false;
    }


    private static void setAppFolder(String sdcardPath){
        // For example, "/sdcard/" becomes "/sdcard/Brinoto/".
        FileUtils.appFolder = sdcardPath + "Brinoto" + File.separator;
    }

    /**
     * Creates the folder when missing and returns null if it can't be made. appFolder must have
     * been set first, since new File(null) throws NullPointerException, which ensureDirectory
     * doesn't catch.
     */
    public static String getAppFolderPath(){
        if(ensureDirectory(appFolder)) {
            return appFolder;
        }
        return null;
    }

    /**
     * True when the path already is a directory or mkdirs creates it along with its parents. False
     * when a plain file occupies the path, creation fails or a SecurityException is thrown.
     */
    public static boolean ensureDirectory(String directoryName) {
        boolean ret = false;
        try {
            File dir = new File(directoryName);
            if (dir.exists() && dir.isDirectory()) {
                ret = true;
            } else {
                ret = dir.mkdirs();
            }
        } catch(SecurityException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns File.delete's result, which is false when nothing was deleted, including for a
     * missing file or a non-empty directory.
     */
    public static boolean deleteFile(String fileName) {
        boolean ret = false;
        try {
            File file = new File(fileName);
            ret = file.delete();
        } catch(SecurityException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 只删除文件，忽略文件夹，默认没有下级文件夹
     */
    public static boolean clearDirectoryByPath(String path) {
        // A null or empty path returns false without touching the disk; otherwise the result comes
        // from clearFiles.
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        boolean ret = false;
        File file = new File(path);
        ret = clearFiles(file);
        return ret;
    }

    /**
     * Deletes only the direct non-directory children and leaves subfolders and their contents in
     * place. Returns true even when the folder is missing (listFiles gives null) or single deletes
     * fail; it returns false only on a SecurityException.
     */
    public static boolean clearFiles(File dir) {
        boolean ret = false;
        try {
            // 先将原有的文件全部删除
            final File[] files = dir.listFiles();
            // 我们首先获取所有的文件
            if (files != null && files.length > 0) {
                // 遍历所有的文件
                for (File file : files) {
                    if (!file.isDirectory()) {
                        file.delete();
                    }
                }
            }
            ret = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Returns true for null or missing input. A plain file is deleted; for a directory, files at
     * each level are deleted and subfolders are walked, but no directory, including the one passed
     * in, is itself removed, so the folders stay. Individual delete failures are ignored; only a
     * SecurityException at this level makes the result false.
     */
    public static boolean deleteRecursively(File file) {
        boolean ret = true;
        if (file != null && file.exists()) {
            try {
                if (!file.isDirectory()) {
                    file.delete();
                } else {
                    // 先将原有的文件全部删除
                    final File[] files = file.listFiles();
                    // 我们首先获取所有的文件
                    if (files != null && files.length > 0) {
                        // 遍历所有的文件
                        for (File subFile : files) {
                            if (subFile.isDirectory()) {
                                deleteRecursively(subFile);
                            } else {
                                subFile.delete();
                            }
                        }
                    }
                }
            } catch (SecurityException e) {
                e.printStackTrace();
                ret = false;
            }
        }
        return ret;
    }

    public static long getStorageAvailableSize() {
        final boolean externalStorageAvailable = Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
        File root;
        // Picks the root whose free space is measured: the system root only when external storage
        // is both unmounted and removable, otherwise the external storage directory.
        if (!externalStorageAvailable && isExternalStorageRemovable()) {
            root = Environment.getRootDirectory();
        } else {
            root = Environment.getExternalStorageDirectory();
            if (root == null) {
                root = Environment.getRootDirectory();
            }
        }
        StatFs sf = new StatFs(root.getPath());

        // Both factors are widened to long before multiplying because the int product can
        // overflow: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000, above
        // Integer.MAX_VALUE of 2,147,483,647.
        return (long) sf.getBlockSize() * (long) sf.getAvailableBlocks();
    }

    /**
     * Null is allowed, and every Throwable from close is swallowed, so use it only where a failed
     * close needn't be reported.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
        }
    }

    /** The named file in the app's files directory (a full path is taken as it is); null for no name. */
    public static File getFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(fileName);
        return file.isAbsolute() ? file : new File(AppContext.getContext().getFilesDir(), fileName);
    }

    /** Writes text into the named file of the app's files directory, replacing what it held. */
    public static boolean saveToFile(String text, String fileName) {
        // MODE_PRIVATE replaces any existing content, and the stream is closed in finally whether
        // or not the write succeeded. Only IOException is turned into false, so a null text throws
        // NullPointerException to the caller.
        FileOutputStream out = null;
        try {
            out = AppContext.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(text.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Uses the Brinoto/cache folder on external storage when it is mounted or not removable, else
     * the internal cache directory. Unlike getImagePath, this does not create the folder, so
     * callers must create it before writing.
     */
    public static String getCachePath() {
        String cachePath = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !FileUtils.isExternalStorageRemovable()) {
            File externalCacheDir = FileUtils.getSdcardCacheDir(AppContext
                    .getContext());
            if (externalCacheDir == null) {
                externalCacheDir = AppContext.getContext().getCacheDir();
            }
            cachePath = externalCacheDir == null ? null : externalCacheDir
                    .getPath();
        } else {
            cachePath = AppContext.getContext().getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * Chooses the location the same way as getCachePath but with the Brinoto/image folder, which
     * is created when missing; the mkdirs result is not checked.
     */
    public static String getImagePath() {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !FileUtils.isExternalStorageRemovable()) {
            File file = FileUtils.getSdcardImageDir(AppContext.getContext());
            if (file == null) {
                file = AppContext.getContext().getCacheDir();
            }
            if (file == null) {
                return null;
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            path = file.getPath();
        } else {
            path = AppContext.getContext().getCacheDir().getPath();
        }
        return path;
    }

    public static void deleteInternalFile(String name) {
        try {
            // getFileStreamPath resolves the name in the internal files directory and rejects a
            // name containing a path separator with IllegalArgumentException. That and every other
            // exception is swallowed, so failures are silent.
            File f = AppContext.getContext().getFileStreamPath(name);
            if (f.isFile() && f.exists()) {
                f.delete();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Before Gingerbread the platform call doesn't exist, so storage is assumed removable. The
     * path helpers then use external storage only while it is mounted.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean isExternalStorageRemovable() {
        if (Utils.hasGingerbread()) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Builds the Brinoto/cache path under external storage whatever that storage's state; the
     * folder is not created.
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getSdcardCacheDir(Context context) {
        return new File(Environment.getExternalStorageDirectory().getPath()
                + "/Brinoto/cache/");
    }

    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getSdcardImageDir(Context context) {
        return new File(Environment.getExternalStorageDirectory().getPath()
                + "/Brinoto/image/");
    }
    
    /**
     * Parent of the cache and image folders; getDraftPath places drafts under its files subfolder.
     */
    public static File getSdcardAppDir(Context context){
        return new File(Environment.getExternalStorageDirectory().getPath()
                + "/Brinoto/");
    }

    public static File getAudioDir(Context context) {
        // Picks external storage only when it is mounted, without the removability check that
        // getCachePath makes; the folder is not created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return new File(Environment.getExternalStorageDirectory().getPath()
                    + "/Brinoto/audio");
        } else {
            return new File(context.getCacheDir(), "audio");
        }
    }

    /**
     * Drafts are kept per user in a folder named by the MD5 hex of the user id. Without a
     * signed-in user the current millisecond time is hashed instead, so each such call gets a new
     * folder.
     */
    public static File getDraftPath() {
        Context context = AppContext.getContext();
        String uid = AuthHelper.getInstance().getUserUid();
        if (uid == null) {
            uid = "" + System.currentTimeMillis();
        }
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(uid.getBytes());
            uid = Utils.toHexString(md.digest());
        } catch (NoSuchAlgorithmException e) {
            // If MD5 were unavailable, the unhashed uid would be used in the folder name.
            e.printStackTrace();
        }
        File path = null;
        // External drafts go to Brinoto/files/<draftsDir><hash> only when storage is mounted or
        // non-removable and Utils.canWriteSdcard agrees; otherwise <filesDir>/<hash><draftsDir> is
        // used.
        if (Environment
                .getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED)
                || !FileUtils.isExternalStorageRemovable()) {
            if (Utils.canWriteSdcard()) {
                path = new File(FileUtils.getSdcardAppDir(context).getPath()
                        + File.separator + "files" + File.separator
                        + Constants.draftsDir + uid);
            }
        }
        if (path == null) {
            path = new File(context.getFilesDir() + File.separator + uid
                    + Constants.draftsDir);
        }
        // A plain file at the chosen path would block mkdirs, so it is deleted before the folder
        // is created.
        if (path.isFile() && path.exists()) {
            path.delete();
        }
        if (path != null && !path.exists()) {
            path.mkdirs();
        }
        return path;
    }

    /**
     * Returns false at once for a missing source. The target's parent folders are created, an
     * existing target is overwritten, and data moves in 8 KB chunks. Any exception gives false,
     * and all three streams are closed in finally whichever way the method exits.
     */
    public static boolean copyFile(File srcFile, File targetFile) {
        boolean ret = false;
        if (!srcFile.exists()) {
            return false;
        }
        FileInputStream input = null;
        BufferedInputStream reader = null;
        FileOutputStream writer = null;
        try {
            input = new FileInputStream(srcFile);
            reader = new BufferedInputStream(input);

            if (!targetFile.getParentFile().exists()) {
                targetFile.getParentFile().mkdirs();
            }
            writer = new FileOutputStream(targetFile);
            byte[] buf = new byte[8192];
            int read;
            while ((read = reader.read(buf)) != -1) {
                writer.write(buf, 0, read);
            }
            writer.flush();
            ret =  true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return ret;
    }

    /**
     * Resolves a URI to a filesystem path, reading MediaStore's DATA column for document and
     * content URIs; whenever no row is found, the raw URI path is kept.
     */
    @SuppressLint("NewApi")
    public static String getPathFromUri(Uri uri) {
        // The raw path is returned unchanged for file URIs and for any scheme not handled below.
        String path = uri.getPath();
        String scheme = uri.getScheme();

        if("file".equals(scheme)) {
            return path;
        }

        if(Utils.hasKitKat() && DocumentsContract.isDocumentUri(AppContext.getContext(), uri)) {
            try {
                // A document id such as "image:42" yields "42", which is looked up as an _ID in
                // the external images table. An id without a colon throws; the exception is
                // caught, leaving the raw path.
                String wholeID = DocumentsContract.getDocumentId(uri);
                // Split at colon, use second item in the array
                String id = wholeID.split(":")[1];
                String[] column = { MediaStore.Images.Media.DATA };
                // where id is equal to
                String sel = MediaStore.Images.Media._ID + "=?";
                Cursor cursor = AppContext.getContext().getContentResolver().
                        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                column, sel, new String[]{ id }, null);

                int columnIndex = cursor.getColumnIndex(column[0]);

                if (cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
                return path;
            } catch(Exception e) {
                e.printStackTrace();
            }
        } else if("content".equals(scheme)) {
            String[] proj = {MediaStore.Images.Media.DATA};
            // For other content URIs the provider itself is asked for the DATA column;
            // getColumnIndexOrThrow throws IllegalArgumentException to the caller when the
            // provider has no such column.
            Cursor cursor = AppContext.getContext().getContentResolver().query(uri, proj, null, null, null);
            if(cursor != null && cursor.getCount()>0){
                cursor.moveToFirst();
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            if(cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    public static String getFloatingFeedCacheFileName(){
        // Only the path string of a fixed file in the internal cache directory is built.
        String path = AppContext.getContext().getCacheDir().getPath() + File.separator + "floating_feed.json";
        return path;
    }

    /**
     * Reads the bundled asset file/name.json line by line, splits each line on single spaces into
     * prefixes, and returns true as soon as the name starts with any trimmed prefix. A missing
     * asset or read error is printed and gives false unless a match was already found.
     */
    public static boolean isInNameList(String name) {
        InputStreamReader isr = null;
        boolean match = false;
        try {
            isr = new InputStreamReader(AppContext.getContext().getAssets().open("file/name.json"));
            BufferedReader reader = new BufferedReader(isr);
            String aline = null;

            // Stop at the first matching prefix
            lines:
            while ((aline = reader.readLine()) != null) {
                String[] prefixes = aline.split(" ");
                for (String s : prefixes) {
                    match = name.startsWith(s.trim());
                    if (match) {
                        break lines;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing the InputStreamReader also closes the asset stream beneath it, so the
        // BufferedReader wrapper needs no separate close.
        if (isr != null) {
            try {
                isr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return match;
    }
}
