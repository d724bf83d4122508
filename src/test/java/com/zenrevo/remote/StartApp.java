package com.zenrevo.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.AudioFormat;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.remote2.base.activity.MainActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import standin.tv.TvStandIn;
import standin.web.WebStandIn;

/**
 * The app's start (see README): with the phone on Wi-Fi (127.0.0.1), opens the launcher under
 * Robolectric as a user opening the app does, and prints what is on the screen. The web
 * stand-in (the internet servers the app calls) runs beside it, and with -Dstart.tv=true the TV
 * stand-in too (-Dstart.tv=old: an older TV, old protocol only; -Dstart.tv.product: another
 * product, such as "phoebus", a projector, or "sphinx", the FM box). -Dstart.steps lists what the
 * user does next, comma separated: a view's id name (taps it), "text:Label" (taps the view showing
 * that text), "type:id=text" (types into a field), "done:id" (the keyboard's Done key in that
 * field), "wait:seconds", "back", "touch:id", "hold:id=seconds",
 * "swipe:id=left|right|up|down[=seconds held]", "long:id" (touches through the window), "allow"
 * (grants the last permission asked), "tv:off" (the TV stand-in stops), "network" (the phone's
 * network changes), "item:id=position", "longitem:id=position", "file:folder/name=repo file",
 * "ls:folder" (see MediaSteps), "seek:id=value" (drags a seek bar to the value),
 * "page:id=next|previous" (swipes a ViewPager), "scroll:id" (to the end of the list in that view;
 * -Dstart.screen=h1400dp gives a taller screen); the screen (and a new toast, a vibration, a
 * permission asked, Bluetooth LE advertising) is printed after each. The phone keeps its screens
 * as Android does: a covered one is paused and stopped, a finished one destroyed, and its result
 * goes to the screen that asked for it.
 * Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * push adds at the head, so peek is the screen on top and peekLast is the launcher at the
     * bottom.
     */
    private final Deque<Activity> screens = new ArrayDeque<>();
    /**
     * The controller that drives each open screen's lifecycle, removed together with the screen.
     */
    private final Map<Activity, ActivityController<? extends Activity>> lifecycles = new HashMap<>();
    /** Screens covered by another: paused and stopped. */
    private final Set<Activity> stopped = new HashSet<>();
    /** A screen started for a result: the screen that asked and its request code. */
    private final Map<Activity, Activity> resultTo = new HashMap<>();
    /**
     * Has the same keys as resultTo; an entry is removed when its result is delivered.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * The last permission request printed. It is compared by identity, so each request prints
     * once.
     */
    private ShadowActivity.PermissionsRequest permissionAsked;
    /**
     * The advertisement request count seen at the previous notice: a rise prints the new data, and
     * a drop prints a stop.
     */
    private int advertised;
    /**
     * Null when no TV was asked for, or after "tv:off".
     */
    private TvStandIn tv;
    private static WebStandIn web;

    /** The phone's storage is mounted and the internet servers are up before the app starts, which uses both. */
    @BeforeClass
    public static void startWeb() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        web = WebStandIn.all();
        web.start();
    }

    @AfterClass
    public static void stopWeb() {
        web.stop();
    }

    @Test
    public void start() throws Exception {
        // Set before anything else, so the app sees the loopback address from its first check.
        Sandbox.useLoopbackWifi();
        usePhone();
        if (!System.getProperty("start.screen", "").isEmpty()) {
            // A taller (or other) screen, as Robolectric qualifiers, e.g. h1200dp: lists show more rows.
            RuntimeEnvironment.setQualifiers("+" + System.getProperty("start.screen"));
        }
        String tvKind = System.getProperty("start.tv", "");
        if (tvKind.equals("true") || tvKind.equals("old")) {
            // The app's UPnP service is bound first: it reports only TVs that appear after that.
            shadowOf(Looper.getMainLooper()).idle();
            tv = new TvStandIn();
            tv.getState().oldProtocolOnly = tvKind.equals("old");
            // Another kind of TV (-Dstart.tv.product): "phoebus" a projector, "sphinx" the FM box.
            String product = System.getProperty("start.tv.product", "");
            if (!product.isEmpty()) {
                tv.getState().product = product;
                tv.getState().deviceType = product;
            }
            tv.start();
        }
        // Files are copied and the provider bound before the launcher opens, so the app's first
        // media query sees them; the loop below skips these steps.
        MediaSteps.putFiles(steps());
        // The same action and category a launcher sends, aimed at the main activity by class name.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(
                "com.zenrevo.remote", MainActivity.class.getName()));
        System.out.println(describe(screens.peek()));
        // The text of the last toast printed. A toast prints only when its text differs, so two
        // toasts with the same text show once.
        String toast = null;
        for (String step : steps()) {
            if (step.trim().startsWith("file:")) {
                continue; // put on the phone before the start
            }
            System.out.println("> " + step);
            // Trimmed, so "a, b" works as two steps.
            run(step.trim());
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("(toast: " + toast + ")");
            }
            notice();
            System.out.println(describe(screens.peek()));
        }
    }

    private static String[] steps() {
        String steps = System.getProperty("start.steps", "");
        // An unset or empty property gives no steps, and the run only prints the first screen.
        return steps.isEmpty() ? new String[0] : steps.split(",");
    }

    /** What else the phone did in the step: vibrated, asked for a permission, advertised over Bluetooth LE. */
    private void notice() {
        ShadowVibrator vibrator = shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
        if (vibrator.getMilliseconds() > 0) {
            System.out.println("(vibrates " + vibrator.getMilliseconds() + " ms)");
            ShadowVibrator.reset();
        }
        ShadowActivity.PermissionsRequest asked = screens.isEmpty() ? null : shadowOf(screens.peek()).getLastRequestedPermission();
        if (asked != null && asked != permissionAsked) {
            permissionAsked = asked;
            System.out.println("(asks " + String.join(" ", asked.requestedPermissions) + ")");
        }
        BluetoothLeAdvertiser advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        int advertising = advertiser == null ? 0 : shadowOf(advertiser).getAdvertisementRequestCount();
        if (advertising > advertised) {
            SparseArray<byte[]> data = shadowOf(advertiser).getLastAdvertisingData().getManufacturerSpecificData();
            System.out.println("(advertises over Bluetooth LE: manufacturer " + data.keyAt(0) + " data \""
                    + new String(data.valueAt(0), StandardCharsets.UTF_8) + "\")");
        } else if (advertising < advertised) {
            System.out.println("(stops advertising over Bluetooth LE)");
        }
        advertised = advertising;
    }

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
        Sandbox.reset();
    }

    private void run(String step) throws Exception {
        // The top screen when the step starts. It stays the caller for results and the source of
        // for-result records below, even if the step changes the top.
        Activity activity = screens.peek();
        if (step.startsWith("wait:")) {
            // Seconds may be fractional: "wait:1.5" is 1500 ms. "wait:0" skips the loop and only
            // does the idling and screen handling after the chain.
            long end = System.currentTimeMillis() + (long) (Double.parseDouble(step.substring(5)) * 1000);
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                // screens.peek() is read each round, so a screen opened during the wait is the one
                // drawn.
                drawFrame(screens.peek());
            }
        } else if (step.startsWith("scroll:")) {
            // A swipe to the end of the list in that view: rows below the fold show, and a list
            // that pages asks for its next page.
            RecyclerView list = listIn(find(activity, step.substring(7)));
            // Aims at the last item; the second of looper time then lets the smooth scroll run its
            // animation.
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        } else if (step.equals("back")) {
            // Goes through the activity's own back handling, which may finish it; closeFinished
            // below takes it off the stack.
            activity.onBackPressed();
        } else if (step.startsWith("touch:")) {
            touch(find(activity, step.substring(6)), 0, 0, 0);
        } else if (step.startsWith("hold:")) {
            String[] held = step.substring(5).split("=", 2);
            touch(find(activity, held[0]), 0, 0, Double.parseDouble(held[1]));
        } else if (step.startsWith("long:")) {
            // Held for the long-press timeout plus 0.2 s: a 500 ms timeout gives 0.7 s.
            touch(find(activity, step.substring(5)), 0, 0, ViewConfiguration.getLongPressTimeout() / 1000.0 + 0.2);
        } else if (step.startsWith("swipe:")) {
            String[] swiped = step.substring(6).split("=", 3);
            View view = find(activity, swiped[0]);
            // left gives dx = -1 and right gives dx = 1; any other word gives 0, and both 0 make a
            // plain touch.
            int dx = swiped[1].equals("left") ? -1 : swiped[1].equals("right") ? 1 : 0;
            int dy = swiped[1].equals("up") ? -1 : swiped[1].equals("down") ? 1 : 0;
            // The finger moves a third of the view: a 900 px wide view swiped left moves -300 px.
            // A third part, when given, is the time held after the move.
            touch(view, dx * view.getWidth() / 3, dy * view.getHeight() / 3, swiped.length > 2 ? Double.parseDouble(swiped[2]) : 0);
        } else if (step.equals("allow")) {
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // Granted in the shadow app first, so checkSelfPermission agrees with the result
            // passed on.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
            // A new int array is all zeros, and zero is PERMISSION_GRANTED, so every permission
            // asked is reported granted.
            int[] granted = new int[asked.requestedPermissions.length];
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        } else if (step.equals("network")) {
            // Only the broadcast is sent and the shadow network state is unchanged, so receivers
            // read the same network again.
            activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (step.equals("tv:off")) {
            // Nulled so tearDown does not stop the same TV again.
            tv.stop();
            tv = null;
        } else if (step.startsWith("type:")) {
            // setText sets the field's text directly, without key events.
            String[] field = step.substring(5).split("=", 2);
            ((EditText) find(activity, field[0])).setText(field[1]);
        } else if (step.matches("(item|longitem|ls):.*")) {
            // Only these three prefixes reach MediaSteps.run, which treats anything but "ls" as a
            // row tap or hold.
            MediaSteps.run(activity, step);
        } else if (step.startsWith("done:")) {
            ((TextView) find(activity, step.substring(5))).onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (step.startsWith("seek:")) {
            // A drag of the seek bar's thumb: touched, moved to the value, let go.
            String[] drag = step.substring(5).split("=", 2);
            SeekBar bar = (SeekBar) find(activity, drag[0]);
            // The listener is taken from the shadow, and start and stop are called around
            // setProgress, so code that acts on the release sees a whole drag.
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            listener.onStartTrackingTouch(bar);
            bar.setProgress(Integer.parseInt(drag[1]));
            listener.onStopTrackingTouch(bar);
        } else if (step.startsWith("page:")) {
            // A swipe in a ViewPager to the next or the previous page: dragged 70% of its width, let go.
            String[] page = step.substring(5).split("=", 2);
            ViewPager pager = (ViewPager) find(activity, page[0]);
            pager.beginFakeDrag();
            // A negative drag pulls the content left and shows the next page: 0.7 of a 1080 px
            // pager is 756 px.
            pager.fakeDragBy((page[1].equals("next") ? -0.7f : 0.7f) * pager.getWidth());
            pager.endFakeDrag();
        } else {
            // A tap lands on the clickable view under the finger, as a list row around its text.
            View view = find(activity, step);
            // Climbs to the nearest clickable ancestor. If none is clickable, the topmost view
            // reached is clicked.
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        // Runs the work the step posted before the started activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // getNextStartedActivity takes each intent in the order started, so every one is handled
        // once.
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                continue; // the system's permission dialog: "(asks ...)" below
            }
            if (started.getComponent() == null) {
                // An implicit intent: one of the app's own screens if its filters match, else another app's.
                ActivityInfo own = started.resolveActivityInfo(RuntimeEnvironment.getApplication().getPackageManager(), 0);
                if (own == null || !own.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    // Another app's intent is printed and not opened.
                    System.out.println("(starts " + started.getAction() + (started.getData() != null ? " " + started.getData() : "")
                            + (started.getType() != null ? " " + started.getType() : "") + MediaSteps.chosen(started) + ")");
                    continue;
                }
                // A component is set, so open can load the screen's class by name.
                started.setComponent(new ComponentName(own.packageName, own.name));
            }
            System.out.println("(opens " + started.getComponent().getShortClassName() + ")");
            // Read before open, while activity is still on top of the stack; it is non-null only
            // when that screen started something for a result.
            ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
            open(started);
            if (forResult != null) {
                // After open, peek is the new screen, so it is mapped to the screen that asked.
                resultTo.put(screens.peek(), activity);
                requestCodes.put(screens.peek(), forResult.requestCode);
            }
        }
        // Runs once all started screens are open, so a screen that finished itself while opening
        // another is closed under it.
        closeFinished();
        // peek does not consume the intent. A screen that took a result and started another leaves
        // one queued, which the recursive call opens.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            run("wait:0"); // the screen a result came back to opened another
        }
    }

    /**
     * A finger on the middle of the view's part on the screen, as the window delivers it: down, a
     * move by (dx, dy) in 40 ms when not both 0, up after the given seconds (real time, the main
     * looper running). The Choreographer waits while the finger moves or rests, so that an animation started meanwhile (as the
     * capture button's ring) can't run the clock on.
     */
    private static void touch(View view, int dx, int dy, double seconds) throws InterruptedException {
        View root = view.getRootView();
        Rect shown = new Rect();
        // The visible part in window coordinates, so a half-scrolled view is touched at the middle
        // of its shown half.
        view.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX();
        float y = shown.exactCenterY();
        long down = SystemClock.uptimeMillis();
        // All events of the gesture share this down time, as the window's events do.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The pads count a tap by the real clock (up within 1 s): on a pad a tap's up follows at once.
        // Elsewhere the finger stays down for a frame, so that a frame the page has pending is drawn
        // and what the touch posted runs before the finger lifts.
        if (dx != 0 || dy != 0 || !(view instanceof ViewGroup)) {
            shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        }
        if (dx != 0 || dy != 0) {
            // Paused during the move so an animation the move starts cannot run the shadow clock
            // forward.
            ShadowChoreographer.setPaused(true);
            for (int i = 1; i <= 4; i++) {
                // Four steps of a quarter each: dx = -300 gives x - 75, x - 150, x - 225 and x -
                // 300.
                root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        x + dx * i / 4f, y + dy * i / 4f, 0));
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS); // a finger's speed: a flick lets go moving
            }
            // The finger lifts where the move ended.
            x += dx;
            y += dy;
        }
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        // A move or a hold keeps the Choreographer paused; a plain tap leaves it as it was.
        ShadowChoreographer.setPaused(seconds > 0 || ShadowChoreographer.isPaused());
        // Real time is waited while the looper turns; 0 seconds skips the loop.
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // Unpaused before the frame idle, so frames the release schedules run.
        ShadowChoreographer.setPaused(false);
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
        // The finger stays off for 300 ms, so what the touch sent reaches the TV within the step.
        for (int i = 0; i < 6; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Opens a screen over the current one, which is paused and stopped as the phone does. */
    private void open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; run sets one before an implicit intent gets here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // stopped.add fails for a screen already stopped, so a screen is never paused twice. A
        // finishing screen is left for closeFinished.
        if (!screens.isEmpty() && lifecycles.containsKey(screens.peek()) && !screens.peek().isFinishing()
                && stopped.add(screens.peek())) {
            lifecycles.get(screens.peek()).pause().stop();
        }
        // setup runs create, start, postCreate, resume and visible, and window focus follows, as
        // on a real top screen.
        ActivityController<? extends Activity> lifecycle = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        lifecycles.put(lifecycle.get(), lifecycle);
        screens.push(lifecycle.get());
        // The task is updated after the push, so the new screen is the top activity.
        listTask();
        // Runs what the new screen posted on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finished screens are destroyed (the last one stays on show); the one uncovered comes back. */
    /** The screen draws a frame, as the display does while time passes: scrolling views (a ViewPager's pages) move on. */
    private static void drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Skipped until the view has been laid out, since createBitmap rejects a zero width or
        // height.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    private void closeFinished() {
        Activity top = screens.peek();
        // Walks from top to bottom and stops while one screen remains, so the last screen stays on
        // show even if it is finishing.
        for (Iterator<Activity> it = screens.iterator(); it.hasNext() && screens.size() > 1; ) {
            Activity activity = it.next();
            if (activity.isFinishing()) {
                it.remove();
                ActivityController<? extends Activity> lifecycle = lifecycles.remove(activity);
                // A covered screen was already paused and stopped in open; a finishing top screen
                // is paused and stopped here first.
                if (!stopped.remove(activity)) {
                    lifecycle.pause().stop();
                }
                lifecycle.destroy();
                Activity caller = resultTo.remove(activity);
                // A result is delivered only while the caller is still open; requestCodes loses
                // its entry at the same time.
                if (caller != null && screens.contains(caller)) {
                    // Its result goes to the screen that asked, before that one comes back.
                    shadowOf(caller).callOnActivityResult(requestCodes.remove(activity),
                            shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                }
            }
        }
        // If the screen now on top was covered, it restarts, resumes and gets focus again; a top
        // screen that was never covered is left alone.
        if (stopped.remove(screens.peek())) {
            lifecycles.get(screens.peek()).restart().resume().windowFocusChanged(true);
            listTask();
        }
        // Runs work that the destroyed and resumed screens posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's task as the activity manager reports it: the open screens, bottom to top. */
    private void listTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = screens.size();
        // The stack's last entry is the bottom of the task and its first entry is the top.
        task.baseActivity = screens.peekLast().getComponentName();
        task.topActivity = screens.peek().getComponentName();
        // The one task replaces any set before, so it always matches the stack.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** The phone: external storage mounted, Bluetooth on and able to advertise over LE. */
    private static void usePhone() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        // Support for several advertisements lets the app get an LE advertiser.
        shadowOf(bluetooth).setIsMultipleAdvertisementSupported(true);
        // The microphone: quiet audio, as fast as the recording's format plays it.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // The playback rate in bytes: 44100 Hz mono 16-bit is 88200 bytes/s, so a read of
                // 8820 bytes sleeps 100 ms.
                int bytesPerSecond = record.getSampleRate() * record.getChannelCount()
                        * (record.getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2);
                try {
                    Thread.sleep(size * 1000L / bytesPerSecond);
                } catch (InterruptedException e) {
                    // Sets the interrupt flag again so the reading thread can see it.
                    Thread.currentThread().interrupt();
                }
                // Every read reports the full size, and the buffer is left as the caller passed
                // it.
                return size;
            }
        });
    }

    /** The view with that id name, or ("text:Label") showing that text, in a showing popup, the open dialog or else the screen. */
    private static View find(Activity activity, String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched instead of the screen, not as well as it.
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = null;
        // The name is looked up in the app's package, then in android's; 0 means neither has it.
        int id = activity.getResources().getIdentifier(what, "id", activity.getPackageName());
        if (id == 0) {
            id = activity.getResources().getIdentifier(what, "id", "android"); // a system dialog's buttons
        }
        // The popup is searched first, and root only if nothing was found there.
        for (View in : new View[] {popup(), root}) {
            if (in != null && view == null) {
                view = what.startsWith("text:") ? findText(in, what.substring(5)) : in.findViewById(id);
            }
        }
        if (view == null) {
            // A mistyped step stops the run, naming what it looked for.
            throw new IllegalArgumentException("nothing on the screen is " + what);
        }
        return view;
    }

    private static RecyclerView listIn(View view) {
        // Depth-first in child order, counting the view itself; null when nothing under it is a
        // RecyclerView.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static View findText(View view, String text) {
        // Only shown TextViews whose whole text equals the label match; contentEquals also
        // compares styled text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's (and an open dialog's) visible views that carry an id or a text, one a line. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("== " + activity.getClass().getName() + " ==\n");
        // Starts with no indent, so the screen's top labelled views print flush left.
        describe(activity.getWindow().getDecorView(), activity.getResources(), "", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog ==\n");
            // The dialog's ids are named with the activity's resources.
            describe(dialog.getWindow().getDecorView(), activity.getResources(), "", out);
        }
        if (popup() != null) {
            out.append("== popup ==\n");
            // popup() is asked again, and the same showing popup gives the same content view.
            describe(popup(), activity.getResources(), "", out);
        }
        return out.toString();
    }

    /** The content of the popup window on show, or null. */
    private static View popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView() : null;
    }

    private static void describe(View view, Resources res, String indent, StringBuilder out) {
        // A hidden view, or one with no visible part, is skipped together with its subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                // Ids that are not in the resources, such as generated ones, have no name and
                // print as no id.
                id = res.getResourceEntryName(view.getId());
            } catch (Resources.NotFoundException e) {
                id = "";
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (!id.isEmpty()) {
                out.append(" #").append(id);
            }
            if (!text.isEmpty()) {
                out.append(" \"").append(text).append('"');
            }
            // Switches and check boxes show their state; radio buttons do not.
            if (view instanceof CompoundButton && !(view instanceof RadioButton)) {
                out.append(((CompoundButton) view).isChecked() ? " [on]" : " [off]");
            }
            out.append('\n');
            // Children are indented only under printed views, so unlabelled containers add no
            // depth.
            indent = indent + "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), res, indent, out);
            }
        }
    }
}
