/*
 * Drives the screenshot gallery end to end under Robolectric, from seeded files to the delete
 * confirmation. setUp registers the MediaStoreStandIn provider and fixes the folder that the
 * gallery lists. Each test writes files there with put, reaches the gallery through openGallery
 * and acts on the GridView. Deletions finish off the main thread, so each test polls with
 * Sandbox.await until the folder and rows() agree. The helpers open and idle run the main looper
 * after every step, so views and started intents exist before the next lookup.
 */
package com.zenrevo.remote2.feature.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.base.helper.MediaFileHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.phone.MediaStoreStandIn;

/**
 * Job 8: the screenshot gallery, opened from the features tab, lists the images and videos on the
 * phone, opens one full screen, and deletes the selected ones from the storage and the phone's
 * media provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotGalleryTest {

    private File folder;

    @Before
    public void setUp() {
        // The provider must be registered before any activity starts, so that the gallery's
        // deletes and the queries in rows() reach the same MediaStore data.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        // put writes into this folder, and the await conditions count its entries, so it must be
        // the same directory the gallery lists.
        folder = new File(MediaFileHelper.getAppDirectory());
    }

    @After
    public void tearDown() {
        Sandbox.reset();
    }

    @Test
    public void listsOpensAndDeletesAllSelected() throws Exception {
        // The times 3000, 2000 and 1000 seconds give the order a.png, b.png, clip.mp4, with the
        // newest first, as positions 0, 1 and 2.
        put("a.png", 3000);
        put("b.png", 2000);
        put("clip.mp4", 1000);
        Activity grid = openGallery();
        GridView items = grid.findViewById(R.id.grid_screen);
        assertEquals(3, items.getCount());
        // Only position 2, the .mp4, shows the video tag; position 0, a.png, does not.
        assertTrue(items.getChildAt(2).findViewById(R.id.gridImageView_video_tag).isShown());
        assertFalse(items.getChildAt(0).findViewById(R.id.gridImageView_video_tag).isShown());

        // A click on position 1 (b.png) starts the preview, whose title is the position plus one
        // over the count: 1 + 1 = 2 of 3 gives "2/3".
        items.performItemClick(items.getChildAt(1), 1, 1);
        Activity preview = open(shadowOf(grid).getNextStartedActivity());
        assertEquals("2/3", ((Toolbar) preview.findViewById(R.id.toolbar)).getTitle().toString());
        // The preview is finished so that the later steps act on the grid activity again.
        preview.finish();

        // The long press on position 0 starts selection with one item; the toolbar_left_text click
        // then raises the count to all three, as the next assertion checks.
        items.getOnItemLongClickListener().onItemLongClick(items, items.getChildAt(0), 0, 0);
        grid.findViewById(R.id.toolbar_left_text).performClick();
        assertEquals("已选择3项", ((TextView) grid.findViewById(R.id.toolbar_select_count)).getText().toString());
        deleteSelected();

        // Both conditions must hold together: the files gone from disk and no image or video row
        // left in the provider.
        Sandbox.await("all three deleted", 5, () -> folder.list().length == 0 && rows().isEmpty() ? true : null);
        // Idling lets the gallery's posted reaction to the empty list run before its visibility is
        // checked.
        idle();
        assertFalse("the empty state instead of the grid", items.isShown());
    }

    @Test
    public void deletingOneVideoRemovesItsFileAndRowOnly() throws Exception {
        // The provider's row ids are not the grid's positions: the newest video (first in the grid)
        // is row 1, the older (second) row 2.
        for (String name : new String[]{"new.mp4", "old.mp4"}) {
            // new.mp4 gets the later time, 2000 seconds, so it lists at position 0 and old.mp4 at
            // position 1.
            put(name, name.equals("new.mp4") ? 2000 : 1000);
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, new File(folder, name).getPath());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        }
        Activity grid = openGallery();
        GridView items = grid.findViewById(R.id.grid_screen);

        // Position 1 is old.mp4, the provider's row 2, so the delete must find the row by path and
        // not by grid position.
        items.getOnItemLongClickListener().onItemLongClick(items, items.getChildAt(1), 1, 1);
        deleteSelected();

        Sandbox.await("the old video deleted", 5, () -> !new File(folder, "old.mp4").exists() && rows().size() == 1 ? true : null);
        assertTrue(new File(folder, "new.mp4").exists());
        // The one row left must hold new.mp4's path, which shows that the delete removed old.mp4's
        // row and not row 1.
        assertEquals(new File(folder, "new.mp4").getPath(), rows().get(0));

        // A second long press after a delete selects again, with the Delete bar.
        items.getOnItemLongClickListener().onItemLongClick(items, items.getChildAt(0), 0, 0);
        // The count is 1 and not 2, so the earlier selection did not carry over past the delete.
        assertEquals("已选择1项", ((TextView) grid.findViewById(R.id.toolbar_select_count)).getText().toString());
        deleteSelected();
        Sandbox.await("the new video deleted", 5, () -> folder.list().length == 0 && rows().isEmpty() ? true : null);
    }

    /** A file in the gallery's folder, modified the given seconds after the epoch (later ones list first). */
    private void put(String name, long seconds) throws Exception {
        File file = new File(folder, name);
        // The name's bytes are the content, so each file is non-empty and readable.
        Files.write(file.toPath(), name.getBytes("UTF-8"));
        // setLastModified takes milliseconds, so 3000 seconds becomes 3,000,000 ms.
        file.setLastModified(seconds * 1000);
    }

    /** From the launcher: the features tab, then its screenshot row. */
    private static Activity openGallery() throws Exception {
        // The component is set explicitly because open builds the activity from the intent's
        // component class name.
        Activity main = open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The looper is idled after each click so that the next tab's views exist before
        // findViewById looks for them.
        main.findViewById(R.id.main_func).performClick();
        idle();
        main.findViewById(R.id.setting_base_item_screenshot).performClick();
        idle();
        // The gallery is whichever activity MainActivity started last; open builds it from that
        // intent.
        return open(shadowOf(main).getNextStartedActivity());
    }

    /** The select bar's delete, then the dialog's "删除". */
    private static void deleteSelected() {
        // The selection bar is the most recent popup window; the assertion fails early if
        // selection mode never showed it.
        PopupWindow bar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("the Delete bar shows", bar.isShowing());
        bar.getContentView().findViewById(R.id.screenshot_action_delete).performClick();
        // Per the method's comment, the dialog's confirm button is the negativeButton; the idle
        // afterwards runs the posted start of the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        idle();
    }

    /** The paths the media provider holds, images and videos. */
    private static List<String> rows() {
        List<String> paths = new ArrayList<>();
        // Images are queried before videos, so the order of the returned paths follows that, not
        // the grid order.
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                while (cursor.moveToNext()) {
                    paths.add(cursor.getString(0));
                }
            }
        }
        return paths;
    }

    private static Activity open(Intent intent) throws Exception {
        // setup takes the activity through create, start and resume; the class named in the intent
        // must be a subclass of Activity or asSubclass throws.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task already queued on the main looper, so posted UI updates land before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
