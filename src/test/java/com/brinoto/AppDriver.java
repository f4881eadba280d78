package com.brinoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import androidx.test.platform.app.InstrumentationRegistry;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowService;
import org.robolectric.util.ReflectionHelpers;
import standin.StandInServer;

/**
 * Drives the app the way a user does under Robolectric: starts the stand-in servers and points the
 * app at them through its settings, starts activities from intents, lets the main looper and the
 * background work run, finds views by text or type, taps and types, prints and snaps screens.
 */
public class AppDriver {
    public final StandInServer server;
    public final Context app = RuntimeEnvironment.getApplication();
    public Activity current;
    /** The screens the driver started, bottom first, as a phone's task keeps them; the top one is resumed. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    /** The app's started screens still to be followed when the top screen last changed. */
    private List<Intent> pending = new ArrayList<>();
    /** Screens the app started in the same step as the one being followed, still to be followed after it, in order. */
    private List<Intent> siblings = new ArrayList<>();
    /** For each screen the app started for a result: who asked for it. */
    private final Map<Activity, Request> asked = new HashMap<>();
    /** Results each asker gets when it comes back on top, in the order the screens that answered closed. */
    private final Map<Activity, List<Request>> results = new HashMap<>();
    /** Each startService() the app made, in order, after the driver ran it. */
    public final List<Intent> startedServices = new ArrayList<>();
    /** Running services, one instance a class as on a phone, and the id of the last start each was given. */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<String, Integer> lastStart = new HashMap<>();
    private int startId;
    /** What a thread of the app threw and nothing caught: on a phone each ends the app. */
    public final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** How many reads the app made from the microphone. */
    public final java.util.concurrent.atomic.AtomicInteger micReads = new java.util.concurrent.atomic.AtomicInteger();

