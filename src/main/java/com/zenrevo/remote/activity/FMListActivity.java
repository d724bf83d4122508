/*
 * Drives an Android screen that lists audio sources and remote-controls playback of audio on a
 * connected TV through a slide-up player panel. Taps on the list swap category fragments into the
 * page, while player buttons, seek and volume bars send requests through TvApiService to the host
 * and port from ConnectionManager. The replies, together with TVPlayCache updates, EventBus events
 * and GlobalCallbackManager progress callbacks, all end in updateTVPlayBean, updatePlayButton or
 * updateSeekProgress, which redraw the panel. Sliding the panel feeds one offset from 0 to 1 into
 * four layout and alpha methods, and those need the sizes first captured in a global-layout pass.
 * A favourites edit mode runs as a small state machine held in editState, which moves forward
 * through onEditStateChanged and backward through onBackPressed.
 */
package com.zenrevo.remote.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity3;
import com.zenrevo.remote.adapter.FMListAdapter;
import com.zenrevo.remote.adapter.SongInfoPagerAdapter;
import com.zenrevo.remote.bean.FMBean;
import com.zenrevo.remote.callback.CategoryHost;
import com.zenrevo.remote.callback.ItemClickHost;
import com.zenrevo.remote.event.ConnectionStateEvent;
import com.zenrevo.remote.event.PatPlayEvent;
import com.zenrevo.remote.event.PlayCollectionEvent;
import com.zenrevo.remote.fragment.FavoriteFragment;
import com.zenrevo.remote.fragment.douban.DouBanFragment;
import com.zenrevo.remote.fragment.dragonfly.DragonflyFragment;
import com.zenrevo.remote.fragment.himalaya.HimalayaFragment;
import com.zenrevo.remote.fragment.koala.KoalaFragment;
import com.zenrevo.remote.fragment.uniform.music.MusicResultFragment;
import com.zenrevo.remote.fragment.uniform.music.MusicSearchFragment;
import com.zenrevo.remote.helper.ConnectionManager;
import com.zenrevo.remote.helper.DouBanHelper;
import com.zenrevo.remote.helper.ImageBeanLoader;
import com.zenrevo.remote.helper.MusicControlUtils;
import com.zenrevo.remote.helper.PlayBeanUtils;
import com.zenrevo.remote.helper.PlaybackHelper;
import com.zenrevo.remote.listener.TVPlayBeanListener;
import com.zenrevo.remote.manager.GlobalCallbackManager;
import com.zenrevo.remote.manager.TVPlayCache;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote.midware.connect.ConnectInfo;
import com.zenrevo.remote.midware.util.TimeFormatUtil;
import com.zenrevo.remote.network.api.TvApiService;
import com.zenrevo.remote.user.UserManager;
import com.zenrevo.remote.util.ResourceUtil;
import com.zenrevo.remote.util.ScreenUtil;
import com.zenrevo.remote.view.CustomViewPager;
import com.zenrevo.remote.view.StateImageView;
import com.zenrevo.remote.view.layout.DragLayout;
import com.zenrevo.remote.view.layout.MovableLayout;
import com.zenrevo.remote.view.popup.PlayMenuPopupWindow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Each listener interface is served by this activity itself, so registration in onInit and
 * onResume passes this, and onPause and onDestroy must undo those registrations.
 */
