/*
 * Saves a TV directly through ConnectedDevHelper, opens MainActivity and then the device list, and
 * taps the saved TV's "Switch on" button with a real touch. It then inspects the shadow advertiser
 * and GATT server. setUp gives the shadowed BluetoothManager an enabled adapter that supports
 * multiple advertisements, so the app can advertise. The same adapter field gives the test the
 * advertiser and a remote device. The ten-second stop is awaited on real time.
 */
package com.zenrevo.common.conn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.connected.ConnectedDevHelper;
import com.zenrevo.remote2.device.DeviceInfo2;
import com.zenrevo.remote2.util.GattServerCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.Charset;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Job 3: a TV that was connected once is saved with its open command; while it is off, the user
 * opens the device list from the launcher and taps "Switch on" on its row. The phone advertises
 * the command over Bluetooth LE with a GATT server open, and stops after 10 s.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenTvTest {

    /**
     * The advertised bytes are compared with this text's UTF-8 bytes, so the saved label and the
     * expected data come from one constant.
     */
    private static final String OPEN_COMMAND = "ZRV-POWER-ON";

    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Sandbox.useLoopbackWifi();
        // The user's phone: Bluetooth on, LE advertising supported.
        Context app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
    }

    @After
    public void tearDown() {
        Sandbox.reset();
    }

    @Test
    public void switchOnAdvertisesTheSavedCommandForTenSeconds() throws Exception {
        // Saved the way RemoteManager saves a TV after reading its device info.
        DeviceInfo2 tv = new DeviceInfo2();
        tv.setAddress("127.0.0.1");
        tv.setName("Living room TV");
        // These are the same flags value and label that NewProtocolConnectTest reads back after a
        // real connect.
        tv.setFlags(1);
        tv.setLabel(OPEN_COMMAND);
        ConnectedDevHelper.getInstance().saveDevice(tv);

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_connect).performClick();
        // Clicking btn_connect only records the started intent; the device list is then built from
        // that intent by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        DeviceConnectActivity list = Robolectric.buildActivity(DeviceConnectActivity.class, started).setup().get();

        View switchOn = awaitOfflineRow(list, "Living room TV");
        tap(list, switchOn);

        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
        // Exactly one advertisement is running after the tap.
        assertEquals(1, shadowOf(advertiser).getAdvertisementRequestCount());
        AdvertiseData data = shadowOf(advertiser).getLastAdvertisingData();
        // valueAt(0) takes the first manufacturer-specific entry, whatever its manufacturer id is,
        // and that entry must hold the command's bytes.
        assertArrayEquals(OPEN_COMMAND.getBytes(Charset.forName("UTF-8")),
                data.getManufacturerSpecificData().valueAt(0));

        // The GATT server is open and its callback answers a TV's write through it.
        BluetoothGattServer server = ReflectionHelpers.getField(list, "mGattServer");
        assertNotNull(server);
        assertTrue(shadowOf(server).getGattServerCallback() instanceof GattServerCallback);
        byte[] written = {1};
        // Sends a one-byte write from a remote device with request id 1, prepared write false,
        // response needed true and offset 0. The callback's first response must echo the written
        // bytes.
        shadowOf(server).notifyOnCharacteristicWriteRequest(adapter.getRemoteDevice("00:11:22:33:44:55"), 1,
                new BluetoothGattCharacteristic(UUID.randomUUID(), BluetoothGattCharacteristic.PROPERTY_WRITE,
                        BluetoothGattCharacteristic.PERMISSION_WRITE), false, true, 0, written);
        assertArrayEquals(written, shadowOf(server).getResponses().get(0));

        // The app's 10 s timer runs on the wall clock.
        long deadline = System.currentTimeMillis() + 15000;
        // Polls every 200 ms; the 15 s deadline leaves 5 s over the app's 10 s timer.
        while (shadowOf(advertiser).getAdvertisementRequestCount() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(200);
        }
        // Once the timer fires, the advertisement count drops to 0 and the GATT server is closed.
        assertEquals(0, shadowOf(advertiser).getAdvertisementRequestCount());
        assertTrue(shadowOf(server).isClosed());
    }

    /** Waits for the saved TV's row (read from the database on a background thread) and returns its "Switch on" button. */
    private static View awaitOfflineRow(Activity activity, String name) throws InterruptedException {
        ViewGroup rows = activity.findViewById(R.id.device_list_view);
        // Makes up to 50 passes, each with 50 ms of looper time and a 50 ms real sleep, about 5 s
        // in all. The sleep gives the read real time to finish, and idling runs the posted update
        // that adds the row.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            for (int row = 0; row < rows.getChildCount(); row++) {
                TextView nameView = rows.getChildAt(row).findViewById(R.id.item_offline_device_name);
                // Rows with other layouts lack this view and give null, so they are skipped.
                if (nameView != null && name.contentEquals(nameView.getText())) {
                    View button = rows.getChildAt(row).findViewById(R.id.item_offline_device_open_title);
                    assertTrue(button.isShown());
                    return button;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no offline row for " + name);
    }

    /** A finger's tap at the middle of the view, through the window. */
    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Dispatching to the decor view sends the events down the view tree the way a finger's
        // touch travels. A view at (100, 400) in the window, 200 wide and 80 high, is tapped at
        // (200, 440).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, which completes a click;
        // idling then runs the click work posted to the main looper.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
