package com.zenrevo.remote;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.remote2.base.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.concurrent.TimeUnit;

import standin.tv.TvStandIn;
import standin.web.WebStandIn;

/**
 * The app's start (see README): with the phone on Wi-Fi (127.0.0.1), opens the launcher under
 * Robolectric as a user opening the app does, and prints what is on the screen. The web
 * stand-in (the internet servers the app calls) runs beside it, and with -Dstart.tv=true the TV
 * stand-in too (-Dstart.tv=old: an older TV, old protocol only). -Dstart.steps lists what the user does next, comma separated: a view's id name (taps
 * it), "text:Label" (taps the view showing that text), "type:id=text" (types into a field),
 * "done:id" (the keyboard's Done key in that field), "seek:id=value" (drags a seek bar to the value),
 * "page:id=next" or "page:id=previous" (swipes a ViewPager), "wait:seconds", "back"; the screen (and a new
 * toast) is printed after each.
 * Not a test: surefire runs it only when named with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private final Deque<Activity> screens = new ArrayDeque<>();
    private TvStandIn tv;
    private WebStandIn web;

    @Test
    public void start() throws Exception {
        Sandbox.useLoopbackWifi();
        web = WebStandIn.all();
        web.start();
        String tvKind = System.getProperty("start.tv", "");
        if (tvKind.equals("true") || tvKind.equals("old")) {
            // The app's UPnP service is bound first: it reports only TVs that appear after that.
            shadowOf(Looper.getMainLooper()).idle();
            tv = new TvStandIn();
            tv.getState().oldProtocolOnly = tvKind.equals("old");
            tv.start();
        }
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(
                "com.zenrevo.remote", MainActivity.class.getName()));
        System.out.println(describe(screens.peek()));
        String toast = null;
        String steps = System.getProperty("start.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            System.out.println("> " + step);
            run(step.trim());
            if (ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("(toast: " + toast + ")");
            }
            System.out.println(describe(screens.peek()));
        }
    }

    @After
    public void tearDown() {
        if (tv != null) {
            tv.stop();
        }
        if (web != null) {
            web.stop();
        }
        Sandbox.reset();
    }

    private void run(String step) throws Exception {
        Activity activity = screens.peek();
        if (step.startsWith("wait:")) {
            long end = System.currentTimeMillis() + (long) (Double.parseDouble(step.substring(5)) * 1000);
            while (System.currentTimeMillis() < end) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
        } else if (step.equals("back")) {
            activity.onBackPressed();
        } else if (step.startsWith("type:")) {
            String[] field = step.substring(5).split("=", 2);
            ((EditText) find(activity, field[0])).setText(field[1]);
        } else if (step.startsWith("done:")) {
            ((TextView) find(activity, step.substring(5))).onEditorAction(EditorInfo.IME_ACTION_DONE);
        } else if (step.startsWith("seek:")) {
            // A drag of the seek bar's thumb: touched, moved to the value, let go.
            String[] drag = step.substring(5).split("=", 2);
            SeekBar bar = (SeekBar) find(activity, drag[0]);
            SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
            listener.onStartTrackingTouch(bar);
            bar.setProgress(Integer.parseInt(drag[1]));
            listener.onStopTrackingTouch(bar);
        } else if (step.startsWith("page:")) {
            // A swipe in a ViewPager to the next or the previous page.
            String[] page = step.substring(5).split("=", 2);
            ViewPager pager = (ViewPager) find(activity, page[0]);
            pager.setCurrentItem(pager.getCurrentItem() + (page[1].equals("next") ? 1 : -1), false);
        } else {
            // A tap lands on the clickable view under the finger, as a list row around its text.
            View view = find(activity, step);
            while (!view.isClickable() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("(opens " + started.getComponent().getShortClassName() + ")");
            open(started);
        }
        while (screens.size() > 1 && screens.peek().isFinishing()) {
            screens.pop();
        }
    }

    private void open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        screens.push(Robolectric.buildActivity(type, intent).setup().get());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with that id name, or ("text:Label") showing that text, in the open dialog or else the screen. */
    private static View find(Activity activity, String what) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        View view = what.startsWith("text:") ? findText(root, what.substring(5))
                : root.findViewById(activity.getResources().getIdentifier(what, "id", activity.getPackageName()));
        if (view == null) {
            throw new IllegalArgumentException("nothing on the screen is " + what);
        }
        return view;
    }

    private static View findText(View view, String text) {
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
        describe(activity.getWindow().getDecorView(), activity.getResources(), "", out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog ==\n");
            describe(dialog.getWindow().getDecorView(), activity.getResources(), "", out);
        }
        return out.toString();
    }

    private static void describe(View view, Resources res, String indent, StringBuilder out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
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
            out.append('\n');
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
