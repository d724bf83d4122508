/*
 * Pages through picture URIs passed in the intent and plays the current picture on the TV through
 * ZenrevoTvManager when the screen opens and again on every page change. It can also add the
 * current picture, or the whole list when PARAM_START is set, as a TV screen saver through
 * PhotoUtil.setPhotoWallpapers. While that runs a progress dialog is shown, and the result comes
 * back through onSuccesss or onFailure. After a success the add button becomes a cancel button
 * that deletes the screen saver by the name taken from the response. Both the stop button and back
 * stop playback on the TV.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.remote.R;
import com.zenrevo.remote.feature.project.adapter.ImagePreviewPagerAdapter;
import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.util.GlobalCallbackService;
import com.zenrevo.remote.util.PhotoUtil;
import com.zenrevo.remote.widget.ProgressDialog;
import com.zenrevo.remote.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectionPicturePreviewActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener, PhotoUtil.ProjectListener, GlobalCallbackService.OnPlayEvent {
    /**
     * The URI list must be present, because title updates read its size.
     */
    public static final String PARAM_LIST = "list";
    public static final String PARAM_POSITION = "position";
    public static final String PARAM_START = "start";
    private ViewPager preview;
    private Button addToScreenSaver;
    private Button stop;
    private TextView title;
    private ImagePreviewPagerAdapter<Uri> adapter;
    private List<Uri> list;
    /**
     * Screen saver name from the last successful add response, used later to delete that screen
     * saver.
     */
    private String addScreenPictureName;
    private ProgressDialog sendingDialog;
    private int addTotal = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projection_picture_preview);
        // Registered before any submission, so the results of setPhotoWallpapers reach this
        // activity.
        PhotoUtil.instance().setProjectlistener(this);
        title = (TextView) findViewById(R.id.title);
        preview = (ViewPager) findViewById(R.id.preview);
        stop = (Button) findViewById(R.id.btn_stop);
        addToScreenSaver = (Button) findViewById(R.id.btn_set);
        list = getIntent().getParcelableArrayListExtra(PARAM_LIST);
        int position = getIntent().getIntExtra(PARAM_POSITION, 0);
        adapter = new ImagePreviewPagerAdapter<Uri>(list);
        preview.setAdapter(adapter);
        // Jumps to the start page with no animation before updateTitle runs, so the title shows
        // the right index.
        preview.setCurrentItem(position, false);
        updateTitle();
        // The first picture is played here on the UI thread, while later page changes play on a
        // background thread.
        Uri uri = adapter.getItem(position);
        if (uri != null) {
            String imgPath = PhotoUtil.getImageAbsolutePath(ProjectionPicturePreviewActivity.this, uri);
            LogTool.i(imgPath);
            ZenrevoTvManager.getInstance(this).whalePlay(3, imgPath);
        }
        preview.addOnPageChangeListener(this);
        stop.setOnClickListener(this);
        addToScreenSaver.setOnClickListener(this);
        GlobalCallbackService.instance().setOnPlayEvent(this);
        // Set by the grid's screen saver button to submit every picture right away.
        boolean isStart = getIntent().getBooleanExtra(PARAM_START, false);
        if (isStart) {
            startSubmit(true);
        }
    }


    @Override
    public void onBackPressed() {
        // Stops TV playback before the normal back handling finishes the activity.
        Core.getZenrevoTvManager().whaleStop();
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ImageLoader.getInstance().clearMemoryCache();
        preview.removeOnPageChangeListener(this);
        // Clears the play callback so the global service no longer points at this activity.
        GlobalCallbackService.instance().setOnPlayEvent(null);
        super.onDestroy();
    }

    /**
     * Shows a 1-based position, so page 0 of 5 pictures displays as 1 of 5. It also resets the add
     * button label, so changing page drops the cancel state left by an earlier add.
     */
    private void updateTitle() {
        int crt = preview.getCurrentItem() + 1;
        int total = list.size();
        title.setText(getResources().getString(R.string.picture_preview_title, crt, total));
        addToScreenSaver.setText(R.string.add_to_screen_saver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_projection_picture_preview, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        updateTitle();
        // The play request runs on a new thread for each page change, so quick swipes can start
        // several requests at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = adapter.getItem(position);
                if (uri != null) {
                    String imgPath = PhotoUtil.getImageAbsolutePath(ProjectionPicturePreviewActivity.this, uri);
                    LogTool.i(imgPath);
                    ZenrevoTvManager.getInstance(ProjectionPicturePreviewActivity.this).whalePlay(3, imgPath);
                }

            }
        }).start();
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Dismisses any dialog already open and shows a new one. For count 4 the message is "1/4"; for
     * a single picture a fixed adding message is shown instead.
     */
    private void showProgressDialog(int count) {
        String msg = "1/" + count;
        if (count == 1) {
            msg = "正在添加";
        }
        hideProgressDialog();
        sendingDialog = new ProgressDialog(this);
        sendingDialog.setMessage(msg);
        sendingDialog.setCancelable(false);
        sendingDialog.show();
    }

    private void updateProgressDialog(int crt, int count) {
        if (sendingDialog != null && sendingDialog.isShowing()) {
            // crt is zero-based, so crt 1 of 4 shows "2/4".
            sendingDialog.setMessage(crt + 1 + "/" + count);
        }
    }

    private void hideProgressDialog() {
        if (sendingDialog != null) {
            if (sendingDialog.isShowing()) {
                sendingDialog.dismiss();
            }
            // Clearing the reference makes repeated calls harmless.
            sendingDialog = null;
        }
    }

    private void showSuccessDialog() {
        Toast.makeText(this, getString(R.string.addscreensuccess), 0).show();
    }

    private void showFailDialog() {
        Toast.makeText(this, getString(R.string.addscreenfail), 0).show();
    }

    @Override
    public void onFailure(String msg, Throwable error) {
        hideProgressDialog();
        showFailDialog();
    }

    @Override
    public void onSuccesss(String responseJson) {
        LogTool.i(responseJson);
        try {
            // If the response holds no "name", the label stays unchanged, but the dialog is still
            // hidden and the success toast still shown.
            addTotal++;
            addScreenPictureName = new JSONObject(responseJson).getString("name");
            addToScreenSaver.setText(R.string.canceladd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        hideProgressDialog();
        showSuccessDialog();
    }

    /**
     * With all set, the whole list is sent and the dialog counts its size; otherwise only the
     * current page's URI is wrapped in a one-element list.
     */
    private void startSubmit(boolean all) {
        if (all) {
            PhotoUtil photoUtil = PhotoUtil.instance();
            photoUtil.setPhotoWallpapers(list, this);
            showProgressDialog(list.size());
        } else {
            PhotoUtil photoUtil = PhotoUtil.instance();
            List<Uri> temp = new ArrayList<Uri>();
            temp.add(list.get(preview.getCurrentItem()));
            photoUtil.setPhotoWallpapers(temp, this);
            showProgressDialog(1);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == stop.getId()) {
            Core.getZenrevoTvManager().whaleStop();
            finish();
        } else if (v.getId() == addToScreenSaver.getId()) {
            if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_NETWORK) {
                Toast.makeText(this, getString(R.string.no_network), 0).show();
                return;
            }
            if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_TV) {
                Toast.makeText(this, getString(R.string.no_tv_in_net), 0).show();
                return;
            }
            // The size check uses only the current page, even when PARAM_START sent the whole
            // list.
            Point size = PhotoUtil.getImageSize(list.get(preview.getCurrentItem()).getPath());
            // Only pictures of at least 1920x1080 can be used as a screen saver
            if (size.x >= 1920 && size.y >= 1080) {
                // The button's current label decides between adding and cancelling. Cancelling
                // deletes by the stored name with no callback, and reports success and resets the
                // label at once.
                if (addToScreenSaver.getText().equals(getString(R.string.canceladd))) {
                    ZenrevoTvManager.getInstance(this).delScreenSaver(addScreenPictureName, null);
                    Toast.makeText(this, getString(R.string.cancelsuccess), 0).show();
                    addToScreenSaver.setText(getString(R.string.add_to_screen_saver));
                } else {
                    startSubmit(false);
                }
            } else {
                Toast.makeText(this, getString(R.string.image_size_too_small), 0).show();
            }

        }
    }

    @Override
    public void onPosition(long current, long total) {

    }

    @Override
    public void onPlayEvent(Action action, boolean isSuccess) {
        // Only failures are logged; successful play and pause events do nothing.
        if (!isSuccess) {
            Log.e("onPlayEvent", "isSuccess:false");
        } else {
            if (action == Action.Play) {
            } else if (action == Action.Pause) {
            }
        }
    }

    @Override
    public void onServerStatus(Action action, boolean isSuccess) {

    }
}
