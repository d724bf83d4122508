/*
 * Feeds PhotoDirectoryParser a MatrixCursor in MediaStore's image columns and checks the albums it
 * builds, then sorts MusicBean titles with Collections.sort. The rows are in descending DATE_ADDED
 * order, and the expectations follow cursor order. The first row of a bucket gives the album's
 * cover, and that bucket's later rows are added after it.
 */
package com.zenrevo.remote.feature.project.media;

import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.zenrevo.remote.feature.project.bean.MusicBean;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * MediaStore rows group into one album per bucket; music sorts by the pinyin of its title.
 */
public class PhotoDirectoryParserTest {

    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};

    @Test
    public void rowsGroupByBucket() {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        cursor.addRow(new Object[]{1, "b1", "Camera", "/sdcard/DCIM/Camera/3.jpg", 300L});
        cursor.addRow(new Object[]{2, "b2", "Shots", "/sdcard/Pictures/Shots/2.jpg", 200L});
        cursor.addRow(new Object[]{3, "b1", "Camera", "/sdcard/DCIM/Camera/1.jpg", 100L});
        cursor.addRow(new Object[]{4, "b3", "Hidden", "/sdcard/.hidden/4.jpg", 50L});

        // Three buckets go in but two albums are expected: the row under /sdcard/.hidden is left
        // out.
        List<PhotoDirectory> dirs = PhotoDirectoryParser.parse(null, cursor, true);

        assertEquals(2, dirs.size());
        assertEquals("Camera", dirs.get(0).getName());
        // The cover is bucket b1's first row, 3.jpg with date 300, not its oldest photo.
        assertEquals("/sdcard/DCIM/Camera/3.jpg", dirs.get(0).getCoverPath());
        assertEquals(2, dirs.get(0).getPhotos().size());
        // Index 1 holds the second Camera row in cursor order, 1.jpg.
        assertEquals("/sdcard/DCIM/Camera/1.jpg", dirs.get(0).getPhotoPaths().get(1));
        // Shots comes second because bucket b2 first appears after b1.
        assertEquals(1, dirs.get(1).getPhotos().size());
    }

    @Test
    public void musicSortsByPinyin() {
        List<MusicBean> list = new ArrayList<>();
        for (String title : new String[]{"Zebra", "周末", "Apple"}) {
            MusicBean bean = new MusicBean();
            bean.setTitle(title);
            list.add(bean);
        }
        // Uses MusicBean's natural order, which goes by its sort string.
        Collections.sort(list);
        assertEquals("Apple", list.get(0).getTitle());
        assertEquals("Zebra", list.get(1).getTitle());
        // 周末 gets the sort string "zhoumo", so it sorts after "Zebra" and "Apple".
        assertEquals("zhoumo", list.get(2).getSortString());
    }
}
