/*
 * Checks the update flow from the launcher with a local upgrade server that either publishes a
 * newer release or does not. Both tests go through launch, which starts the server, builds the
 * launcher and polls the main looper until a dialog appears or about 3 s pass. The first test
 * reads the offered release's message, presses the button that leads to the installer and checks
 * the install intent, reading the APK back through its content uri to compare with the served
 * bytes. The second test only checks that no dialog is showing. The server is kept in a field so
 * tearDown can stop it.
 */
package com.zenrevo.remote2.midware.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.common.io.ByteStreams;
import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote2.base.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import standin.web.UpgradeSite;
import standin.web.WebStandIn;

/**
 * Job 13, the update check: the launcher asks the upgrade server (the web stand-in); with a newer
 * release published it downloads the APK, checks its MD5 and offers it, and "Update" starts the
 * installer on the saved file; with none newer nothing is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    private WebStandIn web;

    @Before
    public void setUp() {
        Sandbox.useLoopbackWifi();
        // External storage is reported mounted before any launch, so it already holds when the app
        // checks at startup.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // web is only set inside launch, so each test must call launch before tearDown runs.
        web.stop();
        Sandbox.reset();
    }

    @Test
    public void newerReleaseIsDownloadedOfferedAndInstalled() throws Exception {
        Activity main = launch(true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the update dialog", dialog != null && dialog.isShowing());
        assertEquals("2.3.2: faster connecting; the app store shows each app's size.",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());

        // Here the button with the negativeButton id is the one that starts the installer.
        dialog.findViewById(R.id.negativeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer, another app, reads the file through the app's FileProvider.
        assertEquals("content", installer.getData().getScheme());
        assertTrue((installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the content resolver shows the uri resolves to the saved file and that
        // the whole APK was kept.
        try (InputStream apk = main.getContentResolver().openInputStream(installer.getData())) {
            assertArrayEquals(WebStandIn.data("upgrade/remote-2.3.2.apk"), ByteStreams.toByteArray(apk));
        }
    }

    @Test
    public void noNewerReleaseShowsNothing() throws Exception {
        launch(false);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the launcher with the upgrade server up and runs it until the check is answered. */
    private Activity launch(boolean published) throws Exception {
        // published chooses whether the server offers a newer release.
        web = new WebStandIn().add(new UpgradeSite(published), "umobile.vendor.example");
        web.start();
        Activity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setClass(RuntimeEnvironment.getApplication(), MainActivity.class))
                .setup().get();
        long end = System.currentTimeMillis() + 3000;
        // Each round advances the main looper's clock by 50 ms and sleeps 50 ms of real time so
        // the background check and download can progress; it ends at the first dialog or after 3
        // s, about 60 rounds.
        while (System.currentTimeMillis() < end && ShadowDialog.getLatestDialog() == null) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // A last idle runs anything posted after the final round, such as the dialog's content
        // being filled in.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.isFinishing());
        return main;
    }
}
