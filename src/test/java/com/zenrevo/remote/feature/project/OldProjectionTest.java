/*
 * Connects through the device list to a TvStandIn TV limited to the old protocol, then drives
 * photo and video projection. It checks what the TV saw: the URLs it fetched, in order, its
 * transport state and the duration it read. Test photos and a clip are written under external
 * storage, and MediaStoreStandIn is registered as the media provider so that ProjectActivity lists
 * them as folders. Each screen is built with Robolectric from the intent the previous screen
 * started, because nothing starts it on its own. tearDown disconnects and waits until
 * AvTransportManager lists no devices, so a later test cannot find this TV.
 */
package com.zenrevo.remote.feature.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.device.upnp.AvTransportManager;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.feature.project.activity.ProjectActivity;
import com.zenrevo.remote.feature.project.activity.ProjectPicGridActivity;
import com.zenrevo.remote.feature.project.activity.ProjectPicPreviewActivity;
import com.zenrevo.remote.feature.project.activity.ProjectVideoPlayActivity;
import com.zenrevo.remote.feature.project.bean.VideoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import standin.phone.MediaStoreStandIn;
import standin.tv.TvStandIn;

/**
 * Job 9, old protocol: photos and a video tapped on the phone are pushed to the TV by UPnP as URLs
 * of the phone's DLNA file server; the TV fetches each, plays the video for the length its file
 * gives, and when it stops at the end the screen closes.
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
    public void tearDown() throws Exception {
        // The phone lets the TV go, and sees it go, before the next test's app looks for one.
        ZenrevoDeviceStateManager.getInstance().disconnect();
        tv.stop();
        // The TV only counts as gone once AvTransportManager's device list is empty; until then,
        // the lambda gives null.
        Sandbox.await("the TV gone", 10, () -> AvTransportManager.getInstance().getDevices().isEmpty() ? true : null);
        Sandbox.reset();
    }

    @Test
    public void photosAndAVideoPlayOnTheTv() throws Exception {
        // Built with no intent; the device list is the first screen here.
        Activity devices = Robolectric.buildActivity(DeviceConnectActivity.class).setup().get();
        Sandbox.await("the TV listed", 10, () -> row(devices, "Stand-in TV"));
        // Looked up again because the await's result is not kept. row climbs to the clickable
        // ancestor of the name label.
        row(devices, "Stand-in TV").performClick();
        // getConnectedTv serves as the poll: it keeps the wait going until it gives a non-null TV.
        Sandbox.await("connected", 10, TvHelper::getConnectedTv);
        // Holds the TV's own list, so the size checks below see fetches that arrive later.
        List<String> fetched = tv.getState().fetched;
        for (int i = 1; i <= 2; i++) {
            // Three bytes each, the last being the photo's number, so the two files differ.
            put("DCIM/Camera/photo" + i + ".jpg", new byte[]{(byte) 0xff, (byte) 0xd8, (byte) i});
        }
        put("Movies/clip.mp4", clip());
        // Registered only after the files exist, so the provider's queries can find them.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);

        // The photo folders as the phone's media provider lists them: a tap on a photo of the
        // folder shows it on the TV; a swipe shows the next one, sent while the first plays.
        Activity project = Robolectric.buildActivity(ProjectActivity.class).setup().get();
        Sandbox.await("the Camera folder", 10, () -> row(project, R.id.project_list_name, "Camera"));
        row(project, R.id.project_list_name, "Camera").performClick();
        Activity grid = Robolectric.buildActivity(ProjectPicGridActivity.class,
                shadowOf(project).getNextStartedActivity()).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.gv_project);
        // Tapping cell 0 sends photo2.jpg first, as the order check below shows.
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        ActivityController<ProjectPicPreviewActivity> preview = Robolectric.buildActivity(ProjectPicPreviewActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup();
        // One fetch while the TV reports PLAYING means the first photo was fetched and is on show.
        Sandbox.await("the first photo playing", 10, () -> fetched.size() == 1 && "PLAYING".equals(tv.getState().transportState) ? true : null);
        ((ViewPager) preview.get().findViewById(R.id.preview)).setCurrentItem(1);
        // The app has the TV's answer to the second photo (its URI count at 1) before going back, so
        // that the answer can't arrive after the back's stop.
        Sandbox.await("the second photo playing", 10, () -> fetched.size() == 2 && "PLAYING".equals(tv.getState().transportState)
                && (int) ReflectionHelpers.getField(AvTransportManager.getInstance(), "playCount") == 1 ? true : null);
        // Fetch order: the tapped photo2 first, then photo1 after the swipe.
        assertTrue(fetched.get(0).endsWith("/photo2.jpg") && fetched.get(1).endsWith("/photo1.jpg"));
        // Back: the preview is destroyed and the TV stops.
        preview.pause().stop().destroy();
        // The TV must reach STOPPED after the preview is destroyed.
        Sandbox.await("the TV stopped", 10, () -> "STOPPED".equals(tv.getState().transportState) ? true : null);

        // The video plays for the length its file gives; when the TV stops at the end, the screen closes.
        ActivityController<ProjectVideoPlayActivity> screen = Robolectric.buildActivity(ProjectVideoPlayActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ProjectVideoPlayActivity.class)
                .putExtra(ProjectVideoPlayActivity.EXTRA_VIDEO, new VideoBean(new File(
                        Environment.getExternalStorageDirectory(), "Movies/clip.mp4").getPath(), "clip.mp4", 3000)))
                .setup();
        // The third fetch is the video, sent on its own once the screen starts.
        Sandbox.await("the video playing", 10, () -> fetched.size() == 3 && "PLAYING".equals(tv.getState().transportState) ? true : null);
        // The TV reads 3 from the clip file it fetched.
        assertEquals(3, tv.getState().durationSeconds);
        SeekBar seekBar = (SeekBar) screen.get().findViewById(R.id.seekBar);
        // Progress above 1 shows that the seek bar moves as playback goes on.
        Sandbox.await("the seek bar moving", 10, () -> seekBar.getProgress() > 1 ? true : null);
        // The screen is expected to finish itself when the TV stops at the end. Ten seconds leave
        // room for the 3-second clip.
        Sandbox.await("the screen closed at the end", 10, () -> screen.get().isFinishing() ? true : null);
        // The controller still takes the finished screen through pause, stop and destroy.
        screen.pause().stop().destroy();
    }

    private static void put(String path, byte[] content) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // Creates the nested folders. The result of mkdirs is not checked, so a failure shows up
        // in the write below.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /** The device-list row that shows this name. */
    private static View row(Activity devices, String name) {
        return row(devices, R.id.item_device_conn_name_tv, name);
    }

    /** The clickable row around the shown view of that id that shows this text, null when none. */
    private static View row(Activity activity, int labelId, String text) {
        View row = find(activity.getWindow().getDecorView(), labelId, text);
        // Climbs from the label to its nearest clickable ancestor. If none is clickable, it stops
        // where the parent is no longer a View, and returns the top view rather than null.
        while (row != null && !row.isClickable() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static View find(View view, int id, String text) {
        // Searches depth-first, and the first match in child order wins. The cast comes only after
        // the id matches, so a view with this id must be a TextView.
        if (view.getId() == id && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The test data's MP4: a 3 s video with no tracks. */
    private static byte[] clip() throws Exception {
        // Loads the clip from the root of the test resources. If the resource is missing,
        // getResource gives null and this throws a NullPointerException.
        return Files.readAllBytes(Paths.get(OldProjectionTest.class.getResource("/media/clip.mp4").toURI()));
    }
}
