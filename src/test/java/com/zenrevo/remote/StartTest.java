/*
 * Drives both main pages through Robolectric with no TV connected, and checks that each button
 * either starts the expected screen or refuses with a toast. open builds an activity through setup
 * and then drains the main looper. click asserts that the view is shown, clicks it and drains
 * again. assertOpens pops the next intent the page started and opens that screen in turn, so each
 * test walks out from one page to every screen it reaches. Sandbox.reset runs after every test,
 * whatever the outcome.
 */
package com.zenrevo.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenrevo.common.conn.DeviceConnectActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start with no TV present: both main pages open on the "connect a device" page, and every
 * button of the toolbar and the features tab opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        // As an @After method this runs even when an assertion has failed.
        Sandbox.reset();
    }

    @Test
    public void launcherOpensItsScreens() {
        // setClass gives the launcher intent an explicit component, the remote2 MainActivity,
        // which open needs in order to load the class.
        Activity main = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), com.zenrevo.remote2.base.activity.MainActivity.class));
        // The "#btn_connect" entry in StartApp.describe's text shows that the not-connected page
        // is the one on show.
        assertTrue(StartApp.describe(main).contains("#btn_connect"));
        assertOpens(main, R.id.btn_connect, DeviceConnectActivity.class);
        assertOpens(main, R.id.action_connect_iv, DeviceConnectActivity.class);
        assertOpens(main, R.id.action_set, com.zenrevo.remote2.control.setting.RemoteControlSettingActivity.class);
        // main_func switches to the features tab. The setting_base_item views below are only
        // clicked after this, because click asserts that each one is shown.
        click(main, R.id.main_func);
        // Each assertOpens opens its screen on top, but the checks keep using main. Each check
        // pops main's next started intent, so it sees only what its own click started.
        assertOpens(main, R.id.setting_base_item_screenshot, com.zenrevo.remote2.feature.screenshot.ScreenShotGridActivity.class);
        assertNeedsTv(main, R.id.setting_base_item_project);
        assertOpens(main, R.id.setting_base_item_fm, com.zenrevo.remote2.fm.MusicGuideActivity.class);
        assertOpens(main, R.id.setting_base_item_more, com.zenrevo.remote2.feature.more.MoreActivity.class);
    }

    @Test
    public void oldProtocolMainPageOpensItsScreens() {
        // This page is opened directly, with no launcher action or category.
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), com.zenrevo.remote.base.activity.MainActivity.class));
        assertTrue(StartApp.describe(main).contains("#btn_connect"));
        assertOpens(main, R.id.btn_connect, DeviceConnectActivity.class);
        assertOpens(main, R.id.action_connect_iv, DeviceConnectActivity.class);
        assertOpens(main, R.id.action_set, com.zenrevo.remote.control.setting.RemoteControlSettingActivity.class);
        click(main, R.id.main_func);
        assertNeedsTv(main, R.id.setting_base_item_project);
        assertOpens(main, R.id.setting_base_item_more, com.zenrevo.remote.feature.more.MoreActivity.class);
    }

    /** Projection needs a connected TV: with none, a toast says so and no screen opens. */
    private static void assertNeedsTv(Activity activity, int id) {
        click(activity, id);
        // Earlier intents were already popped by assertOpens, so null here means this click
        // started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("操作失败，请先连接设备", ShadowToast.getTextOfLatestToast());
    }

    private static Activity open(Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible. The
        // idle then runs messages posted during that start.
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // This needs an explicit component: an intent without one fails here with a
            // NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A hidden view fails here with its resource entry name, rather than being clicked where a
        // user could not reach it.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is shown", view.isShown());
        view.performClick();
        // Runs the work the click posted, such as starting a screen or showing a toast, before the
        // caller checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, then opens the screen it started, as the system would. */
    private static void assertOpens(Activity activity, int id, Class<? extends Activity> screen) {
        click(activity, id);
        Intent started = shadowOf(activity).getNextStartedActivity();
        // A click that started nothing gives null here, so the test fails with a
        // NullPointerException rather than an assertion message.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Opening the started screen runs its start-up, so a screen that throws while starting
        // fails the test as well.
        open(started);
    }
}
