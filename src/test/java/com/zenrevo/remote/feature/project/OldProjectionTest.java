package com.zenrevo.remote.feature.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.feature.project.activity.ProjectVideoPlayActivity;
import com.zenrevo.remote.feature.project.bean.VideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.tv.TvStandIn;

/**
 * Job 9, old protocol: a video tapped on the phone is pushed to the TV by UPnP as a URL of the
 * phone's DLNA file server; the TV fetches it, plays it for the length the file gives, and when it
 * stops at the end the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class OldProjectionTest {

    private TvStandIn tv;

    @Before
    public void setUp() throws Exception {
        Sandbox.useLoopbackWifi();
        // The app's UPnP service is bound and listening before the TV is switched on.
        shadowOf(Looper.getMainLooper()).idle();
        tv = new TvStandIn();
        tv.getState().oldProtocolOnly = true;
        tv.start();
    }

    @After
    public void tearDown() {
        tv.stop();
        Sandbox.reset();
    }

    @Test
    public void aVideoPlaysOnTheTvToItsEnd() throws Exception {
        Activity devices = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
        await(() -> row(devices, "Stand-in TV") != null);
        row(devices, "Stand-in TV").performClick();
        await(() -> TvHelper.getConnectedTv() != null);

        File file = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), mp4(3000));
        Activity screen = Robolectric.buildActivity(ProjectVideoPlayActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ProjectVideoPlayActivity.class)
                .putExtra(ProjectVideoPlayActivity.EXTRA_VIDEO, new VideoBean(file.getPath(), "clip.mp4", 3000)))
                .setup().get();
        await(() -> "PLAYING".equals(tv.getState().transportState));
        assertEquals(3, tv.getState().durationSeconds);
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekBar);
        await(() -> seekBar.getProgress() > 1);
        await(screen::isFinishing);
    }

    /** The device-list row that shows this name. */
    private static View row(Activity devices, String name) {
        ViewGroup list = (ViewGroup) devices.findViewById(R.id.device_list_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.item_device_conn_name_tv);
            if (label != null && name.contentEquals(label.getText()) && list.getChildAt(i).isShown()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** An MP4 with no tracks that lasts durationMs: the file type box and the movie header. */
    private static byte[] mp4(int durationMs) {
        ByteBuffer mp4 = ByteBuffer.allocate(24 + 8 + 108);
        mp4.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        mp4.putInt(116).put("moov".getBytes(StandardCharsets.US_ASCII));
        mp4.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(durationMs).putInt(0x00010000).putShort((short) 0x0100);
        return mp4.array();
    }

    /** Runs the app's main thread while the phone and the TV talk, until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited 10 s", System.currentTimeMillis() < end);
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
