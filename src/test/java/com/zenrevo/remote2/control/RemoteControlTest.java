/*
 * Exercises the remote page against the TV under Robolectric, sending touch events through the
 * window so the page's pads, buttons and repeat timers see what a finger would. Each test starts
 * the TV (connect does this on the new protocol). It then compares the TV's recorded commands,
 * volume or vibrator with the expected values. touch and frame advance the main looper's clock;
 * the pads time taps on the real clock, so touch decides when to step a frame and pauses the
 * choreographer during moves.
 */
package com.zenrevo.remote2.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.control.setting.RemoteControlSettingActivity;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.tv.TvStandIn;

/**
 * Jobs 5 and 6 on the remote page, with the TV stand-in: keys, touch pad, volume and the vibration
 * setting on both protocols; voice input and a projector's focus on the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    /**
     * Started only by a test or by connect, so a test can set the TV's state first.
     */
    private TvStandIn tv;

    @Before
    public void setUp() {
        Sandbox.useLoopbackWifi();
        tv = new TvStandIn();
    }

    @After
    public void tearDown() throws Exception {
        Sandbox.stopTv(tv);
        // The old protocol's heartbeat stops, so that it can't report the TV gone into a later test.
        ZenrevoDeviceStateManager.getInstance().disconnect();
        // Without this, a later test's recording would read the audio source that the voice test
        // set.
        ShadowAudioRecord.clearSource();
        Sandbox.reset();
    }

    /** Job 5, new protocol. */
    @Test
    public void keysTouchPadAndVolumeReachTheTvAndVibrateWhenSetTo() throws Exception {
        Activity main = connect();
        // Not an FM box: no play prompt. The first-run hint lies over the page; a tap clears it.
        assertFalse(main.findViewById(R.id.playInfoView).isShown());
        touch(main.findViewById(R.id.indicateMaskView), 0, 0, 0);
        assertFalse(main.findViewById(R.id.indicateMaskView).isShown());

        View pad = main.findViewById(R.id.middleLayout);
        touch(pad, 0, 0, 0);
        // A finger that wobbles a few pixels, less than the pad's 8 dp, still taps.
        touch(pad, 3, 3, 0);
        // A swipe to the left by a third of the pad's width, made in four moves.
        touch(pad, -pad.getWidth() / 3, 0, 0);
        // Held for 600 ms without moving, which gives the long-press key 23.
        touch(pad, 0, 0, 600);
        touch(main.findViewById(R.id.backBtn), 0, 0, 0);
        // Held for 250 ms: sent at once and every 100 ms.
        touch(main.findViewById(R.id.soundUpImageView), 0, 0, 250);
        // A press that the system takes back (a cancel, not a lift) ends the repeat too.
        View soundDown = main.findViewById(R.id.soundDownImageView);
        long pressed = SystemClock.uptimeMillis();
        soundDown.dispatchTouchEvent(MotionEvent.obtain(pressed, pressed, MotionEvent.ACTION_DOWN, 0, 0, 0));
        frame();
        soundDown.dispatchTouchEvent(MotionEvent.obtain(pressed, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // The 250 ms run after the cancel would show any repeat that survived as extra key 25
        // entries.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        touch(main.findViewById(R.id.backBtn), 0, 0, 0);
        // Traced: two taps, the swipe, the long press and back, then three volume-ups for the 250
        // ms hold (sent at 0, 100 and 200 ms), one volume-down ended by the cancel, and back
        // again.
        List<String> keys = Arrays.asList("key 23", "key 23", "key 21", "key 23 (long press)", "key 4", "key 24", "key 24", "key 24",
                "key 25", "key 4");
        // The first key 4 sits at index 4, so a lastIndexOf above 4 waits for the second back, the
        // last key sent.
        Sandbox.await("the keys", 10, () -> tv.getState().newCommands.lastIndexOf("key 4") > 4 ? true : null);
        // equals checks the order and also that nothing extra was sent.
        assertEquals(keys, tv.getState().newCommands);
        assertEquals(32, tv.getState().volume);
        // None of the keys above vibrated, because the setting starts off.
        assertEquals(0, vibrator().getMilliseconds());

        // The settings page's switch turns the vibration on.
        main.findViewById(R.id.action_set).performClick();
        // The click starts the settings screen, which is then built from that same intent.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(RemoteControlSettingActivity.class.getName(), settings.getComponent().getClassName());
        Robolectric.buildActivity(RemoteControlSettingActivity.class, settings).setup().get()
                .findViewById(R.id.feedbackSwitchItem).performClick();
        touch(main.findViewById(R.id.homeBtn), 0, 0, 0);
        // With the switch on, the home press vibrates for 100 ms.
        assertEquals(100, vibrator().getMilliseconds());
    }

    /** Job 5, old protocol: the same keys as the TV's SentKey calls. */
    @Test
    public void oldProtocolKeysAndVolumeAreSentKeyCalls() throws Exception {
        // Set before start, so the TV never answers the new protocol.
        tv.getState().oldProtocolOnly = true;
        tv.start();
        // As the device list connects a TV that answers only the old protocol.
        RemoteController.getInstance().connect(new ZenrevoTv("", "127.0.0.1", 12321, "", "", "", null), true);
        // Returns the connected device once there is one; null keeps the wait going.
        Sandbox.await("connected", 10, () -> ZenrevoDeviceStateManager.getInstance().getConnectedDevice());
        // Built only after the connection is made, so the page opens on the connected TV.
        Activity main = Robolectric.buildActivity(com.zenrevo.remote.base.activity.MainActivity.class).setup().get();
        idle();

        View pad = main.findViewById(R.id.middleLayout);
        touch(pad, 0, 0, 0);
        // A swipe up by a third of the pad's height.
        touch(pad, 0, -pad.getHeight() / 3, 0);
        // A wobble of a few pixels, less than the pad's 8 dp, is a second tap.
        touch(pad, 3, 3, 0);
        for (int key : new int[] {R.id.backBtn, R.id.homeBtn, R.id.menuBtn, R.id.shutBtn, R.id.soundDownImageView}) {
            touch(main.findViewById(key), 0, 0, 0);
        }
        List<String> keys = Arrays.asList("SentKey Event=23", "SentKey Event=19", "SentKey Event=4", "SentKey Event=3",
                "SentKey Event=82", "SentKey Event=26", "SentKey Event=25");
        // containsAll ignores repeats, so the count of event 23 is checked separately: the wobble
        // must register as a second tap, not as a swipe.
        Sandbox.await("the keys", 10, () -> tv.getState().oldCommands.containsAll(keys)
                && Collections.frequency(tv.getState().oldCommands, "SentKey Event=23") == 2 ? true : null);
    }

    /**
     * Job 6: the voice key asks for the microphone; once allowed, the phone streams what it records
     * to the TV until the key is pressed again. A projector's focus keys step the focus.
     */
    @Test
    public void voiceStreamsOnceAllowedAndProjectorFocusSteps() throws Exception {
        tv.getState().product = "phoebus";
        // The microphone: quiet audio at about 16-bit 16 kHz mono.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // 16-bit 16 kHz mono is 32,000 bytes a second, or 32 a millisecond, so
                    // sleeping size/32 ms paces reads at real time: a 3,200-byte read sleeps 100
                    // ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so that the reading thread can still see the
                    // stop.
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        Activity main = connect();
        touch(main.findViewById(R.id.indicateMaskView), 0, 0, 0);

        View voice = main.findViewById(R.id.voiceBtn);
        // The first press asks for RECORD_AUDIO instead of recording.
        touch(voice, 0, 0, 0);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, asked.requestedPermissions);
        // The permission is granted on the application before the result is delivered by hand, so
        // a permission check in the callback passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        Sandbox.await("the voice started", 10, () -> tv.getState().newCommands.stream().anyMatch(c -> c.startsWith("voice: start")) ? true : null);
        // About 300 ms on the wall clock, since the recording reads on the real clock.
        long streamed = System.currentTimeMillis() + 300;
        Sandbox.await("the voice streamed a while", 10, () -> System.currentTimeMillis() > streamed ? true : null);
        touch(voice, 0, 0, 0);
        String received = Sandbox.await("the voice received", 10, () -> tv.getState().newCommands.stream()
                .filter(c -> c.startsWith("voice: received")).findFirst().orElse(null));
        // The third word of the TV's "voice: received N" entry is N, so for example "voice:
        // received 9600" parses to 9600, which is above 0.
        assertTrue(received, Long.parseLong(received.split(" ")[2]) > 0);

        main.findViewById(R.id.action_focusing).performClick();
        idle();
        // The focus keys are in a popup, found as the latest popup window the application showed.
        View focus = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        touch(focus.findViewById(R.id.popwindow_focus_right), 0, 0, 0);
        touch(focus.findViewById(R.id.popwindow_focus_left), 0, 0, 0);
        Sandbox.await("the focus steps", 10, () -> tv.getState().newCommands.containsAll(Arrays.asList("focus step 8", "focus step -8")) ? true : null);
    }

    /** From the launcher, connected over the new protocol as the add-by-address dialog does. */
    private Activity connect() throws Exception {
        tv.start();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ZenrevoDevice device = new ZenrevoDevice();
        device.setIp("127.0.0.1");
        device.setPort(tv.getState().controlPort);
        RemoteManager.getInstance().connect(device, true);
        // Waits for connection state 0, the state these tests treat as connected.
        Sandbox.await("connected", 10, () -> RemoteManager.getInstance().getConnectionState() == 0 ? true : null);
        idle();
        return main;
    }

    /** A finger on the view's middle: down, a move by (dx, dy), up after ms on the phone's clock. */
    private static void touch(View view, int dx, int dy, long ms) {
        // Events are sent to the root view, so parents such as the pad can intercept them as they
        // would with a real finger.
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The view's centre in window coordinates: its location in the window plus half its size.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The pads count a tap by the real clock (up within 1 s): on a pad a tap's up follows at once.
        // Elsewhere the finger stays down for a frame, so that a frame the page has pending is drawn
        // and what the touch posted runs before the finger lifts.
        if (dx != 0 || dy != 0 || !(view instanceof ViewGroup)) {
            frame();
        }
        if (dx != 0 || dy != 0) {
            // Animations started by the move must not run the clock on while the finger is down.
            ShadowChoreographer.setPaused(true);
            // Four moves of a quarter of the offset each: for dx = -120 the finger lands at -30,
            // -60, -90 and -120.
            for (int i = 1; i <= 4; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                        x + dx * i / 4f, y + dy * i / 4f, 0));
                idle();
            }
        }
        if (ms > 0) {
            // A hold runs the looper's clock for ms, so timers such as the volume repeat fire
            // meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Unpaused only after the up, so the release's animations run in the frame below.
        ShadowChoreographer.setPaused(false);
        frame();
    }

    /** Runs the app's main thread for one frame of the phone's clock. */
    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    private static ShadowVibrator vibrator() {
        // The vibrator's shadow records how long the last vibration was.
        return shadowOf((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
