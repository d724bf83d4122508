/*
 * Drives the app store end to end through real screens under Robolectric. Each test starts the TV,
 * opens the launcher and taps connect, then picks the TV's row on the device list. It then opens
 * the Apps tab and checks each row's button, installs Weather and opens an app. The helpers share
 * one pattern: open builds the activity an intent names and drains the main looper, and click
 * asserts the view is shown before tapping and draining. rows, row and awaitStarted return null
 * until the screen is ready, so Sandbox.await can poll them.
 */
package com.zenrevo.remote2.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.common.conn.adapter.NewDeviceViewHolder;
import com.zenrevo.common.conn.adapter.OldDeviceViewHolder;
import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.StartApp;
import com.zenrevo.remote2.appstore.adapter.OnlineAppstoreAdapter;
import com.zenrevo.remote2.base.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.tv.TvStandIn;
import standin.web.WebStandIn;

/**
 * Job 10, the TV app store on both protocols, from the launcher with the TV and the catalogue
 * server (the web stand-in) on the network: the Apps tab lists the catalogue with each row's state
 * from the TV's installed apps, installs an app on the TV and opens one; with the catalogue host
 * down the tab says so, and retry loads it once it is up.
 */
@RunWith(RobolectricTestRunner.class)
// The old protocol's connection hides the TV from the next test's mDNS list: it runs last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStoreTest {

    /**
     * Built for every test but started only where the catalogue must be up; the old-protocol test
     * starts it late, so the Apps tab first meets a down host.
     */
    private final WebStandIn web = WebStandIn.all();
    private TvStandIn tv;

    @Before
    public void setUp() {
        Sandbox.useLoopbackWifi();
        // The app's UPnP service is bound and listening before the TV is switched on.
        idle();
        // Created here but started by each test, so a test can set the TV's state, such as
        // oldProtocolOnly, before it comes up.
        tv = new TvStandIn();
    }

    @After
    public void tearDown() throws Exception {
        // The old protocol's heartbeat and polling stop as at a disconnect; they would post to the next test's bus.
        ZenrevoDeviceStateManager.getInstance().disconnect();
        // Stopped only after the disconnect, so the heartbeat is already off when the TV goes
        // away.
        Sandbox.stopTv(tv);
        web.stop();
        Sandbox.reset();
    }

    @Test
    public void newProtocolListsInstallsAndOpens() throws Exception {
        // The catalogue host is up before the tab opens, so the first load succeeds here.
        web.start();
        tv.start();
        Activity launcher = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(launcher.findViewById(R.id.btn_connect));
        // awaitStarted passes over the screens started before it, so the screen built here is
        // DeviceConnectActivity.
        Activity devices = open(awaitStarted(DeviceConnectActivity.class));
        // row stays null until the TV is listed as a NewDeviceViewHolder and shown, so this waits
        // up to 15 s for discovery.
        click(Sandbox.await("the TV found over mDNS", 15, () -> row(devices, NewDeviceViewHolder.class)));
        Activity main = open(awaitStarted(MainActivity.class));

        click(main.findViewById(R.id.main_appstore));
        // rows(main, 3) stays null until exactly three rows are visible, so the assertion below
        // never sees a half-filled list.
        Map<String, View> rows = Sandbox.await("the catalogue", 15, () -> rows(main, 3));
        // LinkedHashMap keeps list order, so the string checks the rows' order as well as each
        // button's text.
        assertEquals("{Video=更新, Music=打开, Weather=安装}", buttons(rows).toString());

        // rows maps each name to its button view, so this taps Weather's button rather than the
        // row.
        click(rows.get("Weather"));
        // The list is read again on each poll, because its row views may be rebound after the
        // install.
        Sandbox.await("Weather installed", 15, () -> "打开".equals(buttons(rows(main, 3)).get("Weather")) ? true : null);
        assertEquals(Integer.valueOf(2), tv.getState().apps.get("com.example.tv.weather"));
        assertEquals("安装成功", ShadowToast.getTextOfLatestToast());
        // Opening sends the package with the class the TV gave for it.
        RecyclerView list = main.findViewById(R.id.appstore_list);
        // Item 1 is Music, the second row; an open sends this class together with the package.
        assertEquals("com.example.tv.music.MainActivity",
                ((OnlineAppstoreAdapter) list.getAdapter()).getItems().get(1).getCls());
    }

    @Test
    public void oldProtocolListsInstallsAndOpensAndRetriesWhenTheCatalogueIsDown() throws Exception {
        tv.getState().oldProtocolOnly = true;
        // web is not started, so the catalogue host is down when the tab first loads.
        tv.start();
        Activity launcher = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(launcher.findViewById(R.id.btn_connect));
        Activity devices = open(awaitStarted(DeviceConnectActivity.class));
        click(Sandbox.await("the TV listed", 15, () -> row(devices, OldDeviceViewHolder.class)));
        // This is the fully qualified com.zenrevo.remote MainActivity, not the imported one,
        // because an old-protocol connection starts that page.
        Activity main = open(awaitStarted(com.zenrevo.remote.base.activity.MainActivity.class));

        click(main.findViewById(R.id.main_appstore));
        Sandbox.await("the error page", 15, () -> StartApp.describe(main).contains("\"Could not load\"") ? true : null);
        web.start();
        // The host came up only after the error page, so the load made by the retry is the first
        // one that can succeed.
        click(main.findViewById(R.id.retry));
        Map<String, View> rows = Sandbox.await("the catalogue", 15, () -> rows(main, 3));
        assertEquals("{Video=更新, Music=打开, Weather=安装}", buttons(rows).toString());

        click(rows.get("Weather"));
        Sandbox.await("Weather installed", 15, () -> "安装成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        // Over the old protocol, the install is one text command naming the APK's URL on the
        // catalogue host and the app's name.
        assertTrue(tv.getState().oldCommands.contains(
                "InstallNetApk path=http://apps.example/apk/com.example.tv.weather-2.apk appName=Weather"));
        assertEquals(Integer.valueOf(2), tv.getState().apps.get("com.example.tv.weather"));
        assertEquals("打开", buttons(rows(main, 3)).get("Weather"));

        // rows is called again, because the views of the earlier map may have been rebound by the
        // refresh.
        click(rows(main, 3).get("Music"));
        Sandbox.await("Music opened", 15, () -> tv.getState().oldCommands.contains("openApp packageName=com.example.tv.music") ? true : null);
    }

    /** The store's rows by app name, once that many are on the screen; each row as its button. */
    private static Map<String, View> rows(Activity main, int count) {
        ViewGroup list = main.findViewById(R.id.appstore_list);
        Map<String, View> rows = new LinkedHashMap<>();
        // While the list is missing or hidden (another tab showing), the loop adds nothing and the
        // result is null.
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.app_list_name);
            // A duplicate name overwrites its entry and lowers the count, which keeps the result
            // null.
            rows.put(name.getText().toString(), list.getChildAt(i).findViewById(R.id.app_list_btn));
        }
        // The count must be exact: fewer rows means the list is still loading, more means
        // unexpected rows, and both give null.
        return rows.size() == count ? rows : null;
    }

    /**
     * Maps each app name to its button's text in the rows' order; each button must be a TextView,
     * or the cast fails.
     */
    private static Map<String, String> buttons(Map<String, View> rows) {
        Map<String, String> texts = new LinkedHashMap<>();
        for (Map.Entry<String, View> row : rows.entrySet()) {
            texts.put(row.getKey(), ((TextView) row.getValue()).getText().toString());
        }
        return texts;
    }

    /** The device list's row of the TV, as the given kind of row (new or old protocol). */
    private static View row(Activity devices, Class<?> kind) {
        // Only rows that are laid out are children, so a TV row scrolled off the screen is not
        // found.
        RecyclerView list = devices.findViewById(R.id.device_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_device_conn_name_tv);
            // The holder's class picks the protocol, the name picks the TV and isShown drops rows
            // that are being hidden; the null check comes before the name is read.
            if (kind.isInstance(list.getChildViewHolder(list.getChildAt(i))) && name != null
                    && "Stand-in TV".contentEquals(name.getText()) && list.getChildAt(i).isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The class is loaded from the intent's component, so a started intent is rebuilt as the
        // screen it names; setup runs that screen through to visible.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    private static void click(View view) {
        // Fails with the view's description if it is hidden, rather than clicking a view a user
        // could not tap.
        assertTrue(view + " is shown", view.isShown());
        view.performClick();
        idle();
    }

    /** The next screen started, once it is this one (screens started before it are passed over). */
    private static Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
        // Each poll drains the queue of started screens and discards screens of other classes, so
        // a later call never matches them.
        return Sandbox.await(screen.getSimpleName() + " started", 15, () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName())) {
                    return intent;
                }
            }
            return null;
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
