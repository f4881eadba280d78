package com.brinoto.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.os.StrictMode;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.widget.TextView;

import com.brinoto.AppContext;
import com.brinoto.R;
import com.brinoto.listener.MentionSpanClickListener;
import com.brinoto.model.PostInfo;
import com.brinoto.model.UserInfo;
import com.brinoto.service.PostStore;
import com.brinoto.widget.MentionClickableSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class Utils {
    /** meta.code the API answers for a post that no longer exists. */
    public static final int POST_DELETED = 40020;
    private static final Pattern MENTION = Pattern.compile("\\{@([^}]*)\\}");
    private static final long MINUTE = 60 * 1000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    public static boolean hasGingerbread() {
        return Build.VERSION.SDK_INT >= 9;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= 11;
    }

    public static boolean hasIceCreamSandwich() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= 16;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static boolean hasTranslucentStatusBar() {
        return hasKitKat();
    }

    /** Lossless and transparent webp decode from Android 4.2.1 (API 17). */
    public static boolean isWebpSupported() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /** Emoji glyphs are in the system font from Android 4.4. */
    public static boolean canShowEmoji() {
        return hasKitKat();
    }

    /** From Android 4.0 the proxy is read from the system properties. */
    public static boolean useSystemProxyProperties() {
        return hasIceCreamSandwich();
    }

    public static boolean canWriteSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void initDebugTools() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
    }

    /** True when the launcher already holds a shortcut titled with the app name. */
    public static boolean hasShortcut(Context context) {
        String title = context.getString(R.string.app_name);
        ContentResolver resolver = context.getContentResolver();
        String[] authorities = {"com.android.launcher.settings", "com.android.launcher2.settings", "com.android.launcher3.settings"};
        for (String authority : authorities) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(Uri.parse("content://" + authority + "/favorites?notify=true"),
                        new String[] {"title"}, "title=?", new String[] {title}, null);
                if (cursor != null && cursor.getCount() > 0) {
                    return true;
                }
            } catch (Exception e) {
                // this launcher is not installed or does not share its table
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    public static void prepareAudioThread() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
    }

    public static String getProcessorType() {
        return Build.CPU_ABI;
    }

    /** Image files longer than this many bytes are decoded downsampled. */
    public static long getMaxImageLength() {
        return 512 * 1024L;
    }

    // ---- time and counts

    /** Relative time: 刚刚, n分钟前, n小时前, 昨天 HH:mm, else (a future time too) the date. */
    public static String formatTime(long time) {
        return formatTime(time, System.currentTimeMillis());
    }

    public static String formatTime(long time, Context context) {
        return formatTime(time);
    }

    public static String formatTime(long time, long now) {
        long diff = now - time;
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        if (diff >= 0) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long startOfToday = today.getTimeInMillis();
            if (time >= startOfToday && diff < DAY) {
                return diff / HOUR + "小时前";
            }
            if (time >= startOfToday - DAY) {
                return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time));
            }
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern = then.get(Calendar.YEAR) == today.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** 12345 -> "1.2万"; smaller counts as they are. */
    public static String formatCount(int count) {
        if (count >= 10000) {
            return String.format(Locale.US, "%.1f万", count / 10000f);
        }
        return String.valueOf(count);
    }

    /** With showZero false a count of 0 (or less) gives "". */
    public static String formatCount(int count, boolean showZero) {
        if (count <= 0) {
            return showZero ? "0" : "";
        }
        return formatCount(count);
    }

    /** Badge text: "99+" above 99. */
    public static String formatBadgeCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    /** Whole years from birth to now, both in ms. */
    public static int getAge(long birth, long now) {
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(birth);
        Calendar n = Calendar.getInstance();
        n.setTimeInMillis(now);
        int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        if (n.get(Calendar.MONTH) < b.get(Calendar.MONTH) || (n.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return Math.max(age, 0);
    }

    // ---- posts

    /** For a deleted post (meta.code POST_DELETED) drops it from PostStore and returns true. */
    public static boolean handlePostDeleted(PostInfo post, int metaCode) {
        if (metaCode != POST_DELETED) {
            return false;
        }
        if (post != null && post.getId() != null) {
            PostStore.from(AppContext.getContext()).remove(post.getId());
        }
        return true;
    }

    /** Content with each {@uid} reference written as @name of the mentioned user. */
    public static String toPlainText(String content, List<UserInfo> at) {
        if (content == null) {
            return "";
        }
        Matcher m = MENTION.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            UserInfo user = findUser(at, m.group(1));
            m.appendReplacement(sb, Matcher.quoteReplacement(user != null ? "@" + user.getName() : ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Appends content to the view; with clickable each mention is a span calling listener. */
    public static void appendContent(Context context, TextView textView, String content, List<UserInfo> at,
                                     boolean clickable, MentionSpanClickListener listener) {
        if (content == null) {
            return;
        }
        Matcher m = MENTION.matcher(content);
        int last = 0;
        while (m.find()) {
            textView.append(content.substring(last, m.start()));
            UserInfo user = findUser(at, m.group(1));
            if (user != null) {
                String name = "@" + user.getName();
                if (clickable) {
                    SpannableString span = new SpannableString(name);
                    span.setSpan(new MentionClickableSpan(user, context, listener), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.append(span);
                } else {
                    textView.append(name);
                }
            }
            last = m.end();
        }
        textView.append(content.substring(last));
    }

    /** Shows a chat message; with linkify web addresses in it become links. */
    public static void setMessageText(Context context, TextView textView, String text, boolean linkify) {
        textView.setText(text);
        if (linkify) {
            Linkify.addLinks(textView, Linkify.WEB_URLS);
        }
    }

    private static UserInfo findUser(List<UserInfo> users, String id) {
        if (users != null) {
            for (UserInfo user : users) {
                if (user != null && TextUtils.equals(user.getId(), id)) {
                    return user;
                }
            }
        }
        return null;
    }

    // ---- input checks

    public static boolean isMobileNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Digits only, without a leading +86 / 86 country code. */
    public static String formatPhoneNumber(String phone) {
        if (phone == null) {
            return null;
        }
        String digits = phone.replaceAll("[^0-9]", "");
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }

    /** 6 to 16 characters, printable ASCII without spaces. */
    public static boolean isPasswordValid(String password) {
        return password != null && password.matches("[\\x21-\\x7e]{6,16}");
    }

    /** The password as sent to the API: DES encrypted, Base64. */
    public static String encodePassword(String password) {
        try {
            return new DESUtil().encrypt(password);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An account id: a letter first, then letters, digits, '_' or '-'. */
    public static boolean isIdentificationWellFormed(String id) {
        return id != null && id.matches("[A-Za-z][A-Za-z0-9_-]*");
    }

    /** Names the app keeps for itself cannot be taken as an account id. */
    public static boolean isIdentificationAvailable(String id) {
        String lower = id.toLowerCase(Locale.US);
        return !(lower.startsWith("admin") || lower.startsWith("system") || lower.startsWith("official"));
    }

    // ---- strings, bytes, files

    public static int parseColor(String color) {
        try {
            return android.graphics.Color.parseColor(color.startsWith("#") ? color : "#" + color);
        } catch (Exception e) {
            return android.graphics.Color.BLACK;
        }
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** MD5 of the key in hex, usable as a file name. */
    public static String hashKey(String key) {
        try {
            return toHexString(MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8")));
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }

    /** Characters not allowed in file names become '_'. */
    public static String toFileName(String name) {
        return name.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /** Writes text gzipped to file; true when writing failed (callers then drop the partial file). */
    public static boolean gzipToFile(String text, File file) {
        OutputStream out = null;
        try {
            out = new GZIPOutputStream(new FileOutputStream(file));
            out.write(text.getBytes("UTF-8"));
            out.close();
            return false;
        } catch (IOException e) {
            return true;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }

    /** Appends text and a line break to the app's internal file; true when writing failed. */
    public static boolean saveToFile(String text, String fileName) {
        OutputStream out = null;
        try {
            out = AppContext.getContext().openFileOutput(fileName, Context.MODE_APPEND);
            out.write((text + "\n").getBytes("UTF-8"));
            return false;
        } catch (Exception e) {
            return true;
        } finally {
            FileUtils.closeQuietly(out);
        }
    }
}
