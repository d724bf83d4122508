/*
 * Checks projection over the new protocol. After connecting to the TV by address, the test opens
 * the photo grid and preview, then the video screen, and watches which URLs the TV fetched from
 * the phone. put writes files under the storage root that HttpService serves. phoneUrl builds the
 * URL the TV should request from the same relative path and from the port ConnectionManager holds,
 * so both sides agree on what a fetch looks like.
 */
package com.zenrevo.remote2.feature.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.SeekBar;

import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.core.connect.ConnectionManager;
import com.zenrevo.remote2.core.httpservice.HttpService;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.feature.project.activity.ProjectImageGridActivity;
import com.zenrevo.remote2.feature.project.activity.ProjectImagePreviewActivity;
import com.zenrevo.remote2.feature.project.activity.ProjectVideoPlayActivity;
import com.zenrevo.remote2.feature.project.bean.Video;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.tv.TvStandIn;

/**
 * Job 9, new protocol: photos and a video tapped on the phone are fetched by the TV from the phone's
 * file server (on the port the phone's DeviceInfo names); the video's position comes back each
 * second and moves the seek bar, and at its end the screen closes.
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
    public void tearDown() throws Exception {
        Sandbox.stopTv(tv);
        Sandbox.reset();
    }

    @Test
    public void photosAndAVideoPlayOnTheTv() throws Exception {
        // Built only for its setup; the activity itself is not kept.
        Robolectric.buildActivity(MainActivity.class).setup();
        RemoteManager.getInstance().connect(new ZenrevoDevice("127.0.0.1", tv.getState().controlPort, null, null), false);
        Sandbox.await("connected", 10, () -> RemoteManager.getInstance().getConnectionState() == 0 ? true : null);
        // The TV's list, read again by each later await as it polls.
        List<String> fetched = tv.getState().fetched;

        // A folder of two photos: tapped in the grid, the first shows on the TV; a swipe shows the second.
        PhotoDirectory camera = new PhotoDirectory();
        camera.setName("Camera");
        for (int i = 1; i <= 2; i++) {
            // Photo i gets the id i and a three-byte file ending in i, so the two files differ.
            camera.addPhoto(i, put("DCIM/Camera/photo" + i + ".jpg", new byte[]{(byte) 0xff, (byte) 0xd8, (byte) i}).getPath());
        }
        Activity grid = Robolectric.buildActivity(ProjectImageGridActivity.class, new Intent().putExtra(
                ProjectImageGridActivity.EXTRA_PHOTO_BEAN, camera)).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.gv_project);
        // Tapping cell 0 starts the preview on the first photo.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Activity preview = Robolectric.buildActivity(ProjectImagePreviewActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        Sandbox.await("the first photo fetched", 10, () -> fetched.contains(phoneUrl("/DCIM/Camera/photo1.jpg")) ? true : null);
        ((ViewPager) preview.findViewById(R.id.preview)).setCurrentItem(1);
        Sandbox.await("the second photo fetched", 10, () -> fetched.contains(phoneUrl("/DCIM/Camera/photo2.jpg")) ? true : null);

        // A video plays on the TV for the length its file gives; its position moves the seek bar
        // until the end closes the screen.
        Video video = new Video();
        video.setPath(put("Movies/clip.mp4", clip()).getPath());
        video.setName("clip.mp4");
        // 3000 ms, which matches the 3 s clip.
        video.setDuration(3000);
        Activity screen = Robolectric.buildActivity(ProjectVideoPlayActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ProjectVideoPlayActivity.class)
                .putExtra(ProjectVideoPlayActivity.EXTRA_VIDEO, video)).setup().get();
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekBar);
        // Progress above 0 shows that the position reports from the TV reached the seek bar.
        Sandbox.await("the seek bar moving", 10, () -> seekBar.getProgress() > 0 ? true : null);
        Sandbox.await("the screen closed at the end", 10, () -> screen.isFinishing() ? true : null);
        assertTrue(fetched.contains(phoneUrl("/Movies/clip.mp4")));
    }

    /** The phone's file server's URL of a path on its storage, on the port the app's DeviceInfo named. */
    private static String phoneUrl(String path) {
        // The port the phone named, so a mismatch makes the awaits time out.
        return "http://127.0.0.1:" + ConnectionManager.getInstance().getPort() + path;
    }

    /**
     * Puts a file on the phone's storage as the app's file server shares it: the tests run in one
     * process, and HttpService keeps the storage root of the test that first used it, as its file
     * server does.
     */
    private static File put(String path, byte[] content) throws IOException {
        // Reads the private static storage root by reflection, so the file lands where the server
        // serves from.
        File file = new File(ReflectionHelpers.<File>getStaticField(HttpService.class, "externalStorageDir"), path);
        // Creates the missing folders on the way, such as DCIM/Camera.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** The test data's MP4: a 3 s video with no tracks. */
    private static byte[] clip() throws Exception {
        // Read from the media folder on the test classpath.
        return Files.readAllBytes(Paths.get(NewProjectionTest.class.getResource("/media/clip.mp4").toURI()));
    }
}
