/*
 * Shows a list of audio sources above a sliding play panel that mirrors and controls what the
 * connected TV is playing. Tapping a list item pushes that source's category fragment into
 * categoryLayout. The panel's slide offset drives manual layout of the play controls, song info
 * and album area, and the alpha of the controls. Commands such as seek, pause, resume, play mode
 * and playing_info go to the TV through LocalTvClient.sendAction on an IO thread, with replies
 * handled on the main thread. Playback state comes back through the FMPlayManager onTvPlayed
 * callback and through SeekProgressEvent posts on EventBus, while favorite editing is a small
 * state machine in editState driven by onTabChanged and unwound by onBackPressed.
 */
package com.zenrevo.remote.fm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.activity.MainActivity;
import com.zenrevo.remote.base.fm.FmTvDataConverter;
import com.zenrevo.remote.base.fm.MusicUtils;
import com.zenrevo.remote.base.fm.TvAudioUtils;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote2.base.view.DraweeView;
import com.zenrevo.remote2.base.view.LowResDraweeView;
import com.zenrevo.remote.base.view.WViewPager;
import com.zenrevo.remote.fm.adapter.AudioPagerAdapter;
import com.zenrevo.remote.fm.bean.FMBean;
import com.zenrevo.remote.fm.callback.MusicSearchListener;
import com.zenrevo.remote.fm.callback.PlayListener;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote.fm.douban.session.DoubanPlaylistManager;
import com.zenrevo.remote.fm.douban.ui.DoubanCategoryFragment;
import com.zenrevo.remote.fm.kaola.KaolaCategoryFragment;
import com.zenrevo.remote.fm.menu.MusicPlayMenu;
import com.zenrevo.remote.fm.model.SeekProgressEvent;
import com.zenrevo.remote.fm.music.BaseDetailFragment;
import com.zenrevo.remote.fm.music.MusicSearchFragment;
import com.zenrevo.remote.fm.net.client.LocalTvClient;
import com.zenrevo.remote.fm.qingting.QingtingCategoryFragment;
import com.zenrevo.remote.fm.tvplay.TvPlayCallback;
import com.zenrevo.remote.fm.view.DragLayout;
import com.zenrevo.remote.fm.view.MovableLayout;
import com.zenrevo.remote.fm.view.StateImageView;
import com.zenrevo.remote.fm.ximalaya.CategoryListFragment;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.midware.util.TimeFormatter;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.remote2.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class FMListActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, FavoriteFragment.OnTabChangeListener, FMListAdapter.OnFMItemClickListener,
        DouBanSessionManager.LoginListener, PlayListener, MusicSearchListener, TvPlayCallback {

    /**
     * Values of the SOURCE_TYPE_KEY intent extra read in initData; with SOURCE_TYPE_DEFAULT, back
     * behaves normally, and any other value makes back reopen MainActivity.
     */
    public static final int SOURCE_TYPE_DEFAULT = 1;
    public static final int SOURCE_TYPE_OTHER = 2;

    public static final String SOURCE_TYPE_KEY = "SourceType";

    private static final float PANEL_HEIGHT_RATIO = 0.75f;

    /**
     * Fraction of the seek bar max kept free at each end by setSeekProgress; with a max of 200000
     * the margin is 4000.
     */
    private static final float SEEK_MARGIN_RATIO = 0.02f;

    /**
     * Passed together with BLUR_RADIUS to backImageView.setImageURI whenever a cover or the reset
     * image is loaded.
     */
    private static final int BLUR_SAMPLING = 8;
    private static final int BLUR_RADIUS = 20;

    private WViewPager songInfoViewPager;
    private AudioPagerAdapter songInfoPagerAdapter;
    /**
     * Pixel sizes computed once in initViews and used by the layout helpers; playBarHeightDiff is
     * the expanded play bar height minus the mini bar height.
     */
    private int screenWidth;
    private int playBarHeightDiff;
    private float songInfoMaxWidth;

    /**
     * Top of the play control captured on the first global layout pass where it is nonzero; 0
     * means not yet measured, so the capture is retried on later passes.
     */
    private int playControlTop;

    private float unusedOffset;
    /**
     * Holds the same value as songInfoMaxWidth; layoutSongInfo scales it by how far the panel is
     * collapsed.
     */
    private float songInfoTranslationWidth;
    private int songInfoInitTop;

    private int initAlbumImageHeight;

    /**
     * Full natural height of playPageLayout, captured before layoutAlbum first shrinks that
     * layout's height; layoutAlbum scales this value by the slide offset.
     */
    private int playPageHeight;

    private SeekBar playTimeSeekBar;
    private SlidingUpPanelLayout slidingUpPanel;
    private DragLayout dragLayout;

    private TextView actionTitleTextView;

    private TextView playedTimeTextView;
    private TextView durationTextView;
    private DraweeView miniAvatarImageView;
    private TextView titleTextView;
    private TextView subTitleTextView;
    private TextView songSourceTextView;

    private View editFavLayout;
    private ImageButton removeFavButton;
    private SeekBar soundSeekBar;

    private LowResDraweeView backImageView;

    private static final String TAG = FMListActivity.class.getSimpleName();
    private MusicPlayMenu playMenuPopup;

    /**
     * Audio type of the current item from onTvPlayed, with the "douban" source forced to "music";
     * when it is "radio", onSeekProgressEvent leaves the time labels alone.
     */
    private String audioType;
    /**
     * Volume progress when the current drag began; each change during the drag passes it to
     * TvAudioUtils.setVolume together with the new progress.
     */
    private int soundProgressAtTouch;

    /**
     * Last category fragment pushed by onItemClick; the edit and remove helpers act only when it
     * is a FavoriteFragment.
     */
    Fragment currentFragment;
    private View globalLayoutView;
    private ImageView leftActionImageView;
    private TextView leftActionTextView;
    private TextView rightActionTextView;
    private RecyclerView fmRecyclerView;
    private FMListAdapter listAdapter;
    private MovableLayout songInfoLayout;

    private MovableLayout playControlLayout;
    private RelativeLayout playPageLayout;
    private View timeLayout;
    private View musicTitleLayout;
    private View exTitleLayout;
    private LowResDraweeView albumImageView;
    private ImageView downforwardImageView;
    private StateImageView playModeImageView;

    private StateImageView favImageView;
    private ImageView playImageView;
    private ImageView nextSongImageView;
    private ImageView playMenuImageView;

    /**
     * Last panel offset, 0 when collapsed and 1 when expanded; the global layout listener reuses
     * it so a relayout keeps the current position instead of snapping.
     */
    private float slideOffset = 0;
    /**
     * Decides what the play button sends: true sends "pause", false sends "resume". It changes
     * only through setPlayingState.
     */
    private boolean playing = true;
    /**
     * Set only when the TV accepts a play-mode change; playNext uses it to pick the next index,
     * and onTvPlayed uses it to choose the mode icon.
     */
    private boolean randomMode = false;
    /**
     * Edit state: 1 means no favorites editing, and 2 to 5 follow the EDIT_INIT, EDIT_WAIT_CHOOSE,
     * EDIT_CHOOSING and EDIT_FINISH steps of onTabChanged. onBackPressed steps back through them.
     */
    private int editState = 1;
    private int sourceType = SOURCE_TYPE_DEFAULT;

    /**
     * Sends the seek position to the TV only for user drags, and applies it locally at once
     * without waiting for the reply.
     */
    private SeekBar.OnSeekBarChangeListener playTimeChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // setSeekProgress moves the bar programmatically, which reaches this callback with
            // fromUser false; the guard keeps every update from the TV from being echoed back as a
            // seek command.
            if (fromUser) {
                Log.d(TAG, "onProgressChanged,progress:" + progress);
                ZenrevoTv tv = TvHelper.getConnectedTv();
                if (tv != null) {
                    // The params carry both the progress and the current max, so the TV gets the
                    // position relative to the bar's range; an empty result sends nothing.
                    String jsonStr = FmTvDataConverter.buildProgressParams(progress, playTimeSeekBar.getMax());
                    if (!TextUtils.isEmpty(jsonStr)) {
                        // The request runs on the IO scheduler and its callbacks are delivered on
                        // the main thread; a failure is only logged.
                        LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", jsonStr)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BasicTVResponse>() {
                            @Override
                            public void onNext(BasicTVResponse basicTVResponse) {
                                Log.d(TAG, "request progress-->onNext");
                            }

                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d(TAG, "request progress-->onError,err msg:" + e.getMessage());
                            }
                        });
                        // Applies the dragged value locally through the same margin mapping used
                        // for updates from the TV.
                        setSeekProgress(progress);
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTrackingTouch");
        }
    };

    private SeekBar.OnSeekBarChangeListener soundChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // The change is applied relative to the progress recorded when the drag started.
                TvAudioUtils.setVolume(progress, soundProgressAtTouch, soundSeekBar);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStartTrackingTouch");
            // Recorded at the start of each drag so the volume change is measured from where this
            // drag began.
            soundProgressAtTouch = seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTrackingTouch");
        }
    };

    /**
     * Clears whatever the toolbar holds and inflates back_tab_layout into it; the inflater gets
     * the toolbar as parent but does not attach, and addView attaches it once.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.fmToolbar);
        toolbar.removeAllViews();
        toolbar.addView(getLayoutInflater().inflate(R.layout.back_tab_layout, toolbar, false));
    }

    /**
     * Called from onCreate after setContentView and before initData, which relies on the seek bars
     * and the play button found here.
     */
    private void initViews() {
        initToolbar();
        screenWidth = ScreenUtils.getScreenWidth(this);
        // For example, an expanded bar of 120 px and a mini bar of 56 px give a difference of 64
        // px.
        playBarHeightDiff = ResourceUtils.getDimension(R.dimen.expand_music_play_bar_height) - ResourceUtils.getDimension(R.dimen.mini_music_play_bar_height);
        songInfoMaxWidth = screenWidth - ResourceUtils.getDimension(R.dimen.song_info_reserve_width);
        songInfoTranslationWidth = screenWidth - ResourceUtils.getDimension(R.dimen.song_info_reserve_width);

        globalLayoutView = findViewById(R.id.globalLayout);
        songInfoLayout = (MovableLayout) findViewById(R.id.frameSongInfoLayout);
        playControlLayout = (MovableLayout) findViewById(R.id.framePlayControlLayout);
        playPageLayout = (RelativeLayout) findViewById(R.id.playPageLayout);
        exTitleLayout = findViewById(R.id.exTitleLayout);
        dragLayout = (DragLayout) findViewById(R.id.dragView);
        timeLayout = findViewById(R.id.timeLayout);
        musicTitleLayout = findViewById(R.id.musicTitleLayout);
        leftActionImageView = (ImageView) findViewById(R.id.leftActionImageView);
        leftActionImageView.setOnClickListener(this);

        albumImageView = (LowResDraweeView) findViewById(R.id.albumImageView);
        downforwardImageView = (ImageView) findViewById(R.id.downforwardImageView);
        downforwardImageView.setOnClickListener(this);
        playTimeSeekBar = (SeekBar) findViewById(R.id.playTimeSeekBar);
        playTimeSeekBar.setOnSeekBarChangeListener(playTimeChangeListener);
        playTimeSeekBar.setThumb(PlaybackHelper.getDrawable(R.drawable.white_circle_thumb));
        playTimeSeekBar.setPadding(0, 0, 0, 0);
        playedTimeTextView = (TextView) findViewById(R.id.playedTimeTv);
        durationTextView = (TextView) findViewById(R.id.durationTv);
        miniAvatarImageView = (DraweeView) findViewById(R.id.miniAvatarImageView);
        backImageView = (LowResDraweeView) findViewById(R.id.backImageView);
        titleTextView = (TextView) findViewById(R.id.titleTv);
        titleTextView.setSelected(true);
        subTitleTextView = (TextView) findViewById(R.id.subTitleTv);
        songSourceTextView = (TextView) findViewById(R.id.songSourceTv);
        playModeImageView = (StateImageView) findViewById(R.id.guessOrPlayModeImageView);
        favImageView = (StateImageView) findViewById(R.id.favOrLastSongImageView);
        playImageView = (ImageView) findViewById(R.id.playImageView);
        nextSongImageView = (ImageView) findViewById(R.id.nextSongImageView);
        playMenuImageView = (ImageView) findViewById(R.id.playMenuImageView);
        playModeImageView.setOnClickListener(this);
        favImageView.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        nextSongImageView.setOnClickListener(this);
        playMenuImageView.setOnClickListener(this);
        songInfoViewPager = (WViewPager) findViewById(R.id.songInfoViewPager);
        // The pager starts with the default playlist until onTvPlayed supplies the TV's audios,
        // and resetPlayState puts the default playlist back.
        songInfoPagerAdapter = new AudioPagerAdapter(getSupportFragmentManager(), PlaybackHelper.getDefaultPlaylist());
        songInfoViewPager.setAdapter(songInfoPagerAdapter);
        songInfoViewPager.addOnPageChangeListener(this);
        soundSeekBar = (SeekBar) findViewById(R.id.soundSeekBar);
        soundSeekBar.setOnSeekBarChangeListener(soundChangeListener);

        findViewById(R.id.searchLayout).setOnClickListener(this);
        leftActionTextView = (TextView) findViewById(R.id.leftActionTv);
        leftActionTextView.setOnClickListener(this);
        rightActionTextView = (TextView) findViewById(R.id.rightActionTv);

        fmRecyclerView = (RecyclerView) findViewById(R.id.fmRecyclerView);
        fmRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created empty, then filled from buildFmList; onLogin rebuilds it from the
        // same call.
        listAdapter = new FMListAdapter(null);
        listAdapter.updateData(FmTvDataConverter.buildFmList());
        listAdapter.setOnItemClickListener(this);
        editFavLayout = findViewById(R.id.editFavLayout);
        removeFavButton = (ImageButton) editFavLayout.findViewById(R.id.fm_favorite_remove_btn);
        removeFavButton.setOnClickListener(this);
        rightActionTextView.setOnClickListener(this);

        fmRecyclerView.setAdapter(listAdapter);
        actionTitleTextView = (TextView) findViewById(R.id.actionTitleTv);
        actionTitleTextView.setText(ResourceUtils.getString(R.string.seperate_audio));

        slidingUpPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanel);
        // Without the panel, neither the slide listener nor the global layout listener is
        // installed, so the manual positions below are never computed.
        if (slidingUpPanel != null) {
            dragLayout.setSlidingPaneLayout(slidingUpPanel);
            slidingUpPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    Log.d(TAG, "onPanelSlide,slideOffset=" + slideOffset);
                    // Stored so the global layout listener can reapply the same offset on later
                    // layout passes.
                    FMListActivity.this.slideOffset = slideOffset;
                    layoutPlayControl(slideOffset);
                    layoutSongInfo(slideOffset);
                    layoutAlbum(slideOffset);
                    updateViewAlpha(slideOffset);
                }

                @Override
                public void onPanelCollapsed(View panel) {
                    Log.d(TAG, "onPanelCollapsed");
                    // Lays the control out at exactly 0 so it rests at the collapsed position
                    // whatever offset the last slide callback reported.
                    layoutPlayControl(0.0f);
                }


                @Override
                public void onPanelExpanded(View panel) {
                    Log.d(TAG, "onPanelExpanded");
                    // Likewise lays the control out at exactly 1 for the expanded position.
                    layoutPlayControl(1.0f);
                }

                @Override
                public void onPanelAnchored(View panel) {
                    Log.d(TAG, "onPanelAnchored");
                }

                @Override
                public void onPanelHidden(View panel) {
                    Log.d(TAG, "onPanelHidden");
                }

            });

            // Runs on every layout pass and is never removed. It captures the initial tops and
            // heights once each is nonzero, then reapplies the manual positions, because a regular
            // layout pass of the parent puts views back where the XML places them.
            slidingUpPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Zero serves as the "not measured" marker, so a view whose real top is 0 is
                    // re-read on every pass.
                    if (playControlTop == 0) {
                        playControlTop = playControlLayout.getTop();
                    }

                    if (songInfoInitTop == 0) {
                        songInfoInitTop = songInfoLayout.getTop();
                        Log.d(TAG, "songInfoInitTop=" + songInfoInitTop);
                    }

                    // Captured once and only used for logging.
                    if (initAlbumImageHeight == 0) {
                        initAlbumImageHeight = albumImageView.getHeight();
                        Log.d(TAG, "screenHeight:" + ScreenUtils.getScreenHeight(FMListActivity.this));
                        Log.d(TAG, "initAlbumImageHeight=" + initAlbumImageHeight + ",playPageLayout.getMeasuredHeight=" + playPageLayout.getMeasuredHeight()
                                + ",playPageLayout.getHeight=" + playPageLayout.getHeight());
                    }

                    // This must be read before layoutAlbum below changes playPageLayout's height;
                    // on the first pass the offset is 0, so layoutAlbum shrinks the layout to 0
                    // right after this capture.
                    if (playPageHeight == 0) {
                        playPageHeight = playPageLayout.getHeight();
                    }
                    // Reapplied on every pass so the manual positions survive each new layout.
                    layoutPlayControl(slideOffset);
                    layoutSongInfo(slideOffset);
                    layoutAlbum(slideOffset);
                    updateViewAlpha(slideOffset);
                }
            });
        }
    }

    /**
     * Takes the slide offset as alpha. At or below 1E-10 the panel counts as collapsed, so the
     * seek bar and mode button are disabled and the other controls are hidden with INVISIBLE,
     * which keeps their layout space. The seek bar and title use alpha squared, so they fade
     * faster: at 0.5 they are at 0.25. The mini song info uses 1 minus alpha and fades in as the
     * panel collapses.
     */
    private void updateViewAlpha(float alpha) {
        if (alpha < 1E-10) {
            playTimeSeekBar.setEnabled(false);
            playModeImageView.setEnabled(false);
            favImageView.setVisibility(View.INVISIBLE);
            nextSongImageView.setVisibility(View.INVISIBLE);
            playMenuImageView.setVisibility(View.INVISIBLE);
        } else {
            playTimeSeekBar.setEnabled(true);
            playModeImageView.setEnabled(true);
            favImageView.setVisibility(View.VISIBLE);
            nextSongImageView.setVisibility(View.VISIBLE);
            playMenuImageView.setVisibility(View.VISIBLE);
        }
        downforwardImageView.setAlpha(alpha);
        playTimeSeekBar.setAlpha(alpha * alpha);
        playModeImageView.setAlpha(alpha);
        favImageView.setAlpha(alpha);
        nextSongImageView.setAlpha(alpha);
        playMenuImageView.setAlpha(alpha);
        timeLayout.setAlpha(alpha);
        musicTitleLayout.setAlpha(alpha * alpha);
        songInfoLayout.setAlpha(1.0f - alpha);
    }

    private void layoutPlayControl(float slideOffset) {
        // top = (T + d/2) * s - d/2 with T = playControlTop and d = playBarHeightDiff; with T =
        // 400 and d = 64, s = 0 gives -32, s = 0.5 gives 184 and s = 1 gives 400. left = (1 - s) *
        // songInfoMaxWidth / 2, so 780 gives 390 when collapsed and 0 when expanded. The width
        // stays screenWidth.
        int top = (int) ((playControlTop + playBarHeightDiff / 2.0f) * slideOffset - playBarHeightDiff / 2.0f);
        int left = (int) ((1 - slideOffset) * (songInfoMaxWidth / 2.0f));
        playControlLayout.layout(left, top, left + screenWidth, top + playControlLayout.getHeight());
    }

    private void layoutSongInfo(float slideOffset) {
        // The top grows from 0 to songInfoInitTop. left = -screenWidth + tw * (1 - s), so with a
        // screen of 1080 and tw = 780, the collapsed layout spans -300 to 780, and the expanded
        // one lies fully off screen at -1080.
        int top = (int) (songInfoInitTop * slideOffset);
        int left = (int) (-screenWidth + songInfoTranslationWidth * (1 - slideOffset));
        songInfoLayout.layout(left, top, left + screenWidth, top + songInfoLayout.getHeight());
    }

    private void layoutAlbum(float slideOffset) {
        // The album area shows the fraction s of its natural height, for example 900 * 0.5 = 450.
        // requestLayout is only issued when the height really changes; it starts a layout pass
        // that calls the global layout listener and this method again, and the check lets that
        // cycle settle.
        int albumShowHeight = (int) (playPageHeight * slideOffset);
        if (playPageLayout.getLayoutParams().height != albumShowHeight) {
            playPageLayout.getLayoutParams().height = albumShowHeight;
            playPageLayout.requestLayout();
        }
        // Keeps exTitleLayout directly under the visible part of the album area.
        int top = albumShowHeight + playPageLayout.getTop();
        exTitleLayout.layout(0, top, exTitleLayout.getRight(), top + exTitleLayout.getHeight());
    }

    /**
     * Chosen by the button's current label. With "edit" it enters favorites editing: it selects
     * all through setFragmentEditable, swaps the play panel for the edit bar, blocks panel
     * dragging and moves to state 3. Any other label, such as finish or cancel, acts like back and
     * steps editState back one level.
     */
    private void onRightActionClick() {
        String str = rightActionTextView.getText().toString();
        if (ResourceUtils.getString(R.string.edit).equals(str)) {
            rightActionTextView.setText(ResourceUtils.getString(R.string.cancel_edit));
            setFragmentEditable(true);
            editFavLayout.setVisibility(View.VISIBLE);
            dragLayout.setVisibility(View.INVISIBLE);
            slidingUpPanel.setTouchEnabled(false);
            onTabChanged(3);
        } else {
            onBackPressed();
        }
    }

    /**
     * Picks the fragment by comparing the item's display name with localized string resources, so
     * a name matching none of them leaves currentFragment as it was. Only the favorites entry sets
     * the title here; the other fragments can set it through onTitleChanged.
     */
    @Override
    public void onItemClick(FMBean item) {
        if (ResourceUtils.getString(R.string.himalaya).equals(item.getFmName())) {
            currentFragment = CategoryListFragment.newInstance();
        } else if (ResourceUtils.getString(R.string.koala).equals(item.getFmName())) {
            currentFragment = KaolaCategoryFragment.newInstance();
        } else if (ResourceUtils.getString(R.string.dragonfly_fm).equals(item.getFmName())) {
            currentFragment = QingtingCategoryFragment.newInstance();
        } else if (ResourceUtils.getString(R.string.douban_fm).equals(item.getFmName())) {
            currentFragment = DoubanCategoryFragment.newInstance();
        } else if (ResourceUtils.getString(R.string.my_favorite).equals(item.getFmName())) {
            currentFragment = FavoriteFragment.newInstance();
            actionTitleTextView.setText(ResourceUtils.getString(R.string.my_favorite));
        }
        if (currentFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.categoryLayout, currentFragment);
            // On the back stack, so back pops to the source list; commitAllowingStateLoss lets the
            // transaction run even after state has been saved, at the cost of losing it if state
            // is later restored.
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Reads the caller type, asks the TV what is playing (the reply arrives asynchronously), binds
     * the volume bar and requests the like list. It then puts the seek bar and play button in
     * their paused starting state until replies arrive.
     */
    private void initData() {
        sourceType = getIntent().getIntExtra(SOURCE_TYPE_KEY, SOURCE_TYPE_DEFAULT);
        requestPlayingInfo();
        TvAudioUtils.bindVolumeSeekBar(soundSeekBar);
        FmTvDataConverter.requestLikeList();
        // Goes through the margin mapping, so the thumb sits at the low margin rather than at
        // absolute 0.
        setSeekProgress(0);
        setPlayingState(false);
    }

    /**
     * Does nothing without a connected TV; the reply is handled in sendBasicAction, which passes
     * the converted bean to FMPlayManager.onTvPlayed.
     */
    private void requestPlayingInfo() {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            sendBasicAction(tv, "playing_info");
        }
    }

    /**
     * Views are built before initData touches them, and the listeners are registered last so no
     * callback reaches a field that is still null; the EventBus registration delivers
     * onSeekProgressEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fm_list3);
        initViews();
        initData();
        FMPlayManager.getInstance().addListener(this);
        DouBanSessionManager.getInstance().setLoginListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Undoes each registration made in onCreate; the login listener is cleared by setting it to
     * null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FMPlayManager.getInstance().removeListener(this);
        DouBanSessionManager.getInstance().setLoginListener((DouBanSessionManager.LoginListener) null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * In edit states, back steps one level: 2 leaves favorites and pops the fragment, 3 and 5
     * leave editing through dispatchEditMode(2), and 4 returns to choosing through
     * dispatchEditMode(3). editState itself is only changed here in case 2; otherwise it changes
     * through onTabChanged.
     */
    @Override
    public void onBackPressed() {
        if (editState != 1) {
            switch (editState) {
                case 2:
                    // Restores the non-edit state together with the default title and an empty
                    // toolbar before popping the favorites fragment.
                    editState = 1;
                    actionTitleTextView.setText(ResourceUtils.getString(R.string.seperate_audio));
                    leftActionTextView.setVisibility(View.INVISIBLE);
                    hideRightAction();
                    // The activity's default back handling pops the fragment transaction added in
                    // onItemClick.
                    super.onBackPressed();
                    break;
                case 3:
                    dispatchEditMode(2);
                    break;
                case 4:
                    dispatchEditMode(3);
                    break;
                case 5:
                    dispatchEditMode(2);
                    break;
            }
        } else {
            Log.d(TAG, "sourceType:" + sourceType);
            // Callers other than the default source go back to MainActivity. CLEAR_TOP only
            // clears the activities above an existing MainActivity, so this one also finishes
            // itself.
            if (sourceType == SOURCE_TYPE_DEFAULT) {
                super.onBackPressed();
            } else {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Acts only when the favorites fragment is shown. Moving to state 2 reverses what
     * onRightActionClick did: it hides the edit bar, shows the drag layout and re-enables panel
     * touch. The target state is then forwarded to the fragment.
     */
    private void dispatchEditMode(int toState) {
        if (currentFragment instanceof FavoriteFragment) {
            if (toState == 2) {
                editFavLayout.setVisibility(View.INVISIBLE);
                dragLayout.setVisibility(View.VISIBLE);
                slidingUpPanel.setTouchEnabled(true);
            }
            ((FavoriteFragment) currentFragment).dispatchState(toState, true);
        }
    }

    /**
     * Adds the search fragment to realSearchLayout on the back stack, so back closes it;
     * onMusicSearched later hides it when showing a result.
     */
    private void showSearchFragment() {
        MusicSearchFragment frag = MusicSearchFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.realSearchLayout, frag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Sets editState and the toolbar for each edit step. Step 2 shows the back image and an "edit"
     * label. Step 3 shows choose_all and finish, with remove disabled. Step 4 enables remove and
     * shows cancel. Step 6 only relabels the left action and leaves editState alone.
     */
    @Override
    public void onTabChanged(int currentState) {
        switch (currentState) {
            case 2:
                Log.d(TAG, "EDIT_INIT");
                editState = 2;
                removeFavButton.setEnabled(false);
                leftActionTextView.setVisibility(android.view.View.INVISIBLE);
                leftActionImageView.setVisibility(android.view.View.VISIBLE);
                actionTitleTextView.setText(ResourceUtils.getString(R.string.my_favorite));
                rightActionTextView.setVisibility(View.VISIBLE);
                rightActionTextView.setText(ResourceUtils.getString(R.string.edit));
                break;
            case 3:
                Log.d(TAG, "EDIT_WAIT_CHOOSE");
                editState = 3;
                removeFavButton.setEnabled(false);
                leftActionTextView.setVisibility(android.view.View.VISIBLE);
                leftActionTextView.setText(ResourceUtils.getString(R.string.choose_all));
                leftActionImageView.setVisibility(android.view.View.INVISIBLE);
                rightActionTextView.setText(ResourceUtils.getString(R.string.finish));
                break;
            case 4:
                Log.d(TAG, "EDIT_CHOOSING");
                editState = 4;
                removeFavButton.setEnabled(true);
                leftActionTextView.setVisibility(android.view.View.VISIBLE);
                rightActionTextView.setText(ResourceUtils.getString(R.string.cancel));
                break;
            case 5:
                Log.d(TAG, "EDIT_FINISH");
                // Case 5 then reapplies case 2, so editState ends as 2 with the toolbar reset.
                editState = 5;
                onTabChanged(2);
                break;
            case 6:
                Log.d(TAG, "EDIT_ALL_CHOOSE");
                leftActionTextView.setText(ResourceUtils.getString(R.string.cancel_choose_all));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLayout:
                showSearchFragment();
                break;
            case R.id.downforwardImageView:
                // The collapse is animated by the panel, which reports it through onPanelSlide and
                // onPanelCollapsed.
                slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case R.id.leftActionImageView://back
                onBackPressed();
                break;
            case R.id.leftActionTv:
                onLeftActionClick(leftActionTextView.getText().toString());
                break;
            case R.id.rightActionTv:
                onRightActionClick();
                break;
            case R.id.fm_favorite_remove_btn:
                onRemoveFavClick();
                break;
            case R.id.guessOrPlayModeImageView:
                onPlayModeClick();
                break;
            case R.id.playImageView:
                onPlayPauseClick();
                break;
            case R.id.favOrLastSongImageView:
                onFavClick();
                break;
            case R.id.nextSongImageView:
                playNext(true);
                break;
            case R.id.playMenuImageView:
                // Created on first use and reused; each time it is refreshed with the current
                // audio index before it pops up at the bottom of the global layout.
                if (playMenuPopup == null) {
                    playMenuPopup = new MusicPlayMenu(this);
                }
                playMenuPopup.showAudio(FmTvDataConverter.getCurrentAudioIndex());
                playMenuPopup.showAtLocation(globalLayoutView, Gravity.BOTTOM, 0, 0);
                break;
        }
    }

    /**
     * The button's meaning follows the state string set in onTvPlayed: "StateCouldFavor" sends a
     * toggle with "r", "StateHadFavored" sends one with "u", and any other state, such as
     * "StateLastSong", plays the previous item.
     */
    private void onFavClick() {
        if ("StateCouldFavor".equals(favImageView.getCurrentState())) {
            //add
            DoubanPlaylistManager.toggleFavorite("r", DoubanPlaylistManager.getCurrentChannelName(), DoubanPlaylistManager.randomOffset()
                    , DoubanPlaylistManager.getCurrentCategoryName(), favImageView);
        } else if ("StateHadFavored".equals(favImageView.getCurrentState())) {
            //remove
            DoubanPlaylistManager.toggleFavorite("u", DoubanPlaylistManager.getCurrentChannelName(), DoubanPlaylistManager.randomOffset()
                    , DoubanPlaylistManager.getCurrentCategoryName(), favImageView);
        } else {
            playNext(false);
        }
    }

    /**
     * Loop asks for random and random asks for loop; any other state, such as "DoubanDislike" from
     * onTvPlayed, loads a new playlist with flag "b". The icon changes only after the TV confirms.
     */
    private void onPlayModeClick() {
        if ("PlayModeLoop".equals(playModeImageView.getCurrentState())) {
            //random
            changePlayMode("random");
        } else if ("PlayModeRandom".equals(playModeImageView.getCurrentState())) {
            //loop
            changePlayMode("loop");
        } else {
            //dislike
            DoubanPlaylistManager.loadPlaylist("b", DoubanPlaylistManager.getCurrentChannelName(), DoubanPlaylistManager.randomOffset()
                    , DoubanPlaylistManager.getCurrentCategoryName());
        }
    }

    /**
     * Does nothing without a connected TV; the params from buildPlayModeParams are sent without an
     * emptiness check, and failures are reported through MusicUtils.showOperateFailed.
     */
    private void changePlayMode(final String mode) {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            String jsonStr = FmTvDataConverter.buildPlayModeParams(mode);
            LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", jsonStr)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BasicTVResponse>() {
                @Override
                public void onNext(BasicTVResponse basicTVResponse) {
                    Log.d(TAG, "changePlayMode-->onNext");
                    // randomMode and the icon are both set from mode on every successful reply.
                    // On error both stay unchanged.
                    randomMode = "random".equals(mode);
                    if ("random".equals(mode)) {
                        playModeImageView.setState("PlayModeRandom");
                    } else if ("loop".equals(mode)) {
                        playModeImageView.setState("PlayModeLoop");
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    Log.d(TAG, "changePlayMode-->onError,err msg:" + e.getMessage());
                    MusicUtils.showOperateFailed();
                }
            });
        }
    }

    private void onRemoveFavClick() {
        if (currentFragment instanceof FavoriteFragment) {
            ((FavoriteFragment) currentFragment).showRemoveDialog();
        }
    }

    /**
     * next true moves forward and false moves backward, as sent by onFavClick. For a "douban" item
     * outside a collection, a new playlist is requested, passing the seek bar progress divided by
     * 1000. Otherwise PlaybackHelper picks the index from the direction, randomMode, the current
     * index and the list size. Without a play bean nothing happens.
     */
    private void playNext(boolean next) {
        TVPlayBean tvPlayBean = FMPlayManager.getInstance().getPlayBean();
        if (tvPlayBean != null) {
            String audioSource = tvPlayBean.getAudios().get(tvPlayBean.getAudio_index()).getAudio_source();
            String actionType = tvPlayBean.getAction_type();
            if ("douban".equals(audioSource) && !"startplay_collection".equals(actionType)) {
                DoubanPlaylistManager.loadPlaylist(PlaybackHelper.getDoubanFlag(), DoubanPlaylistManager.getCurrentChannelName(), playTimeSeekBar.getProgress() / 1000
                        , DoubanPlaylistManager.getCurrentCategoryName());
            } else {
                int targetIndex = PlaybackHelper.getTargetIndex(next, randomMode, tvPlayBean.getAudio_index(), tvPlayBean.getAudios().size());
                TvAudioUtils.playSpecificSong(targetIndex);
            }
        }
    }

    /**
     * Chooses between pause and resume from the local playing flag; the flag and icon only flip
     * when the TV answers with status "200".
     */
    private void onPlayPauseClick() {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            if (playing) {
                sendBasicAction(tv, "pause");
            } else {
                sendBasicAction(tv, "resume");
            }
        }
    }

    /**
     * Sends an action whose params hold only the type and the action name, such as "pause",
     * "resume" or "playing_info". The reply is handled on the main thread.
     */
    private void sendBasicAction(ZenrevoTv tv, final String action) {
        String jsonStr = FmTvDataConverter.buildEmptyPlayParams("fm_audio", action);
        LocalTvClient.getLocalService().sendAction(tv.getIp(), String.valueOf(tv.getPort()), "fm_audio", jsonStr)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BasicTVResponse>() {
            @Override
            public void onNext(BasicTVResponse basicTVResponse) {
                handleResponse(basicTVResponse);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "sendBasicAction-->onError:" + e.getMessage());
                MusicUtils.showOperateFailed();
            }

            public void handleResponse(BasicTVResponse basicTVResponse) {
                // Only a non-null reply with status "200" changes anything; other replies are
                // ignored silently.
                if (basicTVResponse != null && "200".equals(basicTVResponse.getStatus())) {
                    if ("pause".equals(action) || "resume".equals(action)) {
                        if ("pause".equals(action)) {
                            setPlayingState(false);
                        } else {
                            setPlayingState(true);
                        }
                    } else if ("playing_info".equals(action)) {
                        if (basicTVResponse.getAudios() != null && !basicTVResponse.getAudios().isEmpty()) {
                            Log.d(TAG, "playing info,basicTVResponse.getAudios()!=null");
                            TVPlayBean playBean = FmTvDataConverter.fromTvResponse(basicTVResponse);
                            Log.d(TAG, "playing info:" + playBean.toString());
                            FMPlayManager.getInstance().onTvPlayed(playBean);
                        } else {
                            // Missing or empty audios are passed on as null, the value onTvPlayed
                            // treats as nothing playing.
                            FMPlayManager.getInstance().onTvPlayed((TVPlayBean) null);
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps the flag and the button image in step; the image depends only on the flag.
     */
    private void setPlayingState(boolean isPlaying) {
        playing = isPlaying;
        if (playing) {
            playImageView.setImageResource(R.drawable.music_play_btn_selector);
        } else {
            playImageView.setImageResource(R.drawable.music_pause_btn_selector);
        }
    }

    /**
     * With true, every favorite is marked checked when editing starts.
     */
    private void setFragmentEditable(boolean editable) {
        if (currentFragment instanceof FavoriteFragment) {
            ((FavoriteFragment) currentFragment).setAllChecked(editable);
        }
    }

    /**
     * Toggles between choose_all and cancel_choose_all by the current label, and checks or
     * unchecks every favorite; any other label is ignored.
     */
    private void onLeftActionClick(String str) {
        if (ResourceUtils.getString(R.string.choose_all).equals(str)) {
            leftActionTextView.setText(ResourceUtils.getString(R.string.cancel_choose_all));
            if (currentFragment instanceof FavoriteFragment) {
                ((FavoriteFragment) currentFragment).checkAll();
            }
        } else if (ResourceUtils.getString(R.string.cancel_choose_all).equals(str)) {
            leftActionTextView.setText(ResourceUtils.getString(R.string.choose_all));
            if (currentFragment instanceof FavoriteFragment) {
                ((FavoriteFragment) currentFragment).uncheckAll();
            }
        }
    }

    public void hideRightAction() {
        rightActionTextView.setText("");
        rightActionTextView.setVisibility(android.view.View.INVISIBLE);
    }

    /**
     * Delivered on the main thread because it updates views. The max is set before setSeekProgress
     * so the margin is computed from the new duration. Time labels are skipped for radio, where
     * onTvPlayed shows na_time, and any progress event marks playback as playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekProgressEvent(SeekProgressEvent event) {
        playTimeSeekBar.setMax(event.getDuration());
        setSeekProgress(event.getProgress());
        if (!"radio".equals(audioType)) {
            playedTimeTextView.setText(TimeFormatter.formatDuration(event.getProgress()));
            durationTextView.setText(TimeFormatter.formatDuration(event.getDuration()));
        }
        setPlayingState(true);
    }

    /**
     * A null bean resets the player view. A bean with no audios or an index outside 0 to size-1 is
     * ignored, and the view stays as it was.
     */
    @Override
    public void onTvPlayed(TVPlayBean playBean) {
        Log.d(TAG, "updateTVPlayBean");
        if (playBean != null) {
            if (playBean.getAudios() != null && playBean.getAudio_index() >= 0 && playBean.getAudio_index() <= playBean.getAudios().size() - 1) {
                songInfoPagerAdapter.setAudios(playBean.getAudios());
                TVAudioBean currentAudio = playBean.getAudios().get(playBean.getAudio_index());

                // Moving the pager calls onPageSelected, which sends nothing when the position
                // equals TvAudioUtils.getCurrentAudioIndex.
                songInfoViewPager.setCurrentItem(playBean.getAudio_index());

                if (playBean.getAudios() != null) {
                    // Music from sources other than Douban gets the album placeholder. Radio and
                    // Douban get the radio placeholder. An item without a cover keeps the last one.
                    if (currentAudio.getImg_url() != null) {
                        albumImageView.setImageURI(currentAudio.getImg_url(),
                                ("music".equals(currentAudio.getAudio_type()) && !"douban".equals(currentAudio.getAudio_source()))
                                        ? R.drawable.music_play_album_default : R.drawable.music_play_radio_default);
                        backImageView.setImageURI(currentAudio.getImg_url(), true, BLUR_RADIUS, BLUR_SAMPLING);
                        miniAvatarImageView.setImageURI(currentAudio.getImg_url(), ("music".equals(currentAudio.getAudio_type()) && !"douban".equals(currentAudio.getAudio_source()))
                                ? R.drawable.music_mini_bar_default : R.drawable.music_play_radio_default_s);
                    }
                    updateSongInfo(currentAudio);
                    Log.d(TAG, "audio_type:" + currentAudio.getAudio_type());
                    Log.d(TAG, "action_type:" + playBean.getAction_type());

                    // A "douban" source counts as music whatever type it reports, so it gets the
                    // interactive controls below.
                    audioType = currentAudio.getAudio_type();
                    if ("douban".equals(currentAudio.getAudio_source())) {
                        audioType = "music";
                    }

                    // Full controls for items with douban_info, for music and for collection
                    // playback. Inside, a "douban" item outside a collection gets the dislike and
                    // favorite buttons; other items get previous and loop or random, and radio
                    // also hides the seek bar. Any audioType matched by neither branch leaves
                    // these controls as they were.
                    if (playBean.getDouban_info() != null || "music".equals(audioType) || "startplay_collection".equals(playBean.getAction_type())) {
                        songInfoViewPager.setCouldScroll(true);
                        favImageView.setEnabled(true);
                        playModeImageView.setVisibility(View.VISIBLE);
                        playModeImageView.setEnabled(true);
                        nextSongImageView.setEnabled(true);
                        playTimeSeekBar.setVisibility(View.VISIBLE);
                        if ("douban".equals(currentAudio.getAudio_source()) && !"startplay_collection".equals(playBean.getAction_type())) {
                            playModeImageView.setState("DoubanDislike");
                            // Seek and pause updates leave the favorite state and the seek bar's
                            // enabled state as they were; other actions set the favorite icon from
                            // the auto-login flag and disable seeking.
                            if (!"seekprogress".equals(playBean.getAction_type()) && !"pause".equals(playBean.getAction_type())) {
                                if (DouBanSessionManager.getInstance().isAutoLogin()) {
                                    favImageView.setState("StateHadFavored");
                                } else {
                                    favImageView.setState("StateCouldFavor");
                                }
                                playTimeSeekBar.setEnabled(false);
                            }
                        } else {
                            if ("radio".equals(audioType)) {
                                playTimeSeekBar.setVisibility(View.INVISIBLE);
                                String naTime = ResourceUtils.getString(R.string.na_time);
                                playedTimeTextView.setText(naTime);
                                durationTextView.setText(naTime);
                            } else {
                                playTimeSeekBar.setThumb(PlaybackHelper.getDrawable(R.drawable.white_circle_thumb));
                                playTimeSeekBar.setEnabled(true);
                            }
                            favImageView.setState("StateLastSong");
                            if (randomMode) {
                                playModeImageView.setState("PlayModeRandom");
                            } else {
                                playModeImageView.setState("PlayModeLoop");
                            }
                        }
                    } else if ("radio".equals(audioType)) {
                        songInfoViewPager.setCouldScroll(false);
                        playModeImageView.setVisibility(View.INVISIBLE);
                        playTimeSeekBar.setVisibility(View.INVISIBLE);
                        favImageView.setState("StateLastSong");
                        favImageView.setEnabled(false);
                        nextSongImageView.setEnabled(false);
                        String naTime = ResourceUtils.getString(R.string.na_time);
                        playedTimeTextView.setText(naTime);
                        durationTextView.setText(naTime);
                    }

                    // Any action other than "pause" counts as playing.
                    if ("pause".equals(playBean.getAction_type())) {
                        setPlayingState(false);
                    } else {
                        setPlayingState(true);
                    }
                }
            }
        } else {
            resetPlayState();
        }
    }

    /**
     * Returns the player view to its empty state. It sets the seek progress to 0 directly rather
     * than through setSeekProgress, so no margin is applied.
     */
    private void resetPlayState() {
        Log.d(TAG, "resetPlayState");
        songInfoPagerAdapter.setAudios(PlaybackHelper.getDefaultPlaylist());
        miniAvatarImageView.setImageResource(R.drawable.music_mini_bar_default);
        titleTextView.setText(ResourceUtils.getString(R.string.music_play_default_title));
        subTitleTextView.setText(ResourceUtils.getString(R.string.music_play_default_sub_title));
        songSourceTextView.setText("");

        playedTimeTextView.setText("0:00");
        durationTextView.setText("0:00");

        playTimeSeekBar.setProgress(0);
        setPlayingState(false);

        favImageView.setState("StateLastSong");
        playModeImageView.setState("PlayModeRandom");

        albumImageView.setImageURI("res://drawable/2130837806", false);
        backImageView.setImageURI("res://drawable/2130837806", true, BLUR_RADIUS, BLUR_SAMPLING);
    }

    /**
     * A null detail fragment does nothing. The search fragment is hidden and the detail replaces
     * categoryLayout in one back-stack transaction, so a single back reverses both.
     */
    @Override
    public void onMusicSearched(BaseDetailFragment detailFrag, MusicSearchFragment searchFrag) {
        if (detailFrag != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(searchFrag);
            transaction.replace(R.id.categoryLayout, detailFrag);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Rebuilds the source list from buildFmList after a login.
     */
    @Override
    public void onLogin(DouBanUser douBanUser) {
        listAdapter.updateData(FmTvDataConverter.buildFmList());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Swiping the song pager plays that index on the TV unless it is already the current one,
     * which also covers the pager moves made by onTvPlayed.
     */
    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected,position=" + position);
        if (position == TvAudioUtils.getCurrentAudioIndex()) {
            Log.d(TAG, "onPageSelected-->do nothing now");
        } else {
            Log.d(TAG, "onPageSelected-->playSpecificSong");
            TvAudioUtils.playSpecificSong(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void updateSongInfo(TVAudioBean currentAudio) {
        titleTextView.setText(currentAudio.getName());
        subTitleTextView.setText(FmTvDataConverter.getDisplaySubtitle(currentAudio));
        songSourceTextView.setText(FmTvDataConverter.getSourceName(currentAudio));
    }

    private int computeSeekMargin() {
        // The cast truncates, so a max of 200000 gives 4000 and any max below 50 gives 0.
        return (int) (SEEK_MARGIN_RATIO * playTimeSeekBar.getMax());
    }

    // Maps the progress into the range [margin, max - margin] of the seek bar
    private void setSeekProgress(int currentProgress) {
        playTimeSeekBar.setProgress(currentProgress);
        int margin = computeSeekMargin();
        // With a max of 200000 and a margin of 4000, progress 0 maps to 4000, 100000 stays 100000
        // and 200000 maps to 196000. With a max of 0 the division yields NaN, and the cast turns
        // it into 0.
        float newProgress = margin + currentProgress * (1 - 2.0f * margin / playTimeSeekBar.getMax());
        playTimeSeekBar.setProgress((int) newProgress);
    }

    @Override
    public void onTitleChanged(String newTitle) {
        // A null title is ignored, as is any call made before the title view has been looked up.
        if (newTitle != null && actionTitleTextView != null) {
            actionTitleTextView.setText(newTitle);
        }
    }

    /**
     * Restores the default section title when the fragment reports that it has been dismissed.
     */
    @Override
    public void onDismiss() {
        Log.d(TAG, "onCategoryFragDetach");
        actionTitleTextView.setText(ResourceUtils.getString(R.string.seperate_audio));
    }

}
