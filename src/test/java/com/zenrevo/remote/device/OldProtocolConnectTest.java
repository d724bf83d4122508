package com.zenrevo.remote.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.common.conn.DisconnectDialogActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote2.base.helper.MediaFileHelper;
import com.zenrevo.remote2.feature.screenshot.ScreenShotPreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import standin.tv.TvStandIn;

/**
 * Old protocol, from the launcher with an old-protocol TV (the stand-in) on the network: the device
 * list shows the TV found by UPnP and probed over HTTP; tapping it connects (the TV is told the
 * phone's UDP server, the heartbeat runs) and opens the old-protocol main page; a screenshot taken
 * there is reported by the TV over UDP and fetched and saved by the app; when the TV goes away the
 * app asks to reconnect, and reconnect opens the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class OldProtocolConnectTest {

    private TvStandIn tv;
    private Thread connectedOn;

    @Before
    public void setUp() throws Exception {
        Sandbox.useLoopbackWifi();
        // The app's UPnP service is bound and listening before the TV is switched on.
        idle();
        tv = new TvStandIn();
        tv.getState().oldProtocolOnly = true;
        tv.start();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        if (tv != null) {
            tv.stop();
        }
        Sandbox.reset();
    }

    @Test
    public void connectsAnOldProtocolTvAndAsksToReconnectWhenItGoes() throws Exception {
        Activity launcher = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), com.zenrevo.remote2.base.activity.MainActivity.class));
        click(launcher, R.id.btn_connect);
        Activity deviceList = open(awaitStarted(DeviceConnectActivity.class));

        View row = Sandbox.await("the TV in the device list", 10, () -> findRow(deviceList, "Stand-in TV"));
        assertTrue(tv.getState().oldCommands.contains("getDeviceName"));
        row.performClick();

        Activity main = open(awaitStarted(com.zenrevo.remote.base.activity.MainActivity.class));
        assertTrue(tv.getState().oldCommands.contains("setUdpServer ip=127.0.0.1 port=12323"));
        assertEquals("the connection is taken on the main thread", Looper.getMainLooper().getThread(), connectedOn);
        Sandbox.await("a heartbeat", 5, () -> tv.getState().oldCommands.stream().anyMatch(c -> c.startsWith("heartbeat ")) ? true : null);

        click(main, R.id.screenCapBtn);
        Sandbox.await("the screenshot fetched", 5, () -> tv.getState().oldCommands.contains(
                "getPic type=screenShot name=screenshot_1.png") ? true : null);
        File folder = new File(MediaFileHelper.getAppDirectory());
        File saved = Sandbox.await("the screenshot saved", 5, () -> {
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".png"));
            return files != null && files.length == 1 ? files[0] : null;
        });
        assertArrayEquals(tv.getState().screenshots.get("screenshot_1.png"), Files.readAllBytes(saved.toPath()));
        // The overlay's tap opens the shot just taken in the gallery's preview.
        Sandbox.await("the shot shown", 5, () -> main.findViewById(R.id.closeImageView).isShown() ? true : null);
        click(main, R.id.globalScreenLayout);
        Activity preview = open(awaitStarted(ScreenShotPreviewActivity.class));
        assertEquals("1/1", ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle().toString());

        tv.stop();
        tv = null;
        Activity dialogHost = open(Sandbox.await("the disconnect dialog", 15, () -> nextStarted(DisconnectDialogActivity.class)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialogHost.isFinishing());
        open(awaitStarted(DeviceConnectActivity.class));
    }

    @Subscribe
    public void onConnectEvent(DeviceConnectEvent event) {
        if (event.getState() == 1) {
            connectedOn = Thread.currentThread();
        }
    }

    /** The device-list row that shows this name. */
    private static View findRow(Activity deviceList, String name) {
        ViewGroup list = deviceList.findViewById(R.id.device_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.item_device_conn_name_tv);
            if (nameView != null && name.contentEquals(nameView.getText()) && list.getChildAt(i).isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(activity.getResources().getResourceEntryName(id) + " is shown", view.isShown());
        view.performClick();
        idle();
    }

    private static Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
        return Sandbox.await(screen.getSimpleName() + " started", 5, () -> nextStarted(screen));
    }

    /** The next screen started, when it is this one (screens started before it are passed over). */
    private static Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
