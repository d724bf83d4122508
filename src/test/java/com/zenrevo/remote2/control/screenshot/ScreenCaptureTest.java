/*
 * Checks screen capture on the new-protocol remote page. The test connects to the TV by address,
 * waits for the capture button, then taps and holds it and inspects the files saved in the app's
 * media folder. touch drives the button on both the phone's clock and the real clock, because the
 * hold's ring animation and the recording take real time. only polls the folder for a single file
 * of one type.
 */
package com.zenrevo.remote2.control.screenshot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.base.helper.MediaFileHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.tv.TvStandIn;

/**
 * Job 7, new protocol: on the remote page of a connected TV, a tap on the capture button saves the
 * TV's screenshot in the gallery's folder; a hold records the TV's screen until the finger lifts,
 * and the button takes the next capture afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureTest {

    private TvStandIn tv;

    @Before
    public void setUp() throws Exception {
        Sandbox.useLoopbackWifi();
        tv = new TvStandIn();
        tv.start();
    }

    @After
    public void tearDown() {
        // Unpaused first, in case a failure inside touch left the choreographer paused.
        ShadowChoreographer.setPaused(false);
        RemoteManager.getInstance().disconnect();
        tv.stop();
        Sandbox.reset();
    }

    @Test
    public void tapSavesTheScreenshotAndHoldRecordsUntilTheFingerLifts() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        ZenrevoDevice device = new ZenrevoDevice();
        device.setIp("127.0.0.1");
        device.setPort(tv.getState().controlPort);
        RemoteManager.getInstance().connect(device, true);
        // Polls until the capture button exists and is shown, which means the connected remote
        // page is up.
        View button = Sandbox.await("the remote page", 15, () -> {
            View found = main.findViewById(R.id.screenCapBtn);
            return found != null && found.isShown() ? found : null;
        });
        File folder = new File(MediaFileHelper.getAppDirectory());

        // With zero seconds the loop in touch never runs, so the down and the up come together as
        // a tap.
        touch(button, 0);
        File shot = Sandbox.await("the screenshot saved", 15, () -> only(folder, ".png"));
        byte[] png = Files.readAllBytes(shot.toPath());
        // The file starts with the first four bytes of the PNG signature.
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        TextView notice = main.findViewById(R.id.noticeTv);
        Sandbox.await("the success overlay", 15, () -> main.getString(R.string.snapshot_saved_success).contentEquals(notice.getText()) ? true : null);
        // Waits for the button to be enabled again before the hold, so the hold starts a new
        // capture.
        Sandbox.await("the button back", 15, () -> button.isEnabled() ? true : null);

        // A 1.5 s hold, which is about 30 passes of 50 ms.
        touch(button, 1.5);
        File recording = Sandbox.await("the recording saved", 15, () -> only(folder, ".mp4"));
        Sandbox.await("the button back", 15, () -> button.isEnabled() ? true : null);
        // The recording's length (mvhd's duration, in ms, after ftyp, the box heads, version, two
        // times and the time scale) is the hold's, not the 10 s the ring allows.
        long length = ByteBuffer.wrap(Files.readAllBytes(recording.toPath())).getInt(24 + 8 + 8 + 16);
        assertTrue("recorded " + length + " ms", length > 1000 && length < 5000);
    }

    /** A finger on the button for the given seconds, the app's main thread running meanwhile. */
    private static void touch(View view, double seconds) throws InterruptedException {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Frames come with the clock, so the ring's animation takes its real time.
        ShadowChoreographer.setPaused(true);
        // Timed on the real clock; each pass sleeps 50 ms and also advances the looper 50 ms,
        // which keeps both clocks in step.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets the button handle the lift, which ends the recording.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File only(File folder, String suffix) {
        File[] files = folder.listFiles((dir, name) -> name.endsWith(suffix));
        // null unless exactly one file matches, so an extra capture of the same type also keeps
        // the wait from succeeding.
        return files != null && files.length == 1 ? files[0] : null;
    }
}
