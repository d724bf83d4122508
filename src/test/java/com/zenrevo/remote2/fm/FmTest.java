/*
 * Drives the FM hub under Robolectric against local HTTP servers. One test connects the app to a
 * local TV server, plays a catalogue item and checks its progress, pause and favourites. Another
 * signs in to one catalogue and searches all four. A third hands OkHttpManager a response whose
 * body ends early. Every supplier given to Sandbox.await returns null for "not yet" and the
 * awaited value once it is ready, while idle() runs the main-thread work that network answers
 * post, and find and tap locate views by their shown text.
 */
package com.zenrevo.remote2.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote.fm.douban.DouBanLoginActivity;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.qingting.bean.QTToken;
import com.zenrevo.remote2.base.okhttp.OkHttpManager;
import com.zenrevo.remote2.base.okhttp.callback.Callback2;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.connect.DeviceDiscovery;
import com.zenrevo.remote2.device.ZenrevoDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import standin.tv.TvStandIn;
import standin.web.WebStandIn;

/**
 * Jobs 11 and 12 in the FM hub, with the web stand-in's catalogues and (job 11) the TV stand-in
 * as the FM box: a catalogue item played on the TV, its progress, pause and favourites; Douban's
 * sign-in and the search across the four catalogues.
 */
@RunWith(RobolectricTestRunner.class)
public class FmTest {

    /**
     * Built once per test instance, started in setUp and stopped in tearDown only after the quiet
     * moment below.
     */
    private final WebStandIn web = WebStandIn.all();
    /**
     * Only the favourites test assigns this; in the others it stays null, so tearDown skips the
     * discovery and TV shutdown.
     */
    private TvStandIn tv;

    @Before
    public void setUp() throws Exception {
        Sandbox.useLoopbackWifi();
        web.start();
    }

    @After
    public void tearDown() throws Exception {
        if (tv != null) {
            ((DeviceDiscovery) ReflectionHelpers.getField(RemoteManager.getInstance(), "connectClient")).stopDiscovery();
            tv.stop();
        }
        // What the TV and the catalogues sent last reaches the app (and its event bus) before the bus is cleared.
        Sandbox.await("a quiet moment", 10, () -> {
            // The supplier sleeps 500 ms and returns true on its first call, so this waits about
            // half a second; the 10-second limit only bounds it.
            Thread.sleep(500);
            return true;
        });
        web.stop();
        Sandbox.reset();
    }

    /** Job 11: a Kaola item plays on the TV, the time moves, pause holds it, like adds it to the TV's favourites, unlike removes it. */
    @Test
    @Config(qualifiers = "h1400dp") // "My favourites" is the hub's last row
    public void anItemPlaysOnTheTvAndLikeAndUnlikeChangeItsFavourites() throws Exception {
        tv = new TvStandIn();
        // The TV's state is filled in before start(), so it is already in place when the app first
        // asks.
        tv.getState().product = "sphinx";
        tv.start();
        ZenrevoDevice device = new ZenrevoDevice();
        device.setIp("127.0.0.1");
        device.setPort(tv.getState().controlPort);
        RemoteManager.getInstance().connect(device, true);
        // The hub is built only after the state reads 0, which this wait treats as connected, so
        // its controls act on the TV.
        Sandbox.await("connected", 10, () -> RemoteManager.getInstance().getConnectionState() == 0 ? true : null);
        Activity hub = Robolectric.buildActivity(FMListActivity.class).setup().get();

        // Each tap waits up to 10 s for its row to show, so these rows are opened one after
        // another, each revealing the next.
        for (String row : new String[] {"Kaola FM", "Audiobooks", "Blue Lake", "Morning Meadow"}) {
            tap(hub, row);
        }
        Sandbox.await("the title", 10, () -> "Morning Meadow".contentEquals(((TextView) hub.findViewById(R.id.miniSongTitleTv)).getText()) ? true : null);
        SeekBar time = (SeekBar) hub.findViewById(R.id.playTimeSeekBar);
        // Progress must climb to 1000 or more, which shows playback is moving and not just
        // started.
        Sandbox.await("the time moving", 10, () -> time.getProgress() >= 1000 ? true : null);
        // Paused, the time stands still.
        hub.findViewById(R.id.playImageView).performClick();
        // The first sleep and idle let any progress update already on its way land before the
        // paused value is read; after 1.5 s more with queued work run, an equal value shows
        // nothing moved.
        Thread.sleep(1200);
        idle();
        int paused = time.getProgress();
        Thread.sleep(1500);
        idle();
        assertEquals(paused, time.getProgress());

        ListView menu = openPlayMenu(hub);
        // Row 1 of the play menu toggles the like; the same position is clicked again below to
        // unlike.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Sandbox.await("liked", 10, () -> FMManager.getInstance().getAudioList() != null && !FMManager.getInstance().getAudioList().isEmpty() ? true : null);
        tap(hub, "My favourites");
        Sandbox.await("in My favourites", 10, () -> find(hub.findViewById(R.id.categoryLayout), "Morning Meadow"));
        menu = openPlayMenu(hub);
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Sandbox.await("unliked", 10, () -> FMManager.getInstance().getAudioList().isEmpty() ? true : null);
        // Clearing the list first makes the wait below need a fresh answer from the TV; the old
        // empty list would otherwise satisfy it at once.
        FMManager.getInstance().setAudioList(null);
        com.zenrevo.remote2.base.helper.FMHelper.requestLikeList();
        Sandbox.await("the TV's favourites empty", 10, () -> FMManager.getInstance().getAudioList() != null
                && FMManager.getInstance().getAudioList().isEmpty() ? true : null);
    }

