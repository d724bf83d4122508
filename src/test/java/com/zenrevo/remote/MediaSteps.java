package com.zenrevo.remote;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import standin.phone.MediaStoreStandIn;

/**
 * StartApp's steps on the phone's storage and on lists: "file:folder/name=repo file" puts a file on
 * the phone before the app starts, "ls:folder" prints what a folder of the phone's storage holds and
 * the media provider's rows for it, "item:id=position" and "longitem:id=position" tap and hold a row
 * of a list or grid through its AdapterView.
 */
final class MediaSteps {

    private MediaSteps() {
    }

    /** Copies the steps' files onto the phone, then starts the phone's media provider, which finds them. */
    static void putFiles(String[] steps) throws IOException {
        // Counts only the file steps, while the offset below uses the number of all steps. With 3
        // steps the first file gets now minus 3000 ms and the second now minus 2000 ms, so the
        // times rise in step order and stay in the past.
        int put = 0;
        for (String step : steps) {
            if (step.trim().startsWith("file:")) {
                // substring(5) drops "file:". The split limit of 2 keeps any later '=' in the repo
                // path, so "DCIM/a.jpg=assets/b.jpg" gives the phone path "DCIM/a.jpg" and the
                // repo path "assets/b.jpg".
                String[] file = step.trim().substring(5).split("=", 2);
                // The repo path is tried against the working directory first and then against its
                // parent, so the step works from either directory.
                File from = new File(file[1]).exists() ? new File(file[1]) : new File("..", file[1]);
                File to = new File(Environment.getExternalStorageDirectory(), file[0]);
                // Builds the folder chain under the storage root, since Files.copy does not create
                // missing parent folders.
                to.getParentFile().mkdirs();
                Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Put one a second, in the steps' order, so that the newest is the last put.
                to.setLastModified(System.currentTimeMillis() - 1000 * (steps.length - put++));
            }
        }
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    static void run(Activity activity, String step) {
        // "item:grid=3" splits into "item" and "grid=3". Any prefix other than "ls" is handled as
        // item or longitem.
        String[] what = step.split(":", 2);
        if (what[0].equals("ls")) {
            list(what[1]);
        } else {
            String[] row = what[1].split("=", 2);
            // The id name is looked up in the app's own package, and the view is cast to
            // AdapterView whatever its declared type.
            AdapterView<?> list = (AdapterView<?>) activity.findViewById(
                    activity.getResources().getIdentifier(row[0], "id", activity.getPackageName()));
            int position = Integer.parseInt(row[1]);
            // getChildAt takes an index among the children on screen, so the position is shifted
            // by the first visible one. Position 7 with row 5 first on screen gives child 2, and a
            // row off screen gives a null view.
            View view = list.getChildAt(position - list.getFirstVisiblePosition());
            long id = list.getItemIdAtPosition(position);
            if (what[0].equals("item")) {
                list.performItemClick(view, position, id);
            } else {
                // The long-click listener is called directly instead of going through a touch, so
                // the list must have one set.
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, id);
            }
        }
    }

    /** What a chooser (as the share sheet) offers: ": action type file", or "" for another intent. */
    static String chosen(Intent intent) {
        // A chooser wraps the real intent in EXTRA_INTENT; any other intent has none and gives "".
        Intent offered = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        return offered == null ? "" : ": " + offered.getAction() + " " + offered.getType() + " "
                + offered.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static void list(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        StringBuilder out = new StringBuilder("(phone storage " + folder + ":");
        // list() gives null when the folder is missing or is not a directory, and both cases print
        // " empty".
        String[] names = dir.list();
        if (names == null || names.length == 0) {
            out.append(" empty");
        } else {
            // Sorted so that the printed order stays the same from run to run.
            Arrays.sort(names);
            for (String name : names) {
                out.append(' ').append(name).append(" (").append(new File(dir, name).length()).append(" bytes)");
            }
        }
        out.append(")\n(media provider rows in " + folder + ":");
        int rows = 0;
        // Images and videos are queried as separate tables. Segment 1 of each URI's path ("images"
        // or "video") labels its rows.
        for (Uri uri : new Uri[]{MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            // The LIKE pattern with "/%" matches rows whose DATA path lies under the folder, at
            // any depth.
            try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA},
                    MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{dir.getAbsolutePath() + "/%"}, null)) {
                while (cursor.moveToNext()) {
                    rows++;
                    out.append(' ').append(new File(cursor.getString(1)).getName()).append(" (")
                            .append(uri.getPathSegments().get(1)).append(" row ").append(cursor.getLong(0)).append(')');
                }
            }
        }
        // rows counts over both tables, so " none)" is printed only when neither table matched.
        System.out.println(out.append(rows == 0 ? " none)" : ")"));
    }
}