public class FMListActivity extends BaseActivity3 implements ViewPager.OnPageChangeListener,View.OnClickListener,
        FMListAdapter.OnFMItemClickListener,UserManager.OnDouBanUserListener,FavoriteFragment.EditStateListener,CategoryHost,ItemClickHost,TVPlayBeanListener, GlobalCallbackManager.PlayStateCallback
{
    private static final String TAG = FMListActivity.class.getSimpleName();
    private RecyclerView fmRecyclerView;
    private FMListAdapter fmAdapter;
    private View globalLayout;

    private SlidingUpPanelLayout slidingUpPanel;
    private DragLayout dragView;

    private SongInfoPagerAdapter songInfoPagerAdapter;
    private CustomViewPager songInfoViewPager;

    private TextView actionTitleTv;
    private TextView leftActionTv;
    private TextView rightActionTv;
    private android.widget.SeekBar playTimeSeekBar;
    private android.widget.TextView playedTimeTv;
    private android.widget.TextView durationTv;
    private android.widget.ImageView miniAvatarImageView;
    private android.widget.ImageView backImageView;
    private android.widget.ImageView blurImageView;
    private android.widget.TextView titleTv;
    private android.widget.TextView subTitleTv;
    private android.widget.TextView songSourceTv;
    private android.widget.SeekBar soundSeekBar;
    private android.widget.ImageView downforwardImageView;
    private com.zenrevo.remote.view.StateImageView guessOrPlayModeImageView;
    private com.zenrevo.remote.view.StateImageView favOrLastSongImageView;
    private android.widget.ImageView playImageView;
    private android.widget.ImageView nextSongImageView;
    private android.widget.ImageView playMenuImageView;
    private android.view.View editFavLayout;
    private android.widget.ImageButton favRemoveButton;
    private com.zenrevo.remote.view.layout.MovableLayout playControlLayout;
    private com.zenrevo.remote.view.layout.MovableLayout songInfoLayout;
    private android.widget.RelativeLayout playPageLayout;
    private android.view.View exTitleLayout;
    private android.widget.ImageView albumImageView;
    private android.widget.ImageView maskImageView;
    private android.view.View timeLayout;
    private android.view.View musicTitleLayout;
    private android.widget.ImageView leftActionImageView;

    private boolean  isAutoPlay = true;
    /**
     * Set only by flipping it after a play-mode request gets a reply, then read by skipTrack to
     * pick the next index and by updateTVPlayBean to choose the play-mode icon.
     */
    private boolean isPlayModeRandom =false;

    private PlayMenuPopupWindow playMenuPopup;
    /**
     * Read from the launching intent, with 1 as the default. In normal state, onBackPressed uses
     * plain back navigation only for 1 and otherwise opens MainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP.
     */
    private int sourceType =1;
    private DisplayImageOptions defaultImageOptions;

    /**
     * Holds one of the five constants below, and starts at STATE_NORMAL. Only onEditStateChanged
     * moves it forward, and the EDIT_INIT case of onBackPressed returns it to STATE_NORMAL.
     */
    private int editState = STATE_NORMAL;
    private String audioType;
    private static final int STATE_NORMAL =0x1;
    private static final int EDIT_INIT =0x2;
    private static final int EDIT_WAIT_CHOOSE =0x3;
    private static final int EDIT_CHOOSING =0x4;
    private static final int EDIT_FINISH =0x5;
    /**
     * These four values are captured once in the first global layout in which they are non-zero,
     * because zero stands for not yet measured. A size that truly measures zero is read again on
     * every later layout pass.
     */
    private int initAlbumImageHeight;
    private float songInfoSlideWidth;
    private int screenWidth;
    private float maxSlideX;
    /**
     * Last offset reported by the sliding panel, from 0 when collapsed to 1 when expanded. It is
     * kept so that each global layout can put the views back where the current slide needs them.
     */
    private float slideOffset =0f;
    private int playControlInitTop;
    private int songInfoInitTop;
    private int expandBarHeightDiff;
    private int playPageLayoutHeight;
    /**
     * True means the TV is playing. togglePlayPause sends pause when this is true and resume when
     * it is false, so it must follow every reply that reports a state.
     */
    private boolean playState=true;//台歌曲播放状态
    /**
     * Volume bar position at the start of a drag. adjustVolume gets it together with each new
     * position.
     */
    private int soundProgressBeforeTrack;

    /**
     * Removes whatever the toolbar already holds before adding the custom back-tab layout, so the
     * toolbar holds that one custom view.
     */
    private void initToolbar()
    {
        Toolbar toolBar = (Toolbar) findViewById(R.id.fmToolbar);
        toolBar.removeAllViews();
        View customView = getLayoutInflater().inflate(R.layout.back_tab_layout, toolBar, false);
        toolBar.addView(customView);
    }

    private void initViews()
    {
        initToolbar();
        screenWidth = ScreenUtil.getScreenWidth(this);
        // The height the play bar gains when it grows from mini to expanded. layoutPlayControl
        // starts the collapsed bar half of this distance above its measured top.
        expandBarHeightDiff = (int) (ResourceUtil.getDimension(R.dimen.expand_music_play_bar_height) -
                ResourceUtil.getDimension(R.dimen.mini_music_play_bar_height));

        // maxSlideX and songInfoSlideWidth get the same value: screen width minus the reserved
        // song-info width. For a 1080 px screen with a 200 px reserve both are 880.
        maxSlideX = (float) (screenWidth - ResourceUtil.getDimension(R.dimen.song_info_reserve_width));
        songInfoSlideWidth = (float) (screenWidth - ResourceUtil.getDimension(R.dimen.song_info_reserve_width));

        globalLayout = findViewById(R.id.globalLayout);
        songInfoLayout = (MovableLayout) findViewById(R.id.frameSongInfoLayout);
        playControlLayout = (MovableLayout) findViewById(R.id.framePlayControlLayout);
        playPageLayout = (RelativeLayout) findViewById(R.id.playPageLayout);
        exTitleLayout = findViewById(R.id.exTitleLayout);

        dragView = (DragLayout) findViewById(R.id.dragView);
        timeLayout = findViewById(R.id.timeLayout);
        musicTitleLayout = findViewById(R.id.musicTitleLayout);

        leftActionImageView = (ImageView) findViewById(R.id.leftActionImageView);
        leftActionImageView.setOnClickListener(this);


        albumImageView = (ImageView) findViewById(R.id.albumImageView);
        maskImageView = (ImageView) findViewById(R.id.maskImageView);

        downforwardImageView = (android.widget.ImageView) findViewById(R.id.downforwardImageView);
        downforwardImageView.setOnClickListener(this);

        playTimeSeekBar = (android.widget.SeekBar) findViewById(R.id.playTimeSeekBar);
        playTimeSeekBar.setOnSeekBarChangeListener(playProgressListener);
        playTimeSeekBar.setThumb(MusicControlUtils.loadThumb(R.drawable.white_circle_thumb));
        playedTimeTv = (android.widget.TextView) findViewById(R.id.playedTimeTv);
        durationTv = (android.widget.TextView) findViewById(R.id.durationTv);

        miniAvatarImageView = (android.widget.ImageView) findViewById(R.id.miniAvatarImageView);
        backImageView = (android.widget.ImageView) findViewById(R.id.backImageView);
        blurImageView = (android.widget.ImageView) findViewById(R.id.blurImageView);

        titleTv = (android.widget.TextView) findViewById(R.id.titleTv);
        titleTv.setSelected(true);
        subTitleTv = (android.widget.TextView) findViewById(R.id.subTitleTv);
        songSourceTv = (android.widget.TextView) findViewById(R.id.songSourceTv);
        guessOrPlayModeImageView = (com.zenrevo.remote.view.StateImageView) findViewById(R.id.guessOrPlayModeImageView);
        favOrLastSongImageView = (com.zenrevo.remote.view.StateImageView) findViewById(R.id.favOrLastSongImageView);
        playImageView = (android.widget.ImageView) findViewById(R.id.playImageView);
        nextSongImageView = (android.widget.ImageView) findViewById(R.id.nextSongImageView);
        playMenuImageView = (android.widget.ImageView) findViewById(R.id.playMenuImageView);

        guessOrPlayModeImageView.setOnClickListener(this);
        favOrLastSongImageView.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        nextSongImageView.setOnClickListener(this);
        playMenuImageView.setOnClickListener(this);

        songInfoViewPager = (com.zenrevo.remote.view.CustomViewPager) findViewById(R.id.songInfoViewPager);
        // The pager starts with the default list, and updateTVPlayBean replaces it once play data
        // arrives.
        List<TVAudioBean> defaultSongList = MusicControlUtils.getDefaultSongList();
        songInfoPagerAdapter = new SongInfoPagerAdapter(getSupportFragmentManager(), defaultSongList);
        songInfoViewPager.setAdapter(songInfoPagerAdapter);
        songInfoViewPager.addOnPageChangeListener(this);

        soundSeekBar = (android.widget.SeekBar) findViewById(R.id.soundSeekBar);
        soundSeekBar.setOnSeekBarChangeListener(soundChangeListener);


        findViewById(R.id.searchLayout).setOnClickListener(this);
        leftActionTv = (android.widget.TextView) findViewById(R.id.leftActionTv);
        leftActionTv.setOnClickListener(this);
        rightActionTv = (android.widget.TextView) findViewById(R.id.rightActionTv);

        fmRecyclerView = (RecyclerView) findViewById(R.id.fmRecyclerView);
        fmRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets its list through setData instead of the constructor. It is attached to
        // the RecyclerView further down, after the edit layout is wired.
        fmAdapter = new FMListAdapter(null);
        fmAdapter.setData(PlayBeanUtils.getFMList());
        fmAdapter.setOnFMItemClickListener(this);

        editFavLayout = findViewById(R.id.editFavLayout);
        favRemoveButton = (android.widget.ImageButton) editFavLayout.findViewById(R.id.fm_favorite_remove_btn);
        favRemoveButton.setOnClickListener(this);
        rightActionTv.setOnClickListener(this);
        fmRecyclerView.setAdapter(fmAdapter);

        actionTitleTv = (android.widget.TextView) findViewById(R.id.actionTitleTv);
        actionTitleTv.setText(ResourceUtil.getString(R.string.seperate_audio));

        slidingUpPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingUpPanel);
        // The panel, its slide listener, the layout listener and the first blur are all set up
        // only when the layout holds a slidingUpPanel. Other methods in this class use
        // slidingUpPanel without checking for null.
        if (slidingUpPanel!=null)
        {
            dragView.setSlidingPaneLayout(slidingUpPanel);
            // Each slide event moves the play controls, the song info and the title to match the
            // offset, then sets the controls' alpha and enabled state. All four methods take the
            // same offset.
            slidingUpPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener()
            {
                @Override
                public void onPanelSlide(View view, float v)
                {
                    Log.d(TAG,"onPanelSlide,slideOffset="+v);
                    slideOffset =v;
                    layoutPlayControl(v);
                    layoutSongInfo(v);
                    layoutExTitle(v);
                    applyPanelAlpha(v);
                }

                @Override
                public void onPanelCollapsed(View view)
                {
                    Log.d(TAG,"onPanelCollapsed");
                    // On collapse and expand the controls are set to the exact end positions 0 and
                    // 1, so the last slide value, which may fall short of either end, does not
                    // leave them slightly off. The song info and title are not set again here.
                    layoutPlayControl(0);
                }

                @Override
                public void onPanelExpanded(View view)
                {
                    Log.d(TAG,"onPanelExpanded");
                    layoutPlayControl(1);
                }

                @Override
                public void onPanelAnchored(View view)
                {
                    Log.d(TAG,"onPanelAnchored");
                }

                @Override
                public void onPanelHidden(View view)
                {
                    Log.d(TAG,"onPanelHidden");
                }
            });
            // A layout pass by the parent puts child views back where the layout says, undoing the
            // positions set by hand through layout(). So after the starting sizes are captured,
            // this listener applies the current slideOffset again on every pass.
            slidingUpPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    if (playControlInitTop==0)
                    {
                        playControlInitTop = playControlLayout.getTop();
                    }
                    if (songInfoInitTop==0)
                    {
                        songInfoInitTop = songInfoLayout.getTop();
                        Log.d(TAG,"songInfoInitTop="+songInfoInitTop);
                    }
                    if (initAlbumImageHeight==0)
                    {
                        initAlbumImageHeight = albumImageView.getHeight();
                        Log.d(TAG,"screenHeight:"+ScreenUtil.getScreenHeight(FMListActivity.this));
                        Log.d(TAG,"initAlbumImageHeight="+initAlbumImageHeight+",playPageLayout.getMeasuredHeight="+playPageLayout.getMeasuredHeight()+
                                ",playPageLayout.getHeight="+playPageLayout.getHeight());
                    }
                    if (playPageLayoutHeight==0)
                    {
                        playPageLayoutHeight = playPageLayout.getHeight();
                    }

                    layoutPlayControl(slideOffset);
                    layoutSongInfo(slideOffset);
                    layoutExTitle(slideOffset);
                    applyPanelAlpha(slideOffset);
                }
            });
            // Blurs the back image as it looks before any album art loads. Later blurs come from
            // the image loader callback and from resetPlayViews.
            blurBackground();

        }
    }

    /**
     * Blurs the back image once, just before its next draw. The listener removes itself first, so
     * it does not run again each frame.
     */
    private void blurBackground()
    {
        backImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                Log.d(TAG,"onPreDraw");
                backImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                backImageView.buildDrawingCache();
                Bitmap bmp = backImageView.getDrawingCache();
                // When there is no drawing cache the method returns false, which cancels that one
                // draw pass. Nothing is blurred then until blurBackground is called again.
                if(bmp!=null)
                {
                    MusicControlUtils.blurBitmap(bmp,blurImageView,8f,20f);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * An offset below 1e-10 counts as fully collapsed, so float rounding right at zero still
     * disables the seek and mode controls and hides the other buttons.
     */
    private void applyPanelAlpha(float v)
    {
        if (v<1e-10)
        {
            playTimeSeekBar.setEnabled(false);
            guessOrPlayModeImageView.setEnabled(false);
            favOrLastSongImageView.setVisibility(View.INVISIBLE);
            nextSongImageView.setVisibility(View.INVISIBLE);
            playMenuImageView.setVisibility(View.INVISIBLE);
        }else
        {
            playTimeSeekBar.setEnabled(true);
            guessOrPlayModeImageView.setEnabled(true);
            favOrLastSongImageView.setVisibility(View.VISIBLE);
            nextSongImageView.setVisibility(View.VISIBLE);
            playMenuImageView.setVisibility(View.VISIBLE);
        }

        downforwardImageView.setAlpha(v);
        // The seek bar and the music title fade in as the square of the offset, so they show later
        // than the other controls. At v 0.5 they have alpha 0.25 while the others have 0.5.
        playTimeSeekBar.setAlpha(v*v);
        guessOrPlayModeImageView.setAlpha(v);
        favOrLastSongImageView.setAlpha(v);
        nextSongImageView.setAlpha(v);
        playMenuImageView.setAlpha(v);
        timeLayout.setAlpha(v);
        musicTitleLayout.setAlpha(v*v);

        // The song info fades the other way: fully shown when collapsed and gone when expanded.
        songInfoLayout.setAlpha(1-v);
    }

    /**
     *
     * @param v range in [0,1]
     */
    private void layoutPlayControl(float v)
    {
        // dy is half the growth in bar height. It is the upward shift of the collapsed bar.
        float dy = expandBarHeightDiff/2f;//向下offset的一半
        // Moves the top in a straight line from -dy at v 0 to playControlInitTop at v 1. With a
        // growth of 40 and an initial top of 600, dy is 20, so v 0 gives -20, v 0.5 gives 620 ×
        // 0.5 − 20 = 290, and v 1 gives 600.
        int playControlMarginTop = (int) ((playControlInitTop+dy)*v-dy);//起始top + 向上移动的值
        float dx = maxSlideX/2f;
        // The left edge goes from half of maxSlideX at v 0 to 0 at v 1. With maxSlideX 880 that is
        // 440 px down to 0. The width always stays one screen width.
        int playControlMarginLeft =(int) (dx*(1-v));

        int playControlRight =playControlMarginLeft+screenWidth;
        int playControlBottom =playControlMarginTop+playControlLayout.getHeight();
        playControlLayout.layout(playControlMarginLeft,playControlMarginTop,playControlRight,playControlBottom);
    }

    /**
     *
     * @param v v range in [0,1]
     */
    private void layoutSongInfo(float v)
    {
        // The top goes from 0 when collapsed to the captured songInfoInitTop when expanded.
        int songInfoMarginTop =(int) (songInfoInitTop*(v));
        // The left edge goes from -screenWidth + songInfoSlideWidth at v 0 to -screenWidth at v 1.
        // With a 1080 screen and a slide width of 880, the view spans -200 to 880 when collapsed
        // and -1080 to 0 when expanded, which is off screen.
        int songInfoMarginLeft =(int) (-screenWidth+(songInfoSlideWidth*(1-v)));

        int songInfoRight =songInfoMarginLeft+screenWidth;
        int songInfoBottom =songInfoMarginTop+songInfoLayout.getHeight();
        songInfoLayout.layout(songInfoMarginLeft,songInfoMarginTop,songInfoRight,songInfoBottom);

    }

    /**
     * 布局当前播放界面上的标题
     */
    private void layoutExTitle(float v)
    {
        // The play page height grows from 0 to the captured full height as the panel opens.
        // Because of requestLayout the new height takes effect on the next layout pass.
        int offset = (int) (playPageLayoutHeight*v);
        playPageLayout.getLayoutParams().height = offset;
        playPageLayout.requestLayout();
        // The title is put right under the play page's current height, using the page's top as it
        // is now. Its right edge and height stay as they are.
        int exTitleMarginTop = offset+playPageLayout.getTop();//起始top + 移动的值
        exTitleLayout.layout(0,exTitleMarginTop,exTitleLayout.getRight(),exTitleMarginTop+exTitleLayout.getHeight());

    }


    /**
     * Chooses what to do from the button's text. The edit text enters edit mode, locks the panel
     * and waits for a choice. Any other text, such as finish or cancel, goes to onBackPressed,
     * which steps the edit state back one level.
     */
    private void handleRightAction()
    {
        String rightActionText = (String) rightActionTv.getText().toString();
        if (ResourceUtil.getString(R.string.edit).equals(rightActionText))
        {
            rightActionTv.setText(ResourceUtil.getString(R.string.cancel_edit));
            setFragmentEditMode(true);
            editFavLayout.setVisibility(View.VISIBLE);
            dragView.setVisibility(View.INVISIBLE);

            slidingUpPanel.setTouchEnabled(false);
            // Calls the edit-state handler directly to update the bars, without going through the
            // fragment.
            onEditStateChanged(EDIT_WAIT_CHOOSE);
        }else
        {
            //去到上一页
            onBackPressed();
        }
    }

    /**
     * Picks the fragment by comparing the item's name with five string resources. currentFragment
     * is not cleared first, so a name that matches none keeps its earlier value. Only the
     * favourites item changes the action title here.
     */
    @Override
    public void onFMItemClick(FMBean fmBean)
    {
        if(ResourceUtil.getString(R.string.himalaya).equals(fmBean.getFmName()))
        {
            currentFragment = HimalayaFragment.newInstance();
        }else if(ResourceUtil.getString(R.string.koala).equals(fmBean.getFmName()))
        {
            currentFragment = KoalaFragment.newInstance();
        }else if(ResourceUtil.getString(R.string.dragonfly_fm).equals(fmBean.getFmName()))
        {
            currentFragment = DragonflyFragment.newInstance();
        }else if(ResourceUtil.getString(R.string.douban_fm).equals(fmBean.getFmName()))
        {
            currentFragment = DouBanFragment.newInstance();
        }else if (ResourceUtil.getString(R.string.my_favorite).equals(fmBean.getFmName()))
        {
            currentFragment = FavoriteFragment.newInstance();
            actionTitleTv.setText(ResourceUtil.getString(R.string.my_favorite));
        }
        if (currentFragment!=null)
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.categoryLayout, currentFragment);
            // Adding to the back stack lets back navigation pop the category page and return to
            // the list. commitAllowingStateLoss lets the commit go through even after the
            // activity's state has been saved.
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * This runs after initViews, because it writes to views found there. The first seek position
     * is set while the seek bar still has its default max of 100, so updateSeekProgress(0) sets
     * progress 2.
     */
    private void initData()
    {
        sourceType = getIntent().getIntExtra("SourceType",1);
        requestPlayingInfo();
        MusicControlUtils.initVolume(soundSeekBar);
        PlayBeanUtils.refresh();
        updateSeekProgress(0);
        updatePlayButton(false);
    }

    /**
     * Does nothing when there is no connection. Otherwise it asks the TV what is playing, and the
     * reply is stored in TVPlayCache by sendPlayAction.
     */
    private void requestPlayingInfo()
    {
        ConnectInfo connectInfo = ConnectionManager.getConnectInfo();
        if (connectInfo!=null)
        {
            sendPlayAction(connectInfo,"playing_info");
        }
    }

    @Override
    protected void onInit(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_fm_list3);
        initViews();
        initData();
        // Registers this activity with the play cache, the user manager and EventBus. onDestroy
        // removes each registration again.
        TVPlayCache.getInstance().addListener(this);
        UserManager.getInstance().setDouBanUserListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        Log.d(TAG,"onResume,isLogin():"+UserManager.getInstance().isLogin());
        // Receives progress and start callbacks only while resumed, and onPause clears the
        // callback again.
        GlobalCallbackManager.getInstance().setPlayStateCallback((GlobalCallbackManager.PlayStateCallback) this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        GlobalCallbackManager.getInstance().setPlayStateCallback((GlobalCallbackManager.PlayStateCallback) null);
    }

    /**
     * In edit mode, Back steps through the states: CHOOSING goes to WAIT_CHOOSE, WAIT_CHOOSE and
     * FINISH go to INIT, and INIT goes back to normal and pops the favourites page. Outside edit
     * mode, sourceType decides how to leave.
     */
    @Override
    public void onBackPressed()
    {
        if (editState!=STATE_NORMAL)
        {
            switch (editState)
            {
                case EDIT_INIT:
                    editState = STATE_NORMAL;
                    actionTitleTv.setText(ResourceUtil.getString(R.string.seperate_audio));
                    leftActionTv.setVisibility(View.INVISIBLE);
                    hideRightAction();
                    // Only at EDIT_INIT does Back reach the default handling, which pops the
                    // favourites fragment off the back stack.
                    super.onBackPressed();
                    break;
                case EDIT_CHOOSING:
                    // These cases pass the target state to the fragment and do not set editState
                    // themselves. The field changes only if onEditStateChanged is then called.
                    setFragmentEditState(EDIT_WAIT_CHOOSE);
                    break;
                case EDIT_WAIT_CHOOSE:
                    setFragmentEditState(EDIT_INIT);
                    break;
                case EDIT_FINISH:
                    setFragmentEditState(EDIT_INIT);
                    break;
                default:
                    break;
            }
        }else
        {
            Log.d(TAG,"sourceType:"+sourceType);
            if (sourceType==1)
            {
                super.onBackPressed();
            }else
            {
                Intent intent = new Intent(this,MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * The parameter hides the editState field, so this method reads only the target state it is
     * given. It does nothing unless the current category fragment is a FavoriteFragment.
     */
    private void setFragmentEditState(int editState)
    {
        if (currentFragment instanceof FavoriteFragment)
        {
            // Going back to EDIT_INIT ends selection. It hides the remove bar, shows the drag view
            // and turns panel touch on again, undoing what handleRightAction did on entering edit.
            if (editState==EDIT_INIT)
            {
                editFavLayout.setVisibility(View.INVISIBLE);
                dragView.setVisibility(View.VISIBLE);
                slidingUpPanel.setTouchEnabled(true);
            }
            ((FavoriteFragment) currentFragment).setEditState(editState,true);
        }
    }

    /**
     * The search fragment goes into its own container and is put on the back stack, so Back closes
     * it.
     */
    private void openSearch()
    {
        MusicSearchFragment muesicSearchFragment = MusicSearchFragment.newInstance();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.realSearchLayout,muesicSearchFragment);
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    /**
     * Sets editState and the bar controls to match each state. Unknown values are ignored. The
     * remove button is enabled only in EDIT_CHOOSING, once something is chosen.
     */
    @Override
    public void onEditStateChanged(int targetState)
    {
        switch (targetState)
        {
            case EDIT_INIT:
                Log.d(TAG, "EDIT_INIT");
                editState = EDIT_INIT;
                favRemoveButton.setEnabled(false);
                leftActionTv.setVisibility(View.INVISIBLE);
                leftActionImageView.setVisibility(View.VISIBLE);
                actionTitleTv.setText(ResourceUtil.getString(R.string.my_favorite));
                rightActionTv.setVisibility(View.VISIBLE);
                rightActionTv.setText(ResourceUtil.getString(R.string.edit));
                break;
            case EDIT_WAIT_CHOOSE:
                Log.d(TAG, "EDIT_WAIT_CHOOSE");
                editState = EDIT_WAIT_CHOOSE;
                favRemoveButton.setEnabled(false);
                leftActionTv.setVisibility(View.VISIBLE);
                leftActionTv.setText(ResourceUtil.getString(R.string.choose_all));
                leftActionImageView.setVisibility(View.INVISIBLE);
                rightActionTv.setText(ResourceUtil.getString(R.string.finish));
                break;
            case EDIT_FINISH:
                Log.d(TAG, "EDIT_FINISH");
                editState = EDIT_FINISH;
                // FINISH is recorded for a moment and then hands over to INIT, so after this call
                // editState is EDIT_INIT.
                onEditStateChanged(EDIT_INIT);
                break;
            case EDIT_CHOOSING:
                Log.d(TAG, "EDIT_CHOOSING");
                editState = EDIT_CHOOSING;
                favRemoveButton.setEnabled(true);
                leftActionTv.setVisibility(View.VISIBLE);
                rightActionTv.setText(ResourceUtil.getString(R.string.cancel));
                break;
            default:
                break;
        }
    }

    /**
     * The button text holds the toggle state. The choose-all text selects everything, the cancel
     * text clears the choice, and any other text does nothing.
     */
    private void toggleChooseAll(String leftActionText)
    {
        if (ResourceUtil.getString(R.string.choose_all).equals(leftActionText))
        {
            leftActionTv.setText(ResourceUtil.getString(R.string.cancel_choose_all));
            if (currentFragment instanceof FavoriteFragment) {
                ((FavoriteFragment) currentFragment).chooseAll();
            }
        }else if (ResourceUtil.getString(R.string.cancel_choose_all).equals(leftActionText))
        {
            leftActionTv.setText(ResourceUtil.getString(R.string.choose_all));

            if (currentFragment instanceof FavoriteFragment) {
                ((FavoriteFragment) currentFragment).cancelChooseAll();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.searchLayout:
                openSearch();
                break;
            case R.id.downforwardImageView:
                slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case R.id.leftActionImageView:
                onBackPressed();
                break;
            case R.id.leftActionTv:
                String leftActionText = (String) leftActionTv.getText().toString();
                toggleChooseAll(leftActionText);
                break;
            case R.id.rightActionTv:
                handleRightAction();
                break;
            case R.id.fm_favorite_remove_btn:
                removeFavorite();
                break;
            case R.id.guessOrPlayModeImageView:
                togglePlayMode();
                break;
            case R.id.playImageView:
                togglePlayPause();
                break;
            case R.id.favOrLastSongImageView:
                toggleFavorite();
                break;
            case R.id.nextSongImageView:
                //last song或者next song
                skipTrack(true);
                break;
            case R.id.playMenuImageView:
                // The popup is created once and reused, but its menu items are read again from
                // PlayBeanUtils each time it opens.
                if (playMenuPopup==null)
                {
                    playMenuPopup = new PlayMenuPopupWindow(this);
                }
                playMenuPopup.setMenuItems(PlayBeanUtils.getMenuItems());
                playMenuPopup.showAtLocation(globalLayout, Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * The same button works either as favourite or as previous track. With StateCouldFavor it
     * sends rate action "r", with StateHadFavored it sends "u", and any other state skips back one
     * track.
     */
    private void toggleFavorite()
    {
        String currentState = favOrLastSongImageView.getCurrentState();
        if ("StateCouldFavor".equals(currentState))
        {
            DouBanHelper.sendRateAction("r", DouBanHelper.getSongId(), DouBanHelper.getPlayTime(),
                    DouBanHelper.getChannel(), favOrLastSongImageView);
        }else if("StateHadFavored".equals(currentState))
        {
            DouBanHelper.sendRateAction("u", DouBanHelper.getSongId(), DouBanHelper.getPlayTime(), DouBanHelper.getChannel(), favOrLastSongImageView);
        }else
        {
            //last song
            skipTrack(false);
        }
    }

    /**
     * The same button works either as play mode or as dislike. Loop asks for random, random asks
     * for loop, and any other state sends action "b" for the current song.
     */
    private void togglePlayMode()
    {
        String currentState = guessOrPlayModeImageView.getCurrentState();
        if ("PlayModeLoop".equals(currentState))
        {
            changePlayMode("random");
        }else if("PlayModeRandom".equals(currentState))
        {
            changePlayMode("loop");
        }else
        {
            DouBanHelper.sendAction("b", DouBanHelper.getSongId(), DouBanHelper.getPlayTime(), DouBanHelper.getChannel());
        }
    }

    private void changePlayMode(final String param)
    {
        ConnectInfo connectInfo = ConnectionManager.getConnectInfo();
        // With no connection the request is dropped without any notice.
        if (connectInfo==null)
        {
            return;
        }
        String playModeParam = PlayBeanUtils.getPlayModeParam(param);
        TvApiService.getInstance().changeAudio(connectInfo.getHost(), String.valueOf(connectInfo.getPort()),
                "fm_audio", playModeParam)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicTVResponse>()
                {
                    @Override
                    public void onNext(BasicTVResponse basicTVResponse)
                    {
                        Log.d(TAG,"changePlayMode-->onNext");
                        // The flag is flipped whenever any reply arrives, and the status is not
                        // checked. The icon is then set from the requested mode.
                        isPlayModeRandom = !isPlayModeRandom;
                        if ("random".equals(param))
                        {
                            guessOrPlayModeImageView.setState("PlayModeRandom");
                        }else if("loop".equals(param))
                        {
                            guessOrPlayModeImageView.setState("PlayModeLoop");
                        }
                    }

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(TAG,"changePlayMode-->onError,err msg:"+e.getMessage());
                        PlaybackHelper.showRequestError();
                    }
                });
    }

    private void removeFavorite()
    {
        if (currentFragment instanceof FavoriteFragment)
        {
            ((FavoriteFragment) currentFragment).removeSelected();
        }
    }

    /**
     *
     * @param isNext, true:next song; false:last song
     */
    private void skipTrack(boolean isNext)
    {
        // Uses the cached play data's current index. Audio that is not "douban" and any collection
        // playback are stepped on this device through PlaybackHelper.getNextIndex. Online "douban"
        // audio asks the helper to skip instead.
        TVPlayBean tvPlayBean = TVPlayCache.getInstance().getTVPlayBean();
        if (tvPlayBean!=null)
        {
            TVAudioBean bean = tvPlayBean.getAudios().get(tvPlayBean.getAudio_index());
            String audioSource = bean.getAudio_source();
            String actionType = tvPlayBean.getAction_type();
            if (!("douban".equals(audioSource))||
                    ("startplay_collection".equals(actionType)))
            {//本地歌曲,亦包含收藏到本地的豆瓣歌曲
                int audioIndex = PlaybackHelper.getNextIndex(isNext,isPlayModeRandom,
                        tvPlayBean.getAudio_index(),tvPlayBean.getAudios().size());
                Log.d(TAG,"audioIndex:"+audioIndex);
                MusicControlUtils.playSong(audioIndex);
            }else
            {//在线的豆瓣歌曲
                // The skip request sends the seek bar's current progress divided by 1000, in whole
                // numbers, as the play time.
                DouBanHelper.sendAction(MusicControlUtils.getSkipType(), DouBanHelper.getSongId(), playTimeSeekBar.getProgress() / 1000, DouBanHelper.getChannel());
            }
        }
    }

    private void togglePlayPause()
    {

        ConnectInfo connectInfo = ConnectionManager.getConnectInfo();
        if (connectInfo==null)
        {
            return;
        }
        // Sends the opposite of what the TV is believed to be doing. The button changes only when
        // the reply arrives.
        if (playState)
        {
            sendPlayAction(connectInfo,"pause");

        }else
        {
            sendPlayAction(connectInfo,"resume");
        }
    }

    /**
     * Sends one basic fm_audio action. The view is updated only when a reply arrives with status
     * "200": pause or resume sets the play button, and playing_info stores the converted play
     * data.
     */
    private void sendPlayAction(final ConnectInfo connectInfo,final String action)
    {
        String basicParam = PlayBeanUtils.getBasicParam("fm_audio", action);
        TvApiService.getInstance().changeAudio(connectInfo.getHost(), String.valueOf(connectInfo.getPort()), "fm_audio", basicParam)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BasicTVResponse>()
                {
                    @Override
                    public void onNext(BasicTVResponse basicTVResponse)
                    {
                        if (basicTVResponse!=null)
                        {
                            if ("200".equals(basicTVResponse.getStatus()))
                            {
                                if ("pause".equals(action)||"resume".equals(action))
                                {
                                    if ("pause".equals(action))
                                    {
                                        updatePlayButton(false);
                                    }else
                                    {
                                        updatePlayButton(true);
                                    }
                                }else if("playing_info".equals(action))
                                {
                                    // An empty audio list is ignored, which leaves the cache as it
                                    // was.
                                    if (basicTVResponse.getAudios()!=null&&!basicTVResponse.getAudios().isEmpty())
                                    {
                                        Log.d(TAG,"playing info,basicTVResponse.getAudios()!=null");
                                        TVPlayBean tvPlayBean = PlayBeanUtils.toTVPlayBean(basicTVResponse);
                                        Log.d(TAG,"playing info:"+tvPlayBean);
                                        if (tvPlayBean!=null)
                                        {
                                            // Puts the data into the cache that this activity
                                            // listens to as a TVPlayBeanListener.
                                            TVPlayCache.getInstance().setTVPlayBean(tvPlayBean);
                                        }

                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        Log.d(TAG,"sendBasicAction-->onError:"+e.getMessage());
                        PlaybackHelper.showRequestError();
                    }
                });
    }

    /**
     * Keeps playState in step with the image shown. True shows the play selector and false shows
     * the pause selector.
     */
    private void updatePlayButton(boolean state)
    {
        playState =state;
        if (playState)
        {
            playImageView.setImageResource(R.drawable.music_play_btn_selector);
        }else
        {
            playImageView.setImageResource(R.drawable.music_pause_btn_selector);
        }


    }

    private void setFragmentEditMode(boolean isEdit)
    {
        if (currentFragment instanceof FavoriteFragment)
        {
            ((FavoriteFragment) currentFragment).setEditMode(isEdit);
        }
    }

    /**
     * Clears the text as well as hiding the view, because handleRightAction chooses its path by
     * comparing this text.
     */
    public void hideRightAction()
    {
        rightActionTv.setText("");
        rightActionTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onPlayProgress(int curr,int total)
    {
        // The max has to be set before updateSeekProgress, because that method scales the progress
        // by the max.
        playTimeSeekBar.setMax(total);
        updateSeekProgress(curr);
        // Radio audio keeps the unknown-time text set by updateTVPlayBean instead of showing
        // times.
        if(!AUDIO_TYPE_RADIO.equals(audioType)){
            playedTimeTv.setText(TimeFormatUtil.formatTime(curr));
            durationTv.setText(TimeFormatUtil.formatTime(total));
        }
        // A progress callback means the audio is playing, so the button is set to playing on every
        // tick.
        updatePlayButton(true);

    }

    @Override
    public void onStartPlay()
    {
        Log.d(TAG,"onStartPlay");
        updatePlayButton(true);
    }

    /**
     * A PatPlayEvent starts a new playing-info request, and its reply refreshes the cache.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPatPlayEvent(PatPlayEvent event)
    {
        requestPlayingInfo();
    }

    /**
     * Switches the cached data to collection playback at the event's index. Without cached data
     * the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayCollection(PlayCollectionEvent event)
    {
        TVPlayBean tvPlayBean = TVPlayCache.getInstance().getTVPlayBean();
        if (tvPlayBean==null)
        {
            return;
        }
        tvPlayBean.setAudio_index(event.getIndex());
        tvPlayBean.setAction_type("startplay_collection");
        TVPlayCache.getInstance().setTVPlayBean(tvPlayBean);
    }

    /**
     * Sets the play button from the pause flag carried by the connection event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPauseOrPlay(ConnectionStateEvent event)
    {
        if (event.isPaused())
        {
            updatePlayButton(false);
        }else
        {
            updatePlayButton(true);
        }
    }

    private static final String AUDIO_TYPE_RADIO ="radio";
    private static final String AUDIO_TYPE_MUSIC ="music";
    /**
     * Redraws the whole panel from the play data. Null resets it to the defaults. A missing list
     * or an index outside 0 to size−1 leaves the panel as it was. For example, an index of 3 with
     * three audios returns at once.
     */
    @Override
    public void updateTVPlayBean(TVPlayBean tvPlayBean)
    {
        Log.d(TAG,"updateTVPlayBean");
        if (tvPlayBean!=null)
        {
            if (tvPlayBean.getAudios()==null||tvPlayBean.getAudio_index()<0||tvPlayBean.getAudio_index()>(tvPlayBean.getAudios().size()-1))
            {
                return;
            }
            // New pager data comes first, so that setCurrentItem can find the index.
            // onPageSelected sends a play request only when the position differs from
            // MusicControlUtils.getCurrentIndex().
            songInfoPagerAdapter.setData(tvPlayBean.getAudios());
            TVAudioBean currentAudio = tvPlayBean.getAudios().get(tvPlayBean.getAudio_index());
            songInfoViewPager.setCurrentItem(tvPlayBean.getAudio_index());
            if (tvPlayBean.getAudios()!=null)
            {
                if (defaultImageOptions==null)
                {
                    defaultImageOptions = ImageBeanLoader.getDefaultOptions();
                }

                String imgUrl = currentAudio.getImg_url();
                // The album, background and mini avatar all load the same URL. Only the background
                // load has a listener, which blurs the loaded image again.
                DisplayImageOptions imgOptions = ImageBeanLoader.getOptions(currentAudio);
                ImageLoader.getInstance().displayImage(imgUrl,albumImageView,imgOptions);
                ImageLoader.getInstance().displayImage(imgUrl,backImageView,imgOptions,imageLoadListener);
                ImageLoader.getInstance().displayImage(imgUrl,miniAvatarImageView,ImageBeanLoader.getMiniOptions(currentAudio));
                showSongDetails(currentAudio);

                Log.d(TAG,"audio_type:"+currentAudio.getAudio_type());
                Log.d(TAG,"action_type:"+tvPlayBean.getAction_type());
                // Audio from the "douban" source is always treated as music, so it always takes
                // the first branch below.
                audioType = currentAudio.getAudio_type();
                //豆瓣来源的音频按music类型展示
                if ("douban".equals(currentAudio.getAudio_source()))
                {
                    audioType =AUDIO_TYPE_MUSIC;
                }
                // Controls are open when there is douban_info, when the audio is music, or during
                // collection playback. Radio audio that meets none of these gets locked controls.
                // Any other type leaves the controls as they were.
                if (tvPlayBean.getDouban_info()!=null||AUDIO_TYPE_MUSIC.equals(audioType)||
                        "startplay_collection".equals(tvPlayBean.getAction_type()))
                {//接入豆瓣播放或者本地播放
                    songInfoViewPager.setCouldScroll(true);
                    favOrLastSongImageView.setEnabled(true);
                    guessOrPlayModeImageView.setVisibility(View.VISIBLE);
                    guessOrPlayModeImageView.setEnabled(true);
                    nextSongImageView.setEnabled(true);
                    playTimeSeekBar.setVisibility(View.VISIBLE);
                    // Online "douban" audio shows dislike and favour states and a hidden-thumb,
                    // disabled seek bar. Collection playback of the same audio takes the local
                    // path below.
                    if ("douban".equals(currentAudio.getAudio_source())&&
                            !"startplay_collection".equals(tvPlayBean.getAction_type()))
                    {
                        guessOrPlayModeImageView.setState("DoubanDislike");
                        if (currentAudio.isDouban_redheart())
                        {
                            favOrLastSongImageView.setState("StateHadFavored");
                        }else
                        {
                            favOrLastSongImageView.setState("StateCouldFavor");
                        }
                        playTimeSeekBar.setThumb(MusicControlUtils.loadThumb(R.drawable.trans_circle_thumb));
                        playTimeSeekBar.setEnabled(false);
                    }else
                    {
                        // Radio reaches this branch only when douban_info is set or during
                        // collection playback. It then hides the seek bar and shows the
                        // unknown-time text.
                        if(AUDIO_TYPE_RADIO.equals(audioType)){
                            playTimeSeekBar.setVisibility(View.INVISIBLE);
                            String naTimeStr = ResourceUtil.getString(R.string.na_time);
                            playedTimeTv.setText(naTimeStr);
                            durationTv.setText(naTimeStr);
                        }else{
                            playTimeSeekBar.setThumb(MusicControlUtils.loadThumb(R.drawable.white_circle_thumb));
                            playTimeSeekBar.setEnabled(true);
                        }
                        // On the local path the favour button works as previous track, and the
                        // mode icon follows isPlayModeRandom.
                        favOrLastSongImageView.setState("StateLastSong");
                        if (isPlayModeRandom)
                        {
                            guessOrPlayModeImageView.setState("PlayModeRandom");
                        }else
                        {
                            guessOrPlayModeImageView.setState("PlayModeLoop");
                        }
                    }

                }else if(AUDIO_TYPE_RADIO.equals(audioType))
                {
                    // Plain radio locks paging, previous and next, and hides the mode and seek
                    // controls.
                    songInfoViewPager.setCouldScroll(false);
                    guessOrPlayModeImageView.setVisibility(View.INVISIBLE);
                    playTimeSeekBar.setVisibility(View.INVISIBLE);
                    favOrLastSongImageView.setState("StateLastSong");
                    favOrLastSongImageView.setEnabled(false);
                    nextSongImageView.setEnabled(false);
                    //广播时间未知
                    String naTimeStr = ResourceUtil.getString(R.string.na_time);
                    playedTimeTv.setText(naTimeStr);
                    durationTv.setText(naTimeStr);
                }

                // Only the pause and resume action types change the button. Other types keep the
                // current playState.
                if ("pause".equals(tvPlayBean.getAction_type()))
                {//设置状态为暂停
                    updatePlayButton(false);
                }else if("resume".equals(tvPlayBean.getAction_type()))
                {
                    updatePlayButton(true);
                }
            }
        } else
        {
            resetPlayViews();
        }
    }

    /**
     * 重置播放信息页面
     */
    private void resetPlayViews()
    {
        // Puts back the pager list, texts, progress and images that are shown before any play
        // data. The background blur is then run again on the default album image.
        songInfoPagerAdapter.setData(MusicControlUtils.getDefaultSongList());
        miniAvatarImageView.setImageResource(R.drawable.music_mini_bar_default);
        titleTv.setText(ResourceUtil.getString(R.string.music_play_default_title));
        subTitleTv.setText(ResourceUtil.getString(R.string.music_play_default_sub_title));
        songSourceTv.setText("");
        playedTimeTv.setText("0:00");
        durationTv.setText("0:00");
        playTimeSeekBar.setProgress(0);
        favOrLastSongImageView.setState("StateLastSong");
        guessOrPlayModeImageView.setState("PlayModeRandom");
        albumImageView.setImageResource(R.drawable.music_play_album_default);
        backImageView.setImageResource(R.drawable.music_play_album_default);
        blurBackground();

    }

    /**
     * Only a finished load matters. It blurs the newly loaded back image again, and start, failure
     * and cancel do nothing.
     */
    private ImageLoadingListener imageLoadListener= new ImageLoadingListener()
    {
        @Override
        public void onLoadingStarted(String imageUri, View view)
        {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason)
        {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            Log.d(TAG,"onLoadingComplete");
            blurBackground();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
        }
    };

    @Override
    public void onSearchResultSelected(MusicResultFragment fragment, MusicSearchFragment searchFragment)
    {
        if (fragment!=null)
        {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Hides the search fragment and puts the result into the category container, with both
            // on one back stack entry, so Back undoes both. A null result does nothing.
            ft.hide(searchFragment);
            ft.replace(R.id.categoryLayout, fragment);
            ft.addToBackStack(null);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Reloads the source list, which PlayBeanUtils builds, whenever the logged-in user changes.
     */
    @Override
    public void onDouBanUserChanged(DouBanUser douBanUser)
    {
        fmAdapter.setData(PlayBeanUtils.getFMList());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        Log.d(TAG,"onPageSelected,position="+position);
        // A page that matches the current index is skipped, so a page change caused by
        // updateTVPlayBean for the track already playing does not send a new play request.
        if (position==MusicControlUtils.getCurrentIndex())
        {
            //啥也不干
            Log.d(TAG,"onPageSelected-->do nothing now");
        }else
        {
            Log.d(TAG,"onPageSelected-->playSpecificSong");
            MusicControlUtils.playSong(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    /**
     * Title, subtitle and source text. The last two are built by PlayBeanUtils from the audio.
     */
    private void showSongDetails(TVAudioBean audioBean) {
        titleTv.setText(audioBean.getName());
        subTitleTv.setText(PlayBeanUtils.getSubTitle(audioBean));
        songSourceTv.setText(PlayBeanUtils.getSourceText(audioBean));
    }

    private android.widget.SeekBar.OnSeekBarChangeListener playProgressListener =new android.widget.SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            //开始的时候
            Log.d(TAG,"onStartTrackingTouch");
        }

        @Override
        public void onProgressChanged(android.widget.SeekBar sbar, int progress, boolean isDragged) {//操作API
            // Only drags and taps by the user send a seek. The updateSeekProgress call below sets
            // progress from code, which comes back here with isDragged false, so it does not send
            // another request.
            if (isDragged) {//主观点击拉着滑块或者轨迹
                Log.d(TAG,"onProgressChanged,progress:"+progress);
                ConnectInfo connectInfo = ConnectionManager.getConnectInfo();
                if (connectInfo!=null)
                {
                    // The seek request is built from the raw bar position and the current max. An
                    // empty result sends nothing and leaves the bar as it is.
                    String progressParam = PlayBeanUtils.getSeekParam(progress,playTimeSeekBar.getMax());
                    if (!TextUtils.isEmpty(progressParam))
                    {
                        TvApiService.getInstance().changeAudio(connectInfo.getHost(), String.valueOf(connectInfo.getPort()), "fm_audio", progressParam)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BasicTVResponse>()
                        {
                            @Override
                            public void onNext(BasicTVResponse basicTVResponse)
                            {
                                Log.d(TAG,"request progress-->onNext");
                            }

                            @Override
                            public void onCompleted()
                            {

                            }

                            @Override
                            public void onError(Throwable e)
                            {
                                Log.d(TAG,"request progress-->onError,err msg:"+e.getMessage());
                            }
                        });
                        // Moves the thumb right away, without waiting for the reply, and runs the
                        // raw value through the same mapping used for TV progress.
                        updateSeekProgress(progress);
                    }
                }
            }
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            //停止拖动时
            Log.d(TAG,"onStopTrackingTouch");
        }

    };
    private android.widget.SeekBar.OnSeekBarChangeListener soundChangeListener  = new android.widget.SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            //开始的时候
            Log.d(TAG,"onStartTrackingTouch");
            // Records where the drag started, so each later change is passed to adjustVolume
            // together with that starting point.
            soundProgressBeforeTrack = seekBar.getProgress();
        }

        @Override
        public void onProgressChanged(android.widget.SeekBar sbar,int progress, boolean isDragged)
        {//操作API
            if (isDragged)
            {
                MusicControlUtils.adjustVolume(progress,soundProgressBeforeTrack,soundSeekBar);

            }
        }

        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar)
        {
            //停止拖动时
            Log.d(TAG,"onStopTrackingTouch");
        }
    };

    /**
     * Two percent of the seek bar max, cut to an int. A max of 100 gives 2, and a max under 50
     * gives 0.
     */
    private int getSeekOffset()
    {
        return (int) (0.02f*playTimeSeekBar.getMax());
    }

    private void updateSeekProgress(int progress)
    {
        int seekOffset = getSeekOffset();
        // Maps a progress from 0 to max into the range offset to max−offset. With max 200000 and
        // offset 4000 the factor is 0.96, so 0 gives 4000, 100000 stays 100000 and 200000 gives
        // 196000. A max of 0 makes the float result NaN, and the cast turns that into 0.
        float realProgress = seekOffset+(1-(2f*seekOffset)/(playTimeSeekBar.getMax()))*progress;
        playTimeSeekBar.setProgress((int) realProgress);
    }

    /**
     * The category fragment shown last, set by onFMItemClick. The favourites edit methods act only
     * when it is a FavoriteFragment.
     */
    private Fragment currentFragment ;
    @Override
    public void onCategoryTitleChanged(String targetTitle)
    {
        // Called by category fragments. A null title, or a call before the views exist, is
        // ignored.
        if(targetTitle!=null&&actionTitleTv!=null){
            actionTitleTv.setText(targetTitle);
        }
    }

    /**
     * When a category fragment leaves, the title goes back to the default heading for the list
     * page.
     */
    @Override
    public void onCategoryFragDetach()
    {
        Log.d(TAG,"onCategoryFragDetach");
        //标题改为默认推荐
        actionTitleTv.setText(ResourceUtil.getString(R.string.seperate_audio));
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the three registrations made in onInit. The play-state callback has already been
        // cleared in onPause.
        TVPlayCache.getInstance().removeListener(this);
        UserManager.getInstance().setDouBanUserListener((UserManager.OnDouBanUserListener) null);
        EventBus.getDefault().unregister(this);
    }
}