    public AppDriver() throws Exception {
        // what the app binds is created and bound for real, as Android does it
        System.setProperty("robolectric.bindRealServices", "true");
        // a chat screen of the previous test left open: stop its screenshot polling as its pause would
        com.brinoto.service.ScreenshotManager.getInstance().startListening(null);
        newProcess();
        // the microphone is a phone's: each read waits for 20 ms of sound, and once the recording is stopped a read
        // fails (Robolectric's would go on giving sound, and a recording would never end)
        ShadowAudioRecord.setSourceProvider(mic -> new ShadowAudioRecord.AudioRecordSource() {
            @Override public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                if (mic.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) return AudioRecord.ERROR_INVALID_OPERATION;
                try { Thread.sleep(20); } catch (InterruptedException e) { return 0; }
                for (int i = 0; i < size; i++) data[offset + i] = (short) (8000 * Math.sin(i / 5.0));
                micReads.incrementAndGet();
                return size;
            }
        });
        Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            crashes.add(cause);
            if (appHandler != null) appHandler.uncaughtException(t, e);
        });
        server = StandInServer.start();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(app).edit();
        prefs.putString("jiemo_push_host", StandInServer.address()).putInt("jiemo_push_port", server.push.port()).commit();
    }

    /**
     * One app process per test here: the broadcast manager, follower prefs, database, chat session, profile relation,
     * screenshot and school list singletons must not keep the previous test's application, storage, open chat, users
     * or schools.
     */
    private static void newProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {android.support.v4.content.LocalBroadcastManager.class, com.brinoto.prefs.FollowerPreferences.class,
                com.brinoto.db.DatabaseManager.class, com.brinoto.service.SessionListController.class, com.brinoto.service.ProfileUserInfoStore.class,
                com.brinoto.service.ScreenshotManager.class, com.brinoto.service.SchoolListController.class}) {
            java.lang.reflect.Field f = c.getDeclaredField(c == android.support.v4.content.LocalBroadcastManager.class ? "mInstance" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * The app ended and started again from the launcher: its screens and services close, what it kept in memory goes,
     * the application opens the user's database again (its onCreate's last step), and the launcher's screen and
     * the screens it starts (up to four) are followed. Returns the last screen.
     */
    public Activity relaunch() throws Exception {
        closeAll();
        for (ServiceController<? extends Service> c : services.values()) c.destroy();
        services.clear();
        newProcess();
        com.brinoto.db.DatabaseManager.getInstance(app).openCurrentUserDatabase();
        Activity a = launch();
        for (int hop = 0; hop < 4; hop++) {
            Activity next = follow();
            if (next == null) break;
            a = next;
        }
        return a;
    }

    /** The manifest's launcher activity, started as the launcher icon starts it. */
    public Activity launch() throws Exception {
        Intent i = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(i);
    }

    /** A user of the stand-in, with an avatar and a mobile number made from the id. */
    public standin.Store.User user(String name) {
        standin.Store.User u = new standin.Store.User();
        u.id = server.store.newId();
        u.mobile = "1390000" + u.id;
        u.name = name;
        u.avatar = server.store.putImage(new byte[] {1, 2, 3});
        server.store.users.put(u.id, u);
        return u;
    }

    /**
     * Logged in as LoginCallbacks leaves it: the ticket, the account, a user config holding the server's own record of
     * the user, and the user's database open. Returns the ticket.
     */
    public String loginAs(standin.Store.User u) throws Exception {
        String ticket = server.store.login(u);
        com.brinoto.prefs.Preferences.get(app).setTicket(ticket);
        com.brinoto.prefs.Preferences.get(app).setUserAccount(u.mobile);
        com.brinoto.model.UserConfigInfo config = new com.brinoto.model.UserConfigInfo();
        config.setUniqueId("u" + u.id);
        config.setUser(com.brinoto.model.UserInfo.fromJson(StandInServer.JSON.writeValueAsString(server.store.userJson(u))));
        com.brinoto.service.AuthHelper.getInstance().setCurrentUserConfig(config);
        com.brinoto.db.DatabaseManager.getInstance(app).openCurrentUserDatabase();
        return ticket;
    }

    /**
     * Starts the intent's screen as a phone does: the screen on top pauses, the new one is created and resumed, and
     * the one below stops (or is destroyed when it finished). An intent that clears the task closes every screen; one
     * for a single-task screen, or with FLAG_ACTIVITY_CLEAR_TOP, closes the screens above an open one of its class,
     * which (single-task or single-top) takes the intent and resumes, or else is closed and created again. Returns the
     * screen started, also when it finished at once and the one below came back on top. A screen the app started for a
     * result hands its result code and data to the screen that asked when it closes.
     */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        int flags = intent.getFlags(), open = -1;
        for (int i = screens.size() - 1; i >= 0 && open < 0; i--) if (screens.get(i).get().getClass() == cls && !screens.get(i).get().isFinishing()) open = i;
        boolean reuse = open >= 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) == 0
                && (app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || (flags & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) == (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        int clear = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : reuse ? open + 1
                : open >= 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 ? open : screens.size();
        Request request = takeStarted(intent);
        ActivityController<? extends Activity> top = top();
        if (top != null) top.pause();
        ActivityController<? extends Activity> c;
        if (reuse) {
            c = screens.get(open);
            while (screens.size() > open + 1) close(screens.remove(screens.size() - 1), top);
            if (c != top) c.restart();
            c.newIntent(intent);
            deliverResults(c);
            c.resume();
        } else {
            c = Robolectric.buildActivity(cls, intent).create();
            // a screen that finishes in its onCreate is never started or resumed
            if (!c.get().isFinishing()) c.start().postCreate(null).resume().visible().topActivityResumed(true);
            while (screens.size() > clear) close(screens.remove(screens.size() - 1), top);
            if (top != null && screens.contains(top)) {
                if (top.get().isFinishing()) close(screens.remove(screens.size() - 1), top);
                else top.stop();
            }
            if (request != null && screens.contains(top)) asked.put(c.get(), request.by(top));
            screens.add(c);
        }
        current = c.get();
        pending = pendingScreens();
        pending.removeIf(i -> siblings.stream().anyMatch(p -> p == i));
        siblings = new ArrayList<>();
        settle();
        return c.get();
    }

    private ActivityController<? extends Activity> top() { return screens.isEmpty() ? null : screens.get(screens.size() - 1); }

    /** Destroys a screen taken off the stack: the paused top stops first, the others are already stopped. */
    private void close(ActivityController<? extends Activity> c, ActivityController<? extends Activity> top) {
        if (c == top) c.stop();
        keepResult(c);
        c.destroy();
    }

    /** A screen started for a result: the screen that asked, the fragment in it that asked (its who), the request code, then the answer. */
    private static class Request {
        ActivityController<? extends Activity> asker;
        String who;
        int code, resultCode;
        Intent data;

        Request by(ActivityController<? extends Activity> asker) { this.asker = asker; return this; }
    }

    /**
     * Takes an intent that the app started off Robolectric's list of started screens; returns the fragment and request
     * code it was started with, from Robolectric's record, when that was for a result, else null.
     */
    private Request takeStarted(Intent intent) {
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        if (!ReflectionHelpers.<List<Intent>>getField(instrumentation, "startedActivities").removeIf(i -> i == intent)) return null;
        Object record = ReflectionHelpers.<Map<Intent.FilterComparison, Object>>getField(instrumentation, "intentRequestCodeMap").get(new Intent.FilterComparison(intent));
        if (record == null || ReflectionHelpers.<Integer>getField(record, "requestCode") < 0) return null;
        Request request = new Request();
        request.who = ReflectionHelpers.getField(record, "target");
        request.code = ReflectionHelpers.getField(record, "requestCode");
        return request;
    }

    /** A closing screen started for a result: its result code and data wait for the screen that asked, if still open. */
    private void keepResult(ActivityController<? extends Activity> c) {
        Request request = asked.remove(c.get());
        if (request == null || !screens.contains(request.asker)) return;
        request.resultCode = shadowOf(c.get()).getResultCode();
        request.data = shadowOf(c.get()).getResultIntent();
        results.computeIfAbsent(request.asker.get(), a -> new ArrayList<>()).add(request);
    }

    /**
     * The results waiting for a screen that is coming back on top, handed to it as the phone does between its restart
     * and its resume: through the activity's dispatch, so a fragment that asked (its request code masked by its
     * FragmentActivity, or named by its who) gets its own onActivityResult.
     */
    private void deliverResults(ActivityController<? extends Activity> c) {
        List<Request> rs = results.remove(c.get());
        if (rs != null) for (Request r : rs) shadowOf(c.get()).internalCallDispatchActivityResult(r.who, r.code, r.resultCode, r.data);
    }

    /** The app's own screens that were started and not yet followed, as Robolectric records them. */
    private List<Intent> pendingScreens() {
        List<Intent> out = new ArrayList<>();
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        for (Intent i : ReflectionHelpers.<List<Intent>>getField(instrumentation, "startedActivities"))
            if (i.getComponent() != null && app.getPackageName().equals(i.getComponent().getPackageName())) out.add(i);
        return out;
    }

    /**
     * The phone's part for screens that finish: one below the top is destroyed; the top gives way to the screen below
     * it, which restarts and resumes, unless it started a screen of the app that is still to be followed.
     */
    private void finishScreens() {
        for (int i = screens.size() - 2; i >= 0; i--) if (screens.get(i).get().isFinishing()) close(screens.remove(i), null);
        ActivityController<? extends Activity> top = top();
        if (top == null || !top.get().isFinishing()) return;
        for (Intent i : pendingScreens()) if (!pending.stream().anyMatch(p -> p == i)) return;
        top.pause();
        screens.remove(top);
        keepResult(top);
        ActivityController<? extends Activity> below = top();
        if (below != null) {
            below.restart();
            deliverResults(below);
            below.resume();
            current = below.get();
        }
        top.stop().destroy();
        pending = pendingScreens();
    }

    /** The back key, pressed and let go on the screen on top, or on its top dialog while one shows. */
    public void back() throws InterruptedException {
        Window.Callback window = dialog() != null ? dialog() : current;
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** The dialog shown last on the screen on top and still showing, or null. */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context c = shown.get(i).getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            if (c == current && shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** Closes every screen, top first, as the end of the app's process would (their receivers go with them). */
    public void closeAll() {
        ActivityController<? extends Activity> top = top();
        if (top != null) top.pause();
        while (!screens.isEmpty()) close(screens.remove(screens.size() - 1), top);
        results.clear();
    }

    /**
     * Runs the main looper, the services the app started and the background work until the screen is quiet or one
     * started another; screens that finished close as on a phone.
     */
    public void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            runServices();
            finishScreens();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The phone's part for services: each startService() the app made goes to the running instance of that service,
     * created on its first start and destroyed once it stopped itself after its last start. Binds are recorded among
     * the starts; Robolectric binds them for real (robolectric.bindRealServices), so they are skipped here.
     */
    @SuppressWarnings("unchecked")
    public void runServices() {
        for (Intent i; (i = shadowOf((Application) app).getNextStartedService()) != null; ) {
            String name = i.getComponent().getClassName();
            if (boundOnly(i)) continue;
            startedServices.add(i);
            ServiceController<? extends Service> c = services.get(name);
            try {
                if (c == null) services.put(name, c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create());
            } catch (ClassNotFoundException e) { throw new IllegalStateException(e); }
            lastStart.put(name, ++startId);
            c.withIntent(i).startCommand(0, startId);
        }
        services.entrySet().removeIf(e -> {
            ShadowService s = shadowOf(e.getValue().get());
            boolean stopped = s.isStoppedBySelf() && (s.getStopSelfId() <= 0 || s.getStopSelfId() == lastStart.get(e.getKey()));
            if (stopped) e.getValue().destroy();
            return stopped;
        });
    }

    /** Whether the intent is a bind of a service that nothing started (Robolectric keeps real binds by component). */
    private boolean boundOnly(Intent i) {
        if (services.containsKey(i.getComponent().getClassName())) return false;
        Object instrumentation = Shadow.extract(InstrumentationRegistry.getInstrumentation());
        Object real = ReflectionHelpers.getField(instrumentation, "realBoundServices");
        return ((Map<?, ?>) ReflectionHelpers.getField(real, "records")).containsKey(i.getComponent());
    }

    /**
     * Follows the next activity the app started, if any: of the app's screens started since the top last changed, the
     * first (the others follow it in their start order, each on top of the one before, as a phone stacks them); else
     * the latest started.
     */
    public Activity follow() throws Exception {
        List<Intent> fresh = pendingScreens();
        fresh.removeIf(i -> pending.stream().anyMatch(p -> p == i));
        Intent next = fresh.isEmpty() ? shadowOf(current).peekNextStartedActivity() : fresh.remove(0);
        siblings = fresh;
        return next == null ? null : start(next);
    }

    /**
     * Follows the crop screen the app started for a picked picture and taps its confirm until the crop is saved (the
     * picture loads first); the screen closes and its crop goes back to the screen that asked. Returns the crop screen.
     */
    public Activity crop() throws Exception {
        Activity cropper = follow();
        if (!(cropper instanceof com.brinoto.cropper.CropperNewActivity)) throw new AssertionError("no crop screen but " + cropper);
        for (int i = 0; i < 20 && !cropper.isFinishing(); i++) tap(cropper.findViewById(R.id.confirm));
        return cropper;
    }

    public View root() { return current.getWindow().getDecorView(); }

    public View view(int id) { return current.findViewById(id); }

    /** On the login activity's landing page: opens the login page, types phone and password, taps login. */
    public void login(String phone, String password) throws Exception {
        tap(view(R.id.landing_login));
        type((EditText) view(R.id.login_phone), phone);
        type((EditText) view(R.id.login_password), password);
        tap(view(R.id.login_button));
    }

    /** Registers a user through the stand-in's own endpoints (SMS code as the stand-in sends it). */
    public String registerThroughServer(String phone, String password, String name) throws Exception {
        post("mobile/verify", "mobile=" + phone);
        return post("register", "mobile=" + phone + "&password=" + java.net.URLEncoder.encode(com.brinoto.utils.Utils.encodePassword(password), "UTF-8") + "&gender=1&name=" + java.net.URLEncoder.encode(name, "UTF-8")
                + "&code=" + server.store.codes.get(phone));
    }

    public String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://api.service.example/api/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (java.io.InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), "UTF-8"); }
    }

    public List<View> all(Class<?> type) {
        List<View> out = new ArrayList<>();
        collect(root(), type, out);
        return out;
    }

    private static void collect(View v, Class<?> type, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (type.isInstance(v)) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    /** The visible view whose text is the given text, or null. */
    public TextView text(String text) {
        for (View v : all(TextView.class)) if (text.contentEquals(((TextView) v).getText())) return (TextView) v;
        for (View v : all(TextView.class)) if (((TextView) v).getText().toString().contains(text)) return (TextView) v;
        return null;
    }

    public void tap(View v) throws InterruptedException {
        View p = v;
        while (!p.isClickable() && p.getParent() instanceof View) p = (View) p.getParent();
        p.performClick();
        settle();
    }

    /** A finger's tap at the middle of a view, given to its window as a phone gives it. */
    public void finger(View v) throws InterruptedException { finger(v, v.getWidth() / 2f, v.getHeight() / 2f); }

    /** A finger's tap at a place in a view (x, y from its top left), given to its window as a phone gives it. */
    public void finger(View v, float x, float y) throws InterruptedException { press(v, x, y, 0, 0); }

    /** A finger put down at a place in a view (x, y from its top left), drawn dy px down (up when negative) in 12 steps, then lifted. */
    public void drag(View v, float x, float y, float dy) throws InterruptedException { press(v, x, y, 0, dy); }

    /**
     * A finger held on the middle of a view past the tap timeout and the long-press time (a list row starts its
     * long-press timer only after the first), given to its window as a phone gives it.
     */
    public void hold(View v) throws InterruptedException {
        press(v, v.getWidth() / 2f, v.getHeight() / 2f, android.view.ViewConfiguration.getTapTimeout() + android.view.ViewConfiguration.getLongPressTimeout() + 100, 0);
    }

    /**
     * A finger down at a place in a view (x, y from its top left), held for that long (the clock runs), drawn dy px
     * down in 12 steps, then lifted; while a dialog shows on the screen on top, the touch at that place on the screen
     * goes to the top dialog's window.
     */
    private void press(View v, float inX, float inY, long held, float dy) throws InterruptedException {
        View window = dialog() != null ? dialog().getWindow().getDecorView() : v.getRootView();
        int[] at = new int[2], origin = new int[2];
        v.getLocationOnScreen(at);
        window.getLocationOnScreen(origin);
        float x = at[0] - origin[0] + inX, y = at[1] - origin[1] + inY;
        long t = android.os.SystemClock.uptimeMillis();
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        if (held > 0) ShadowLooper.idleMainLooper(held, java.util.concurrent.TimeUnit.MILLISECONDS);
        for (int step = 1; dy != 0 && step <= 12; step++)
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + held + step * 16, android.view.MotionEvent.ACTION_MOVE, x, y + step * dy / 12, 0));
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + Math.max(50, held + (dy != 0 ? 13 * 16 : 0)), android.view.MotionEvent.ACTION_UP, x, y + dy, 0));
        settle();
    }

    /** Taps the image button that shows this drawable (the "me" tab's settings button, say). */
    public void tapImage(int drawable) throws InterruptedException {
        for (View v : all(android.widget.ImageButton.class)) {
            if (shadowOf(((android.widget.ImageButton) v).getDrawable()).getCreatedFromResId() == drawable) { tap(v); return; }
        }
        throw new AssertionError("no image button shows " + app.getResources().getResourceName(drawable));
    }

    /** The app's bar on the current screen: its title ("" when it shows none), or null when the screen shows no app bar. */
    public String barTitle() {
        View bar = view(R.id.actionbarLayout);
        if (bar == null || !bar.isShown()) return null;
        TextView title = bar.findViewById(R.id.title);
        return title.isShown() ? title.getText().toString() : "";
    }

    public void type(EditText e, String s) { e.requestFocus(); e.setText(s); ShadowLooper.idleMainLooper(); }

    public void dump() {
        System.out.println("=== " + current.getClass().getName());
        dump(root(), "");
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try { id = " @id/" + v.getResources().getResourceEntryName(v.getId()); } catch (Resources.NotFoundException e) { id = " #" + v.getId(); }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
    }

    /** Writes the current screen as a PNG (needs native graphics) and returns the file. */
    public File snap(String name) throws Exception {
        View root = root();
        int w = current.getResources().getDisplayMetrics().widthPixels, h = current.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File dir = new File(System.getProperty("screenshot.dir", "target/screenshots"));
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) { bmp.compress(Bitmap.CompressFormat.PNG, 100, out); }
        return f;
    }
}
