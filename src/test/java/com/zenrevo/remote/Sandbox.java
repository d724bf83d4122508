package com.zenrevo.remote;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.midware.message.UdpServer;
import com.zenrevo.remote2.connected.ConnectedDevHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.connect.DeviceDiscovery;
import com.zenrevo.remote2.device.event.DeviceConnectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.tv.TvStandIn;

/**
 * Robolectric starts the app (RemoteApp) again for every test in one class loader, so the event bus
 * the app installs must be cleared after each test, the old protocol's UDP server closed (the next
 * app binds its port again), the old-protocol TV it was connected to forgotten, and the new
 * protocol's discovery and saved-device store closed.
 */
public final class Sandbox {

    private Sandbox() {
    }

    /**
     * The phone is on Wi-Fi with the address 127.0.0.1, so that the app and the TV stand-in meet on
     * this machine.
     */
    public static void useLoopbackWifi() {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // A bare WifiInfo from the shadow; its setInetAddress is hidden API, so it is reached by
        // reflection.
        WifiInfo info = ShadowWifiInfo.newInstance();
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ReflectionHelpers.ClassParameter.from(InetAddress.class, InetAddress.getLoopbackAddress()));
        // The shadow Wi-Fi manager now reports the loopback address to any code that asks for the
        // connection info.
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is also reported as a connected Wi-Fi network, so checks through
        // ConnectivityManager agree with the Wi-Fi manager.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static void reset() {
        try {
            // EventBus.getDefault builds defaultInstance lazily. Nulling it makes the next
            // getDefault create a fresh bus, which drops every subscriber of the finished test.
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            // After stop, the server's socket field is read by reflection and closed when set, so
            // the port is free for the next app to bind.
            UdpServer.getInstance().stop();
            field = UdpServer.class.getDeclaredField("socket");
            field.setAccessible(true);
            DatagramSocket socket = (DatagramSocket) field.get(UdpServer.getInstance());
            if (socket != null) {
                socket.close();
            }
        } catch (ReflectiveOperationException e) {
            // A reflection failure means a field named here is not there; it surfaces as a test
            // failure.
            throw new AssertionError(e);
        }
        // The next app starts with no old-protocol TV selected.
        RemoteController.currentTv = null;
        // The new protocol's mDNS discovery and saved-device store outlive the test's app too.
        ((DeviceDiscovery) ReflectionHelpers.getField(RemoteManager.getInstance(), "connectClient")).stopDiscovery();
        // Releases the singleton's saved-device store, so the next app opens its own.
        ConnectedDevHelper.getInstance().release();
    }

    /**
     * Runs the app's main thread (its clock moving 50 ms a round) while the app works on its other
     * threads, until check gives a value; a condition that is a boolean gives
     * {@code cond ? true : null}.
     */
    public static <T> T await(String what, int seconds, Callable<T> check) throws Exception {
        // The deadline is wall-clock time, while the looper's clock moves 50 ms a round. With
        // seconds = 5 there are at most about 100 rounds. check runs at least once, even with
        // seconds = 0.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (true) {
            // Runs main-looper tasks that fall due within the next 50 ms of the shadow clock,
            // including callbacks posted from the app's other threads.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            T value = check.call();
            if (value != null) {
                return value;
            }
            if (System.currentTimeMillis() >= end) {
                throw new AssertionError("waited " + seconds + " s for " + what);
            }
            // The real sleep gives the background threads time to post their results before the
            // next check.
            Thread.sleep(50);
        }
    }

    /**
     * Stops the TV as when the app's process ends: the app's mDNS discovery stops before the TV
     * goes, and a connected app is seen dropping the TV before the event bus is cleared, so that no
     * late event of this test reaches the next one's bus.
     */
    public static void stopTv(TvStandIn tv) throws InterruptedException {
        ((DeviceDiscovery) ReflectionHelpers.getField(RemoteManager.getInstance(), "connectClient")).stopDiscovery();
        // Read before the TV stops: only a connected app sends a disconnect, so only then is the
        // latch waited on.
        boolean connected = RemoteManager.getInstance().getTargetDevice() != null;
        Disconnection disconnection = new Disconnection();
        // Registered on the current default bus before tv.stop, so an event sent during the stop
        // is not missed.
        EventBus.getDefault().register(disconnection);
        tv.stop();
        if (connected) {
            // await returns after 5 s even when no event came; the result is ignored, so stopTv
            // never fails on a timeout.
            disconnection.seen.await(5, TimeUnit.SECONDS);
        }
    }

    /** Sees the app drop its connection when the TV goes. */
    public static class Disconnection {
        /**
         * A single count: the first matching event opens it, and later ones change nothing.
         */
        public final CountDownLatch seen = new CountDownLatch(1);

        @Subscribe
        public void onDeviceConnectionChanged(DeviceConnectEvent event) {
            // Only events whose state is 3 count down; other states pass through.
            if (event.getState() == 3) {
                seen.countDown();
            }
        }
    }
}
