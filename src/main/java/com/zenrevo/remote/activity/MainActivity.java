/*
 * Hosts the three-page main screen of a TV remote: a radio-button tab bar and a ViewPager kept in
 * step, a search button whose icon and clickability follow ConnectingManager's known and connected
 * TVs, and a blurred background image supplied through changeBg. It registers itself with
 * ConnectingManager and GlobalCallbackService in onCreate and removes those registrations in
 * onDestroy. A TV snapshot goes from onFragmentInteraction (send command, show progress) to
 * onTVSnapshotFin, then SnapshotHandler downloads it with Volley, saves it and passes it to the
 * media scanner. MainHandler closes notice popups and shows the update dialog, and a second back
 * press within two seconds exits the process.
 */
package com.zenrevo.remote.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.ota.CheckUpdate;
import com.zenrevo.mobel.midware.ota.UpdateCallback;
import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.mobel.midware.utils.UserInfo;
import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.beans.SearchedTV;
import com.zenrevo.remote.fragment.AppsMainFragment;
import com.zenrevo.remote.fragment.OnFragmentInteractionListener;
import com.zenrevo.remote.fragment.ProjectionMainFragment;
import com.zenrevo.remote.fragment.RemoteMainFragment;
import com.zenrevo.remote.util.AppSearchingManager;
import com.zenrevo.remote.util.Constant;
import com.zenrevo.remote.util.ExternalFileUtil;
import com.zenrevo.remote.util.FastBlur;
import com.zenrevo.remote.util.GlobalCallbackService;
import com.zenrevo.remote.util.MoviesManager;
import com.zenrevo.remote.util.MusicSearchingManager;
import com.zenrevo.remote.util.PhotoUtil;
import com.zenrevo.remote.util.VolumeController;
import com.zenrevo.remote.view.NotifyDialog;
import com.zenrevo.remote.widget.AlertDialog;
import com.zenrevo.remote.widget.ProgressDialog;
import com.zenrevo.remote.widget.Toast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends ActionBarActivity implements
        RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener,
        View.OnClickListener, OnFragmentInteractionListener, ConnectingManager.OnKnownListChangedListener,
        GlobalCallbackService.OnTVPicturesListener, ConnectingManager.EventListener,
        RemoteMainFragment.MovieInfoListener, GlobalCallbackService.OnSnapshotListener, MediaScannerConnection.MediaScannerConnectionClient {

    /**
     * Boolean intent extra; when true, onCreate starts a TV search and the first URI_SEARCH
     * interaction opens SearchActivity in auto-search mode.
     */
    public static final String PARAM_START = "start";
    /**
     * Request codes given to startActivityForResult and told apart in onActivityResult.
     */
    public static final int REQ_AUTO_SEARCH = 0x1000;
    public static final int REQ_SNAPSHOT = 0x1001;
    public static final int REQ_SYNC = 0x1002;

    /**
     * Static so that MainHandler, a static nested class, can call installApk on it from the update
     * dialog.
     */
    private static CheckUpdate checkUpDate;

    private ViewPager mViewPager;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private RadioGroup mTabs;
    private ImageButton mButtonSearch;
    private ImageButton mButtonMenu;
    /**
     * View ids of the tab radio buttons in child order; index i matches ViewPager page i, which is
     * how onCheckedChanged and onPageSelected translate between them.
     */
    private int[] tabIds;
    /**
     * Set from PARAM_START and cleared by any click in onClick or once auto-search is opened, so
     * auto-search is offered at most once.
     */
    private boolean isStart;
    /**
     * True between onResume and onStop; onKnownListChanged ignores changes while it is false.
     */
    private boolean isResumed;
    /**
     * True while a requested snapshot is awaited; SnapshotHandler downloads only when it is set
     * and clears it first, so a duplicate message does not start a second download.
     */
    private boolean isSendScreenshot = false;
    /**
     * URL of the latest finished TV snapshot, written by onTVSnapshotFin and read by
     * SnapshotHandler.
     */
    private String snapshot;
    private String pictureName;
    /**
     * Path returned by saveImagePNG; the scanner callbacks and the popup's open-image click all
     * read it.
     */
    private String imageUri;
    private SnapshotHandler snapshotHandler;
    private RequestQueue mQueue;
    private MediaScannerConnection msc;
    /**
     * Shown while a snapshot is requested; dismissed on download success or on a finish with
     * another status than 200.
     */
    ProgressDialog progressdialog;

    private MainHandler mainHandler;
    private MainTVHandler tvHandler;

    private SimpleDraweeView movieBg;
    /**
     * Fresco postprocessor for the movie background; it blurs the decoded bitmap in place with
     * radius 10 through FastBlur.
     */
    private Postprocessor blurPostprocessor = new BasePostprocessor() {
        @Override
        public void process(Bitmap bitmap) {
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0, 0);
            FastBlur.doBlur(bitmap, 10, true);
        }

        // Fresco uses this name to identify the postprocessor.
        @Override
        public String getName() {
            return "blurPostprocessor";
        }
    };
    /**
     * Holds the single notice popup; each result or snapshot replaces it, and MainHandler
     * dismisses it and sets it to null.
     */
    private NotifyDialog notifyDialog;

    /**
     * Builds the tabs and pager, registers listeners, starts background media indexing, optionally
     * starts a TV search, and begins the update check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // These registrations are undone in onDestroy; until then the singletons can call back
        // into this activity.
        ConnectingManager.instance().addKnownListChangedListener(this);
        ConnectingManager.instance().addEventListener(this);
        GlobalCallbackService.instance().setOnTVPicturesListener(this);
        mainHandler = new MainHandler(this);
        tvHandler = new MainTVHandler(this);
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        mTabs = (RadioGroup) findViewById(R.id.group_tabs);
        mButtonSearch = (ImageButton) findViewById(R.id.btn_search);
        mButtonMenu = (ImageButton) findViewById(R.id.btn_menu);
        movieBg = (SimpleDraweeView) findViewById(R.id.bg_playing_movie);//电影背景图

        // Tab ids come from the RadioGroup's children, so the layout must hold as many tabs as the
        // adapter has pages (three) or onPageSelected indexes outside tabIds.
        tabIds = new int[mTabs.getChildCount()];
        for (int i = 0; i < tabIds.length; i++) {
            tabIds[i] = mTabs.getChildAt(i).getId();
        }

        // A limit of 3 keeps every page's fragment alive while switching tabs.
        mViewPager.setOffscreenPageLimit(3);
        mTabs.setOnCheckedChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mButtonMenu.setOnClickListener(this);
        mButtonSearch.setOnClickListener(this);

        // Checking the first tab fires onCheckedChanged, which selects page 0.
        mTabs.check(tabIds[0]);

        PhotoUtil.instance().init(getApplication());
        AppSearchingManager.instance().init(getApplication());
        MusicSearchingManager.instance().init(getApplication());
        MoviesManager.instance().init(getApplication());
        // Delays of 0, 200, 500 and 600 ms start the photo, app, music and movie scans at
        // different times.
        PhotoUtil.instance().startReadPhotosAtDelay(0);
        AppSearchingManager.instance().startSearchAtDelay(200);
        MusicSearchingManager.instance().startSearchAtDelay(500);
        MoviesManager.instance().startSearchAtDelay(600);

        isStart = getIntent().getBooleanExtra(PARAM_START, false);
        if (isStart) {
            ConnectingManager.instance().startSearch(this);
        }

        GlobalCallbackService.instance().setOnSnapshotListener(this);
        snapshotHandler = new SnapshotHandler();
        mQueue = Volley.newRequestQueue(this);
        progressdialog = new ProgressDialog(this);

        // The version code (as text) and name go into UserInfo for the update check; if the
        // package lookup throws, they stay unset and the check still runs.
        UserInfo userInfo = new UserInfo();
        try {
            PackageInfo pi = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            userInfo.setSerialNum(pi.versionCode + "");
            userInfo.setVersionName(pi.versionName);
            LogTool.i(pi.versionCode + pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        checkUpDate = CheckUpdate.getInstance(this.getApplication(), userInfo);
        // Only status MSG_CHECK_UPDATE is handled: the saved description is read from the
        // "UpdateCheck" preferences and posted to mainHandler, so the dialog is built on the
        // thread that handler was created on in onCreate.
        CheckUpdate.getInstance(this.getApplication(), userInfo).setUpDateCallback(new UpdateCallback() {
            @Override
            public void onUpdate(int iStatus) {
                switch (iStatus) {
                    case MainHandler.MSG_CHECK_UPDATE:
                        String content = MainActivity.this.getSharedPreferences("UpdateCheck", MODE_PRIVATE).getString("description", "");
                        Message msg = new Message();
                        msg.obj = content;
                        msg.what = iStatus;
                        mainHandler.sendMessage(msg);
                        break;
                }
            }
        });
        // The callback is set before check is called, so it is in place when a result comes back.
        checkUpDate.check();
    }

    /**
     * Delayed auto-connect: when MSG_TRY_CONNECT arrives it connects to the only known TV, but
     * only if nothing is connected yet and the known list still holds exactly one entry. The state
     * is read when the message runs, so a second TV found during the 2000 ms delay means no
     * attempt is made.
     */
    private static class MainTVHandler extends Handler {
        public static final String PARA_DATA = "para_data";
        public static final int MSG_TRY_CONNECT = 5;
        private MainActivity activity;

        public MainTVHandler(MainActivity activity) {
            WeakReference<MainActivity> ref = new WeakReference<>(activity);
            this.activity = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_TRY_CONNECT) {
                if (ConnectingManager.instance().getConnectedTV() == null && ConnectingManager.instance().getKnownList().size() == 1) {
                    ConnectingManager.instance().setConnectedTV(activity, ConnectingManager.instance().getKnownList().get(0));
                }
            }
        }
    }


    /**
     * Undoes the onCreate registrations; the pictures and snapshot listeners are cleared by
     * setting them to null.
     */
    @Override
    protected void onDestroy() {
        ConnectingManager.instance().removeKnownListChangedListener(this);
        ConnectingManager.instance().removeEventListener(this);
        GlobalCallbackService.instance().setOnTVPicturesListener(null);
        GlobalCallbackService.instance().setOnSnapshotListener(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // From here on, known-list changes are not shown until onResume.
        isResumed = false;
        super.onStop();
    }

    /**
     * Refreshes the search button on resume because onKnownListChanged skipped updates while
     * isResumed was false.
     */
    @Override
    protected void onResume() {
        isResumed = true;
        super.onResume();
        refreshButtonSearch();
    }


    @Override
    public void onReceiveTVPicture(int count, String[] urls, String[] names) {
    }

    /**
     * Opens PhotoSyncActivity with the count, URLs and names; its result returns under REQ_SYNC.
     */
    private void showSyncPhotoActivity(int count, String[] urls, String[] names) {
        Intent intent = new Intent();
        intent.setClass(this, PhotoSyncActivity.class);
        intent.putExtra("count", count);
        intent.putExtra("photo", urls);
        intent.putExtra("name", names);
        startActivityForResult(intent, REQ_SYNC);
    }

    /**
     * Handles the three request codes; for sync and snapshot results, only RESULT_OK shows a
     * notice popup, which closes itself after 2000 ms.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Cancelling the auto-search screen ends the app: the activity finishes and the process
        // exits.
        if (requestCode == REQ_AUTO_SEARCH) {
            if (resultCode == RESULT_CANCELED) {
                MainActivity.this.finish();
                System.exit(0);
            }
        } else if (requestCode == REQ_SYNC) {
            if (resultCode == RESULT_OK) {
                // The sync result carries "path" and "count"; the count fills the message text and
                // a click opens a picker on the path.
                final String url = data.getStringExtra("path");
                int cnt = data.getIntExtra("count", 0);
                notifyDialog = new NotifyDialog(this, null, R.style.Animation_AppCompat_DropDownUp);
                notifyDialog.setText(getResources().getString(R.string.sync_complete_message, cnt));
                notifyDialog.setOnDialogClickedListener(new NotifyDialog.OnDialogClickedListener() {
                    @Override
                    public void onDialogClicked() {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setDataAndType(Uri.fromFile(new File(url)), "image/*");
                        startActivity(intent);
                    }
                });
                notifyDialog.showAtLocation(MainActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                // TimerTask runs on a background thread, so the close is posted to mainHandler
                // instead of dismissing the popup from here.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (notifyDialog.isShowing()) {
                            mainHandler.sendEmptyMessage(MainHandler.MSG_CLOSE_TOAST_SNAPSHOT);
                        }
                    }
                }, 2000);
            }
        } else if (requestCode == REQ_SNAPSHOT) {
            if (resultCode == RESULT_OK) {
                // The snapshot result carries "image_path", which is parsed as a URI and opened
                // with a VIEW intent on click.
                final String url = data.getStringExtra("image_path");
                notifyDialog = new NotifyDialog(this, null, R.style.Animation_AppCompat_DropDownUp);
                notifyDialog.setText(R.string.save_success);
                notifyDialog.setOnDialogClickedListener(new NotifyDialog.OnDialogClickedListener() {
                    @Override
                    public void onDialogClicked() {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setDataAndType(uri, "image/*");
                        startActivity(intent);
                    }
                });
                notifyDialog.showAtLocation(MainActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (notifyDialog.isShowing()) {
                            mainHandler.sendEmptyMessage(MainHandler.MSG_CLOSE_TOAST_SNAPSHOT);
                        }
                    }
                }, 2000);
            }
        }
    }

    /**
     * The button is active only when at least one TV is known and one is connected; a known but
     * unconnected TV leaves it disabled.
     */
    private void refreshButtonSearch() {
        boolean hasTV = ConnectingManager.instance().getKnownList().size() > 0
                && ConnectingManager.instance().getConnectedTV() != null;
        setButtonSearchStatus(hasTV);
    }

    /**
     * When false, the button also stops being clickable, so onClick never receives its taps.
     */
    public void setButtonSearchStatus(boolean hasTVs) {
        if (hasTVs) {
            mButtonSearch.setImageResource(R.mipmap.ic_control_nav_link);
            mButtonSearch.setClickable(true);
        } else {
            mButtonSearch.setImageResource(R.mipmap.ic_control_nav_link_none);
            mButtonSearch.setClickable(false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Maps the checked radio id to its index and moves the pager; ids not in tabIds are ignored.
     * The exchange with onPageSelected stops because RadioGroup.check does nothing for the id
     * already checked.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < tabIds.length; i++) {
            if (tabIds[i] == checkedId) {
                mViewPager.setCurrentItem(i);
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping the pager checks the matching tab, keeping the tab bar in step with the page.
     */
    @Override
    public void onPageSelected(int position) {
        mTabs.check(tabIds[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Any click clears isStart, so a later URI_SEARCH interaction no longer opens auto-search;
     * only the search button starts an activity.
     */
    @Override
    public void onClick(View v) {
        isStart = false;
        if (v.getId() == mButtonSearch.getId()) {
            Intent intent = new Intent();
            intent.setClass(this, SearchActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        } else if (v.getId() == mButtonMenu.getId()) {

        }
    }

    /**
     * Fragments signal actions with URIs compared against Constant values. Snap marks a snapshot
     * as pending, sends the command and shows progress; the answer arrives at onTVSnapshotFin.
     * Search opens auto-search only while isStart is set and then clears it. Detail opens
     * MovieInfoActivity.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
        if (uri.equals(Constant.URI_SNAP)) {
            isSendScreenshot = true;
            Core.getZenrevoTvManager().sentScreenShotCmd();
            progressdialog.setMessage(getString(R.string.screenshot_saving));
            progressdialog.show();
        } else if (uri.equals(Constant.URI_SEARCH)) {
            if (isStart) {
                Intent intent = new Intent();
                intent.setClass(this, SearchActivity.class);
                intent.putExtra("auto_search", true);
                startActivityForResult(intent, REQ_AUTO_SEARCH);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                isStart = false;
            }
        } else if (uri.equals(Constant.URI_DETAIL)) {
            Intent intent = new Intent();
            intent.setClass(this, MovieInfoActivity.class);
            startActivity(intent);
        }

    }

    /**
     * Only acts while resumed. When the list reaches exactly one TV, a connect attempt is
     * scheduled 2000 ms later; for example, the first TV found gives size 1, and after two seconds
     * tvHandler connects to it if nothing else did.
     */
    @Override
    public void onKnownListChanged(boolean isAdd, SearchedTV tv) {
        if (isResumed) {
            refreshButtonSearch();
            if (ConnectingManager.instance().getKnownList().size() == 1) {
                tvHandler.sendEmptyMessageDelayed(MainTVHandler.MSG_TRY_CONNECT, 2000);
            }
        }
    }

    /**
     * Acts only when a TV is connected: enables the button, shows a toast with its name and
     * refreshes the installed-app list and volume from the TV; a null connection changes nothing
     * here.
     */
    @Override
    public void onConnectedStatusChanged() {
        Log.v("MainActivity", "connectedStatusChanged");
        if (ConnectingManager.instance().getConnectedTV() != null) {
            setButtonSearchStatus(true);
            Toast.makeText(this, getResources().getString(R.string.auto_connect, ConnectingManager.instance().getConnectedTV().name), 0).show();
            AppSearchingManager.instance().updateInstalledAppList();
            VolumeController.getInstance().updateVolumeFromTV();
        }
    }

    @Override
    public void onSearchStarted() {

    }

    /**
     * After a search the button follows only the known-list size, while refreshButtonSearch also
     * requires a connected TV.
     */
    @Override
    public void onSearchFinished() {
        if (ConnectingManager.instance().getKnownList().size() > 0) {
            setButtonSearchStatus(true);
        } else {
            setButtonSearchStatus(false);
        }
    }

    /**
     * A null URL hides the background; otherwise a blurred Fresco request is built, and passing
     * the old controller lets Fresco reuse it.
     */
    @Override
    public void changeBg(String url) {
        if (url == null) {
            movieBg.setVisibility(View.INVISIBLE);
        } else {
            movieBg.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(url);
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(blurPostprocessor)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(movieBg.getController())
                    .build();
            movieBg.setController(controller);
        }
    }

    @Override
    public void onTVSnapshotFin(int status, String name, String url) {
        LogTool.i("onTVSnapshotFin");
        // Only status 200 is downloaded; another status ends the request and its progress dialog.
        // The name and url are stored before the message is sent, because the handler reads them
        // from these fields.
        if (status == 200) {
            pictureName = name;
            snapshot = url;
            snapshotHandler.sendEmptyMessage(0);
        } else {
            isSendScreenshot = false;
            progressdialog.dismiss();
        }
    }

    /**
     * Scanner sequence: SnapshotHandler creates and connects msc, this callback scans the saved
     * file, and onScanCompleted adds its path to PhotoUtil's list and disconnects.
     */
    @Override
    public void onMediaScannerConnected() {
        LogTool.i("onMediaScannerConnected");
        msc.scanFile(imageUri, "image/*");
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {
        PhotoUtil.instance().addImageToList(imageUri);
        msc.disconnect();
    }

    /**
     * A non-static inner class, so it reads the activity's snapshot fields directly; it runs on
     * the thread it was created on in onCreate.
     */
    private class SnapshotHandler extends Handler {
        private static final int MSG_GET = 0;

        public SnapshotHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            LogTool.i("handleMessage");
            // Widths of 0, 0 ask Volley for the image at its decoded size without scaling.
            if (msg.what == MSG_GET && isSendScreenshot) {
                isSendScreenshot = false;
                com.android.volley.toolbox.ImageRequest ir = new com.android.volley.toolbox.ImageRequest(snapshot, new Response.Listener<Bitmap>() {

                    @Override
                    public void onResponse(Bitmap response) {
                        // On success the PNG is saved under "snapshot" with pictureName, the
                        // scanner is started, progress is dismissed and a popup offers to view the
                        // file in a new task; it closes after 5000 ms through mainHandler.
                        imageUri = ExternalFileUtil.saveImagePNG(response, "snapshot", pictureName);
                        msc = new MediaScannerConnection(MainActivity.this, MainActivity.this);
                        msc.connect();
                        progressdialog.dismiss();
                        notifyDialog = new NotifyDialog(MainActivity.this, null, R.style.Animation_AppCompat_DropDownUp);
                        notifyDialog.setRightImageDrawable(R.drawable.screen_shot_close_sel);
                        notifyDialog.setText(getResources().getString(R.string.snapshot_saved_msg));
                        notifyDialog.setOnDialogClickedListener(new NotifyDialog.OnDialogClickedListener() {
                            @Override
                            public void onDialogClicked() {
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addCategory("android.intent.category.DEFAULT");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                Uri uri = Uri.fromFile(new File(imageUri));
                                intent.setDataAndType(uri, "image/*");
                                startActivity(intent);
                            }
                        });
                        notifyDialog.showAtLocation(MainActivity.this.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (notifyDialog != null && notifyDialog.isShowing()) {
                                    mainHandler.sendEmptyMessage(MainHandler.MSG_CLOSE_TOAST_SNAPSHOT);
                                }
                            }
                        }, 5000);
                    }
                }, 0, 0, null, new Response.ErrorListener() {

                    // A failed download is tried again 500 ms later through the same message,
                    // using the same snapshot URL.
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogTool.i("ImageDownload Error:" + volleyError.getMessage());
                        volleyError.printStackTrace();
                        // The retry is for the same request, so it is marked as asked for again.
                        isSendScreenshot = true;
                        snapshotHandler.sendEmptyMessageDelayed(0, 500);
                    }
                });
                mQueue.add(ir);
            }
        }
    }

    /**
     * Main-thread receiver for popup-close and update messages; the two message values, 1 and 11,
     * keep the cases apart.
     */
    private static class MainHandler extends Handler {
        private static final int MSG_CLOSE_TOAST_SNAPSHOT = 1;
        private static final int MSG_CHECK_UPDATE = 11;
        private MainActivity activity;

        public MainHandler(MainActivity activity) {
            WeakReference<MainActivity> ref = new WeakReference<>(activity);
            this.activity = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            // The popup is closed only if still showing, then set to null so later timers find
            // nothing to close.
            if (msg.what == MSG_CLOSE_TOAST_SNAPSHOT && activity.notifyDialog != null && activity.notifyDialog.isShowing()) {
                activity.notifyDialog.dismiss();
                activity.notifyDialog = null;
            }

            if (msg.what == MSG_CHECK_UPDATE) {
                // The negative button, labelled update, installs through the static checkUpDate;
                // the positive one, labelled cancel, only dismisses.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                String updateStr = (String) msg.obj;
                builder.setMessage(updateStr)
                        .setTitle(R.string.checkupdate)
                        .setNegativeButton(activity.getString(R.string.update), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkUpDate.installApk();
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        }
    }

    /**
     * The first press shows a hint and records its time; a second within 2000 ms exits. Example:
     * presses at 10000 and 11500 ms differ by 1500, so the app exits; at 10000 and 12500 they
     * differ by 2500, so the hint shows again and backTick moves to 12500.
     */
    @Override
    public void onBackPressed() {
        long crt = Calendar.getInstance().getTimeInMillis();
        if (crt - backTick <= 2000) {
            this.finish();
            System.exit(0);
        } else {
            Toast.makeText(this, getString(R.string.exit_hint), 0).show();
        }
        backTick = crt;
    }

    /**
     * Starts at -1 so the first press is always far outside the 2000 ms window.
     */
    private long backTick = -1;


    /**
     * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Page 0 is the remote and page 1 the apps; any other position gives the projection page,
         * and getCount limits positions to 0 to 2.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            return position == 0 ? RemoteMainFragment.newInstance() : (position == 1 ? AppsMainFragment.newInstance() : ProjectionMainFragment.newInstance());
        }

        @Override
        public int getCount() {
            // Show 3 total pages.
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are upper-cased in the default locale; positions outside 0 to 2 get null.
            Locale l = Locale.getDefault();
            switch (position) {
                case 0:
                    return getString(R.string.remote).toUpperCase(l);
                case 1:
                    return getString(R.string.apps).toUpperCase(l);
                case 2:
                    return getString(R.string.projection).toUpperCase(l);
            }
            return null;
        }
    }
}