    /** Job 12: Douban sign-in refuses a wrong password and takes the right one; a word is found in each catalogue, another in none. */
    @Test
    public void doubanSignsInAndSearchFindsAWordInEachCatalogue() throws Exception {
        Activity login = Robolectric.buildActivity(DouBanLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_douban_username_et)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.login_douban_pwd_et)).setText("wrong");
        login.findViewById(R.id.login_douban_login_btn).performClick();
        // A wrong password must end in the failure toast and leave no signed-in user.
        Sandbox.await("refused", 10, () -> "Sign-in failed".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertNull(DouBanSessionManager.getInstance().getCurrentUser());
        ((EditText) login.findViewById(R.id.login_douban_pwd_et)).setText("letmein");
        login.findViewById(R.id.login_douban_login_btn).performClick();
        Sandbox.await("signed in", 10, () -> "Signed in successfully".equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        assertEquals("Ada Listener", DouBanSessionManager.getInstance().getCurrentUser().getDouban_user_name());

        Activity hub = Robolectric.buildActivity(FMListActivity.class).setup().get();
        hub.findViewById(R.id.searchLayout).performClick();
        idle();
        EditText word = (EditText) hub.findViewById(R.id.searchET);
        word.setText("Rain");
        // Setting the text starts the search with no button press; the tab shown first must list
        // the channel.
        Sandbox.await("Douban's channel", 10, () -> find(hub.findViewById(R.id.realSearchLayout), "Rain songs"));
        // Each of the other three tabs must show the same album title once selected.
        for (int tab : new int[] {R.id.lvQingting, R.id.lvXimalaya, R.id.lvKaola}) {
            hub.findViewById(tab).performClick();
            Sandbox.await("an album in each tab", 10, () -> find(hub.findViewById(R.id.realSearchLayout), "Rain at Night"));
        }
        word.setText("zzz");
        // The sleep and idle give the search for "zzz" time to be answered before the old album is
        // checked to be gone.
        Thread.sleep(1000);
        idle();
        assertNull(find(hub.findViewById(R.id.realSearchLayout), "Rain at Night"));
    }

    /** A catalogue answer cut off in its body reaches the caller as an error. */
    @Test
    public void aBodyCutOffIsAnError() throws Exception {
        // Port 0 lets the system pick a free loopback port, and the backlog of 1 is enough for the
        // single request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                    // Lines are read up to the blank line that ends the request's head; the body
                    // is never read.
                    while (!request.readLine().isEmpty()) {
                        // the request's head
                    }
                    // Content-Length promises 100 bytes but only 8 follow, and leaving the try
                    // block closes the socket, so the body ends early.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"access".getBytes(StandardCharsets.US_ASCII));
                } catch (Exception ignored) {
                    // the test fails on its own
                }
            }).start();
            // A one-slot array lets the callback store the error where the await supplier can read
            // it.
            Exception[] error = new Exception[1];
            OkHttpManager.get("http://127.0.0.1:" + server.getLocalPort() + "/token").execute(new Callback2<QTToken>() {
                @Override
                public void onSuccess(QTToken response) {
                }

                @Override
                public void onError(Exception e) {
                    error[0] = e;
                }
            }, QTToken.class);
            // onSuccess is left empty, so a response read as a success leaves the slot null and
            // the wait fails after 10 s.
            Sandbox.await("the error", 10, () -> error[0]);
        }
    }

    private static ListView openPlayMenu(Activity hub) {
        hub.findViewById(R.id.playMenuImageView).performClick();
        idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listView);
        // Without a measure and layout pass the popup's ListView has no child rows, and
        // getChildAt(1) would return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 2000);
        return menu;
    }

    /** Taps the list row showing that text, once it shows. */
    private static void tap(Activity activity, String text) throws Exception {
        View view = Sandbox.await(text, 10, () -> find(activity.getWindow().getDecorView(), text));
        // The matched TextView may not be clickable itself, so the climb stops at the first
        // clickable ancestor, such as its list row.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    private static View find(View view, String text) {
        // A depth-first search returns the first shown TextView whose text matches exactly, or
        // null when none does.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task already due on the main looper; delayed ones stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
