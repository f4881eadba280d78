package com.brinoto.utils;

import com.brinoto.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps a crash's stack trace as a readable file (app folder on the sdcard, else the cache dir,
 * sub folder "crash"), named by the crash time. SendReport sends the report to the server.
 */
public class SaveReport {

    /** The written file, or null when it cannot be written. */
    public static File saveThrowable(Throwable throwable) {
        File base = FileUtils.getSdcardAppDir(AppContext.getContext());
        if (base == null) {
            base = AppContext.getContext().getCacheDir();
        }
        File dir = new File(base, "crash");
        dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "crash_" + time + ".txt");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(Utils.getStackTraceString(throwable).getBytes("UTF-8"));
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }
}
