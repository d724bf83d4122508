package com.zenrevo.remote2.feature.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.SeekBar;

import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.feature.project.activity.ProjectVideoPlayActivity;
import com.zenrevo.remote2.feature.project.bean.Video;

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
 * Job 9, new protocol: a video tapped on the phone is fetched by the TV from the phone's file server
 * (on the port the phone's DeviceInfo names), its position comes back each second and moves the
 * seek bar, and at its end the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
public class NewProjectionTest {

    private TvStandIn tv;

    @Before
    public void setUp() throws Exception {
        Sandbox.useLoopbackWifi();
        tv = new TvStandIn();
        tv.start();
    }

    @After
    public void tearDown() {
        tv.stop();
        Sandbox.reset();
    }

    @Test
    public void aVideoPlaysOnTheTvToItsEnd() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        RemoteManager.getInstance().connect(new ZenrevoDevice("127.0.0.1", tv.getState().controlPort, null, null), false);
        await(() -> RemoteManager.getInstance().getConnectionState() == 0);

        File file = new File(Environment.getExternalStorageDirectory(), "Movies/clip.mp4");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), mp4(2000));
        Video video = new Video();
        video.setPath(file.getPath());
        video.setName("clip.mp4");
        video.setDuration(2000);
        Activity screen = Robolectric.buildActivity(ProjectVideoPlayActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ProjectVideoPlayActivity.class)
                .putExtra(ProjectVideoPlayActivity.EXTRA_VIDEO, video)).setup().get();
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekBar);
        await(() -> seekBar.getProgress() > 0);
        await(screen::isFinishing);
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
