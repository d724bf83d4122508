/*
 * Each test drives real activities under Robolectric against the TV server from TvStandIn, which
 * setUp starts and tearDown stops through the tv field. open builds and resumes the activity an
 * intent names, and clickToStart taps a view and returns the intent it started. Every step idles
 * the main looper. Work done off the main thread is waited for with Sandbox.await, given 15 as its
 * limit and a label for the failure. RemoteManager and ConnectionManager are singletons, so their
 * state carries from one step of a test to the next.
 */
package com.zenrevo.common.conn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.esotericsoftware.kryonet.Client;
import com.zenrevo.common.conn.adapter.NewDeviceViewHolder;
import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote.StartApp;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.connected.ConnectedDevHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.connect.ConnectionManager;
import com.zenrevo.remote2.device.DeviceInfo2;
import com.zenrevo.remote2.device.ZenrevoDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.tv.TvStandIn;

/**
 * Job 1, new protocol: from the launcher, the TV stand-in is found over mDNS, tapped and
 * connected over KryoNet, saved, and connected again at the next start; and added by typing its
 * address.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProtocolConnectTest {

    /**
     * Replaced in connectsAgainAfterAFailedConnect, so tearDown stops whichever server was started
     * last.
     */
    private TvStandIn tv;

    @Before
    public void setUp() throws Exception {
        Sandbox.useLoopbackWifi();
        tv = new TvStandIn();
        tv.start();
    }

    @After
    public void tearDown() throws Exception {
        Sandbox.stopTv(tv);
        Sandbox.reset();
    }

    @Test
    public void findsTheTvOverMdnsConnectsAndReconnectsAtTheNextStart() throws Exception {
        Activity launcher = open(launcherIntent());
        // The no-TV page comes first: its connect button is on the screen.
        assertTrue(StartApp.describe(launcher).contains("#btn_connect"));
        Activity devices = open(clickToStart(launcher, R.id.btn_connect, DeviceConnectActivity.class));

        // deviceRow returns null until the row is laid out, and await keeps asking until the row
        // appears.
        View row = Sandbox.await("the TV listed", 15, () -> deviceRow(devices, tv.getState().name));
        row.performClick();
        // Tapping the row connects in the background, and MainActivity is started only after that,
        // so the next started activity has to be awaited.
        Activity remote = open(Sandbox.await("the remote page started", 15, () -> shadowOf(devices).getNextStartedActivity()));
        assertEquals(MainActivity.class, remote.getClass());
        assertConnectedRemotePage(remote);
        // The latest toast must be the connected message followed by the TV's name.
        assertEquals("已连接到:" + tv.getState().name, ShadowToast.getTextOfLatestToast());

        DeviceInfo2 saved = Sandbox.await("the TV saved", 15, () -> savedDevice("127.0.0.1"));
        assertEquals(tv.getState().name, saved.getName());
        assertEquals(1, saved.getFlags());
        // The TV's open command is stored as the label; OpenTvTest saves a device with these same
        // fields and flags 1.
        assertEquals(tv.getState().openCommand, saved.getLabel());

        // The next start: a new process has no target device in memory and no connection left from
        // the last one; the launcher connects the last device again.
        RemoteManager.getInstance().disconnect();
        // ConnectionManager's private binder field leads, through its this$0 field, to the object
        // holding the KryoNet Client, which is then closed directly. Renaming binder or client
        // breaks this lookup at run time, not at compile time.
        Object service = ReflectionHelpers.getField(ReflectionHelpers.getField(ConnectionManager.getInstance(), "binder"), "this$0");
        ((Client) ReflectionHelpers.getField(service, "client")).close();
        Activity nextStart = open(launcherIntent());
        // The condition yields true once the state reads 0 and null before that; the label calls
        // this state connected.
        Sandbox.await("connected at the next start", 15, () -> RemoteManager.getInstance().getConnectionState() == 0 ? true : null);
        // The device the launcher reconnected to carries the saved address.
        assertEquals("127.0.0.1", RemoteManager.getInstance().getTargetDevice().getIp());
        assertConnectedRemotePage(nextStart);
    }

    @Test
    public void addsTheTvByItsAddress() throws Exception {
        Activity launcher = open(launcherIntent());
        // The same device list is reached here through action_connect_iv instead of btn_connect.
        Activity devices = open(clickToStart(launcher, R.id.action_connect_iv, DeviceConnectActivity.class));
        click(devices, R.id.img_add_device);
        EditText address = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.add_device_edit);

        address.setText("abc");
        // Sending IME_ACTION_DONE acts like pressing Done on the keyboard, which submits the
        // dialog.
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Text that isn't an IP address is refused with this toast, and the dialog stays open for
        // another try.
        assertEquals(devices.getString(R.string.ip_incorrect_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        address.setText("127.0.0.1");
        address.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A valid address closes the dialog and starts the connect.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity remote = open(Sandbox.await("the remote page started", 15, () -> shadowOf(devices).getNextStartedActivity()));
        assertConnectedRemotePage(remote);
        assertEquals(tv.getState().name, RemoteManager.getInstance().getTargetDevice().getName());
    }

    /** A listed TV tapped while it refuses connections, then tapped again once it takes them. */
    @Test
    public void connectsAgainAfterAFailedConnect() throws Exception {
        open(launcherIntent());
        // Built from the running server's control port before the server stops, so both connects
        // aim at the same address and port.
        ZenrevoDevice device = new ZenrevoDevice("127.0.0.1", tv.getState().controlPort, tv.getState().name, null);
        Sandbox.stopTv(tv);
        RemoteManager.getInstance().connect(device, false);
        // Waits for the state to read 1, the state the label calls given up, before the server
        // comes back.
        Sandbox.await("the connect given up", 15, () -> RemoteManager.getInstance().getConnectionState() == 1 ? true : null);

        // Assigning the new server to tv makes tearDown stop this one.
        tv = new TvStandIn();
        tv.start();
        // Connecting the same device object again shows that a failed attempt leaves nothing that
        // blocks a later one.
        RemoteManager.getInstance().connect(device, false);
        Sandbox.await("connected at the second tap", 15, () -> RemoteManager.getInstance().getConnectionState() == 0 ? true : null);
    }

    /** The remote tab shows the remote control, not the "No TV connected" page. */
    private static void assertConnectedRemotePage(Activity main) {
        idle();
        String screen = StartApp.describe(main);
        // The screen text is the failure message, so a miss shows what was on the screen.
        assertFalse(screen, screen.contains("#btn_connect"));
        assertTrue(screen, screen.contains("#homeBtn"));
    }

    private static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
    }

    /**
     * The device list's row of a new-protocol device (found over mDNS) showing the given name, once
     * the list is on the screen.
     */
    private static View deviceRow(Activity devices, String name) {
        // Only the children the list has laid out are searched, so a row scrolled out of view is
        // not found.
        RecyclerView list = (RecyclerView) devices.findViewById(R.id.device_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = (TextView) row.findViewById(R.id.item_device_conn_name_tv);
            // The holder type limits the match to NewDeviceViewHolder rows; rows of other holder
            // types with the same name are skipped.
            if (list.getChildViewHolder(row) instanceof NewDeviceViewHolder
                    && name.contentEquals(label.getText()) && row.isShown()) {
                return row;
            }
        }
        return null;
    }

    private static DeviceInfo2 savedDevice(String ip) throws Exception {
        AtomicReference<List<DeviceInfo2>> rows = new AtomicReference<>();
        // The AtomicReference lets the callback hand its list over whichever thread it runs on,
        // and await polls it until it is set.
        ConnectedDevHelper.getInstance().loadAllDevices(rows::set);
        List<DeviceInfo2> devices = Sandbox.await("the saved devices read", 15, rows::get);
        for (DeviceInfo2 device : devices) {
            if (ip.equals(device.getAddress())) {
                return device;
            }
        }
        // No match returns null, so the await in the test calls this again and the saved devices
        // are read once more.
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(Intent intent) {
        Activity activity;
        // The activity class comes from the intent's component name, so the intent must name an
        // explicit class. setup() takes the activity through create, start and resume before the
        // looper is idled.
        try {
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class name fails the test as an assertion.
            throw new AssertionError(e);
        }
        idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Fails with the view's resource name when the view is hidden, instead of clicking
        // something not on screen.
        assertTrue(activity.getResources().getResourceEntryName(id) + " is shown", view.isShown());
        view.performClick();
        idle();
    }

    private static Intent clickToStart(Activity activity, int id, Class<? extends Activity> screen) {
        click(activity, id);
        // The started intent is only checked here and returned; the caller opens it with open.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
