/*
 * Hosts the FM home screen: a list of audio sources, a favorites editor and a sliding play panel
 * that remote-controls audio playing on a connected TV device. Play commands, seeks and mode
 * changes are sent through TvApi on an io thread, and their replies are handled on the main
 * thread. The activity registers with FMManager as a TVPlayListener and redraws the panel from
 * each TVPlayBean delivered to onTVPlay. The panel's slide offset drives manual layout of the
 * control bar, song info, album area and alphas, both while sliding and on every global layout
 * pass. An integer editState, changed by FavoriteFragment callbacks and back presses, controls the
 * header buttons while favorites are edited.
 */
package com.zenrevo.remote2.fm;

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
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.FMHelper;
import com.zenrevo.remote2.base.helper.PlaybackHelper;
import com.zenrevo.remote2.base.view.DraweeView;
import com.zenrevo.remote2.base.view.LowResDraweeView;
import com.zenrevo.remote2.base.view.WViewPager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote.fm.bean.FMBean;
import com.zenrevo.remote.fm.douban.DouBanSessionManager;
import com.zenrevo.remote2.fm.douban.util.FmPlaybackHelper;
import com.zenrevo.remote2.fm.douban.fragment.MusicCategoryFragment;
import com.zenrevo.remote2.fm.adapter.FMAudioPagerAdapter;
import com.zenrevo.remote2.fm.api.TvApi;
import com.zenrevo.remote2.fm.menu.MusicPlayMenu;
import com.zenrevo.remote2.fm.ximalaya.CategoryListFragment;
import com.zenrevo.remote2.fm.listener.MusicFragmentListener;
import com.zenrevo.remote2.fm.listener.MusicSearchListener;
import com.zenrevo.remote2.fm.play.TVPlayListener;
import com.zenrevo.remote2.fm.music.DetailListFragment;
import com.zenrevo.remote2.fm.music.MusicSearchFragment;
import com.zenrevo.remote2.fm.qingting.QingtingCategoryFragment;
import com.zenrevo.remote2.fm.radio.KaolaCategoryFragment;
import com.zenrevo.remote2.fm.value.SeekProgressEvent;
import com.zenrevo.remote.fm.view.DragLayout;
import com.zenrevo.remote.fm.view.MovableLayout;
import com.zenrevo.remote.fm.view.StateImageView;
import com.zenrevo.remote.midware.bean.tv.BasicTVResponse;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.bean.tv.douban.DouBanUser;
import com.zenrevo.remote2.midware.device.DurationFormatter;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.remote2.util.ScreenUtils;
import com.zenrevo.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * One activity receives every callback it implements: pager, click, favorite-state, list-item,
 * login, search, fragment-choice and TV play. The FMManager, DouBanSessionManager and EventBus
 * registrations made in onCreate are undone in onDestroy.
 */
public class FMListActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,View.OnClickListener, FavoriteFragment.OnStateChangeListener, FMListAdapter.OnItemClickListener, DouBanSessionManager.LoginListener, MusicSearchListener, MusicFragmentListener, TVPlayListener {

    private static final String TAG = FMListActivity.class.getSimpleName();
    private static final float PLAY_BAR_SCALE=0.75f;//mini播放条左右占据的比例

    private WViewPager songInfoPager;//歌曲信息viewpager
    private FMAudioPagerAdapter songInfoAdapter;
    private int screenWidth;//屏幕宽度
    /**
     * Read by layoutControlLayout, where half of this difference sets how far above zero the
     * control bar sits when collapsed.
     */
    private int barHeightDiff;//展开播放条与mini播放条的高度差
    /**
     * Half of this width is the control bar's left shift at offset 0, which pushes the expanded
     * controls to the right of the mini bar.
     */
    private float songInfoWidth;//mini播放条歌曲信息宽度
    /**
     * Captured on the first global layout that gives a nonzero top, and used as the control bar's
     * top at offset 1. A value of 0 means "not measured yet".
     */
    private int controlLayoutTop;//控制条的top位置
    private float spareWidth;
    private float songInfoReserveWidth;//歌曲信息动画过程中，由于宽度变化而变化过程中左右空出的宽度
    /**
     * Zero until the first global layout gives a nonzero top. layoutSongInfo scales it by the
     * slide offset.
     */
    private int songInfoInitTop;//歌曲信息初始时的top位置
    private int initAlbumHeight;//专辑图的初始高度
    /**
     * Full height of the album area when expanded. layoutAlbumArea multiplies it by the offset, so
     * 0 before the first measure keeps the area collapsed.
     */
    private int playPageHeight;//播放界面的高度
    private SeekBar playTimeSeekBar;//歌曲播放时间调整条
    /**
     * The step is 2% of the seek bar max. For example, a max of 1000 gives a step of 20 at each
     * end of the bar.
     */
    private static final float PROGRESS_STEP_RATIO = 0.02f;//歌曲播放时间调整时偏差百分比
    private static final int BLUR_RADIUS = 8;//高斯模糊默认半径
    private static final int BLUR_SCALE = 20;//高斯模糊默认图片缩放比
    private SlidingUpPanelLayout slidingPanel;//上滑布局
    private DragLayout dragLayout;//封装SlidingUpPanelLayout的layout
    /**
     * Read from the launching intent in initData. onBackPressed uses it to choose between
     * finishing normally and returning to MainActivity.
     */
    private int sourceType = SOURCE_TYPE_DEFAULT;//入口类型，见SOURCE_TYPE_DEFAULT/SOURCE_TYPE_MAIN
    /**
     * Kept so that each global layout pass can re-apply the current slide geometry. Without it, a
     * relayout would put the manually positioned views back where the XML places them.
     */
    private float panelOffset = 0f;//下拉单位,0表示完全缩回，1表示完全展开
    private TextView actionTitleView;//标题栏名称
    private TextView playedTimeView;//已播放时长
    private TextView durationView;//节目整体时长
    private DraweeView miniAvatarView;//mini状态下的播放中封面图
    private TextView titleView;//节目名称
    private TextView subTitleView;//第二行文本
    private TextView songSourceView;//歌曲来源
    private View editFavLayout;//编辑收藏的layout
    private ImageButton favRemoveButton;//删除收藏按钮

    /**
     * togglePlayPause reads this to choose between sending pause and sending resume. It is changed
     * only by setPlayingState, and initData sets it to false before any reply arrives.
     */
    private boolean isPlaying = true; // 标记当前歌曲播放状态

    /**
     * Changed only by a changePlayMode reply. skipSong passes it to pick the next index, and
     * onTVPlay uses it to pick the mode icon.
     */
    private boolean randomMode = false;//当前的播放模式，默认循环

    private SeekBar soundSeekBar;
    private LowResDraweeView backImageView;//虚化背景
    private MusicPlayMenu playMenuPopup;//播放菜单的popupwindow
    /**
     * Set by onItemClick. Edit, select-all and remove actions work only while it is a
     * FavoriteFragment.
     */
    Fragment currentFragment;//当前呈现的fragment

    //编辑状态：1非编辑，2 EDIT_INIT->3 EDIT_WAIT_CHOOSE->4 EDIT_CHOOSING->5 EDIT_FINISH(->EDIT_INIT)、
    // ->6 EDIT_ALL_CHOOSE
    private int editState = 1;//编辑状态
    private View globalLayout;//用于获取playMenuPopup显示位置
    private ImageView leftActionImage;// 左边箭头
    private TextView leftActionView;// 左侧文字按钮
    private TextView rightActionView;
    private RecyclerView fmRecyclerView;//FM HOME LIST
    private FMListAdapter fmListAdapter;
    private MovableLayout songInfoLayout;//播放信息部分的布局
    private MovableLayout playControlLayout;//播放控制部分的布局
    private RelativeLayout playPageLayout;//歌曲封面部分的layout
    private View timeLayout;//播放时间布局
    private View musicTitleLayout;//标题布局
    private View exTitleLayout;//标题布局
    private LowResDraweeView albumImageView;//专辑封面
    private ImageView downforwardImageView;//下滑返回
    private StateImageView guessOrPlayModeView;
    private StateImageView favOrLastSongView;
    private ImageView playImageView;//播放按钮
    private ImageView nextSongImage;
    private ImageView playMenuImage;//点击更多

    public static final int SOURCE_TYPE_DEFAULT=1;//默认入口，返回时直接退出
    public static final int SOURCE_TYPE_MAIN=2;//返回时跳转到MainActivity
    public static final String EXTRA_SOURCE_TYPE="SourceType";

    /**
     * Set or cleared only by beans whose action is startplay_collection or startplay. Any other
     * action keeps the last value.
     */
    private boolean startFromCollection=false;//是否从我的收藏列表的播放的歌曲

    /**
     * Replaces the toolbar's children with the inflated back tab layout. initViews calls it before
     * looking up any other view.
     */
    private void initToolbar() {
        Toolbar toolbar=(Toolbar)findViewById(R.id.fmToolbar);
        toolbar.removeAllViews();
        toolbar.addView(getLayoutInflater().inflate(R.layout.back_tab_layout,toolbar,false));
    }

    /**
     * Looks up and wires every view, works out the fixed geometry from screen width and dimension
     * resources, and hooks the sliding panel. The offset-dependent layout runs later, in the panel
     * callbacks and in the global layout listener.
     */
    private void initViews() {
        initToolbar();
        screenWidth=ScreenUtils.getScreenWidth(this);
        // Example: an expanded bar 120 px tall and a mini bar 60 px tall give a difference of 60
        // px.
        barHeightDiff=ResourceUtils.getDimensionPixelSize2(R.dimen.expand_music_play_bar_height)- ResourceUtils.getDimensionPixelSize2(R.dimen.mini_music_play_bar_height);
        // Example: a 1080 px screen less a 200 px reserve gives 880 px.
        songInfoWidth=screenWidth-ResourceUtils.getDimensionPixelSize2(R.dimen.song_info_reserve_width);
        songInfoReserveWidth=screenWidth-ResourceUtils.getDimensionPixelSize2(R.dimen.song_info_reserve_width);
        globalLayout=findViewById(R.id.globalLayout);
        songInfoLayout=(MovableLayout)findViewById(R.id.frameSongInfoLayout);
        playControlLayout=(MovableLayout)findViewById(R.id.framePlayControlLayout);
        playPageLayout=(RelativeLayout) findViewById(R.id.playPageLayout);
        exTitleLayout=findViewById(R.id.exTitleLayout);
        dragLayout=(DragLayout)findViewById(R.id.dragView);
        timeLayout=findViewById(R.id.timeLayout);
        musicTitleLayout=findViewById(R.id.musicTitleLayout);
        leftActionImage=(ImageView)findViewById(R.id.leftActionImageView);
        leftActionImage.setOnClickListener(this);
        albumImageView=(LowResDraweeView)findViewById(R.id.albumImageView);
        downforwardImageView=(ImageView)findViewById(R.id.downforwardImageView);
        downforwardImageView.setOnClickListener(this);
        playTimeSeekBar =(SeekBar)findViewById(R.id.playTimeSeekBar);
        playTimeSeekBar.setOnSeekBarChangeListener(playProgressListener);
        playTimeSeekBar.setThumb(PlaybackHelper.getDrawable(R.drawable.white_circle_thumb));
        playTimeSeekBar.setPadding(0,0,0,0);
        playedTimeView=(TextView)findViewById(R.id.playedTimeTv);
        durationView=(TextView)findViewById(R.id.durationTv);
        miniAvatarView=(DraweeView)findViewById(R.id.miniAvatarImageView);
        backImageView=(LowResDraweeView)findViewById(R.id.backImageView);
        titleView=(TextView)findViewById(R.id.titleTv);
        titleView.setSelected(true);
        subTitleView=(TextView)findViewById(R.id.subTitleTv);
        songSourceView=(TextView)findViewById(R.id.songSourceTv);
        guessOrPlayModeView=(StateImageView)findViewById(R.id.guessOrPlayModeImageView);
        favOrLastSongView=(StateImageView)findViewById(R.id.favOrLastSongImageView);
        playImageView=(ImageView)findViewById(R.id.playImageView);
        nextSongImage=(ImageView)findViewById(R.id.nextSongImageView);
        playMenuImage=(ImageView)findViewById(R.id.playMenuImageView);
        guessOrPlayModeView.setOnClickListener(this);
        favOrLastSongView.setOnClickListener(this);
        playImageView.setOnClickListener(this);
        nextSongImage.setOnClickListener(this);
        playMenuImage.setOnClickListener(this);
        songInfoPager=(WViewPager)findViewById(R.id.songInfoViewPager);
        // The pager starts on the default playlist. onTVPlay replaces it with the device's audio
        // list once a play bean arrives.
        songInfoAdapter=new FMAudioPagerAdapter(getSupportFragmentManager(), PlaybackHelper.getDefaultPlaylist());
        songInfoPager.setAdapter(songInfoAdapter);
        songInfoPager.addOnPageChangeListener(this);
        soundSeekBar=(SeekBar)findViewById(R.id.soundSeekBar);
        soundSeekBar.setOnSeekBarChangeListener(soundSeekListener);
        findViewById(R.id.searchLayout).setOnClickListener(this);
        leftActionView = (TextView) findViewById(R.id.leftActionTv);
        leftActionView.setOnClickListener(this);
        rightActionView = (TextView) findViewById(R.id.rightActionTv);
        fmRecyclerView=(RecyclerView) findViewById(R.id.fmRecyclerView);
        fmRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built empty and then filled from FMHelper. onLogin refills it the same
        // way.
        fmListAdapter=new FMListAdapter(null);
        fmListAdapter.setData(FMHelper.buildFmList());
        fmListAdapter.setOnItemClickListener(this);
        editFavLayout = findViewById(R.id.editFavLayout);
        favRemoveButton = (ImageButton) editFavLayout.findViewById(R.id.fm_favorite_remove_btn);
        favRemoveButton.setOnClickListener(this);
        rightActionView .setOnClickListener(this);
        fmRecyclerView.setAdapter(fmListAdapter);
        actionTitleView=(TextView) findViewById(R.id.actionTitleTv);
        actionTitleView.setText(ResourceUtils.getString2(R.string.seperate_audio));
        slidingPanel=(SlidingUpPanelLayout)findViewById(R.id.slidingUpPanel);
        // Panel callbacks and the layout listener are attached only when the layout holds the
        // sliding panel.
        if(slidingPanel!=null){
            dragLayout.setSlidingPaneLayout(slidingPanel);
            // Each slide frame stores the offset and then re-lays out the control bar, song info
            // and album area, and updates the alphas, all from the same value.
            slidingPanel.setPanelSlideListener( new SlidingUpPanelLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                    Log.d(TAG,"onPanelSlide,slideOffset="+slideOffset);
                    panelOffset=slideOffset;
                    layoutControlLayout(slideOffset);
                    layoutSongInfo(slideOffset);
                    layoutAlbumArea(slideOffset);
                    updateViewsAlpha(slideOffset);
                }

                @Override
                public void onPanelCollapsed(View panel) {
                    Log.d(TAG,"onPanelCollapsed");
                    // Snaps the control bar to its collapsed position, whatever offset the last
                    // slide frame reported.
                    layoutControlLayout(0f);
                }

                @Override
                public void onPanelExpanded(View panel) {
                    Log.d(TAG,"onPanelExpanded");
                    // Snaps the control bar to its fully expanded position.
                    layoutControlLayout(1f);
                }

                @Override
                public void onPanelAnchored(View panel) {
                    Log.d(TAG,"onPanelAnchored");
                }

                @Override
                public void onPanelHidden(View panel) {
                    Log.d(TAG,"onPanelHidden");
                }
            });
            // This listener is never removed, so it runs after every layout pass. It captures each
            // initial metric once, using zero to mean unmeasured, and then re-applies the current
            // offset so the manual layout() positions survive the framework's layout. A metric
            // that really measures 0 is read again on each pass.
            slidingPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(controlLayoutTop==0){
                        controlLayoutTop=playControlLayout.getTop();
                    }
                    if(songInfoInitTop==0){
                        songInfoInitTop=songInfoLayout.getTop();
                        Log.d(TAG,"songInfoInitTop="+songInfoInitTop);
                    }
                    if(initAlbumHeight==0){
                        initAlbumHeight=albumImageView.getHeight();
                        Log.d(TAG,"screenHeight:"+ScreenUtils.getScreenHeight(FMListActivity.this));
                        Log.d(TAG,"initAlbumImageHeight="+initAlbumHeight+",playPageLayout.getMeasuredHeight="+playPageLayout.getMeasuredHeight()+",playPageLayout.getHeight="+playPageLayout.getHeight());
                    }
                    if(playPageHeight==0){
                        playPageHeight=playPageLayout.getHeight();
                    }
                    layoutControlLayout(panelOffset);
                    layoutSongInfo(panelOffset);
                    layoutAlbumArea(panelOffset);
                    updateViewsAlpha(panelOffset);
                }
            });
        }
    }

    //更新DragLayout上各个view的alpha值,alpha取值是0~1。
    private void updateViewsAlpha(float alpha){
        if(alpha<1e-10){//快要缩回去之前，全部隐藏
            playTimeSeekBar.setEnabled(false);
            guessOrPlayModeView.setEnabled(false);
            favOrLastSongView.setVisibility(View.INVISIBLE);
            nextSongImage.setVisibility(View.INVISIBLE);
            playMenuImage.setVisibility(View.INVISIBLE);
        }else{//显示之前，恢复全部显示
            playTimeSeekBar.setEnabled(true);
            guessOrPlayModeView.setEnabled(true);
            favOrLastSongView.setVisibility(View.VISIBLE);
            nextSongImage.setVisibility(View.VISIBLE);
            playMenuImage.setVisibility(View.VISIBLE);
        }
        downforwardImageView.setAlpha(alpha);
        playTimeSeekBar.setAlpha(alpha*alpha);
        guessOrPlayModeView.setAlpha(alpha);
        favOrLastSongView.setAlpha(alpha);
        nextSongImage.setAlpha(alpha);
        playMenuImage.setAlpha(alpha);
        timeLayout.setAlpha(alpha);
        musicTitleLayout.setAlpha(alpha*alpha);
        songInfoLayout.setAlpha(1-alpha);
    }

    /**
     * 设置控制层布局，缩小时候，control layout的实际位置也会有变化.
     * @param offset [0,1]
     */
    private void layoutControlLayout(float offset){
        // Top moves from -barHeightDiff/2 at offset 0 to controlLayoutTop at offset 1. With a
        // difference of 60 and a top of 900, that is -30, then 435 at 0.5, then 900. Left moves
        // from songInfoWidth/2 to 0; with a width of 880, that is 440 down to 0. Width always
        // stays screenWidth.
        int top=(int)((controlLayoutTop+barHeightDiff/2f)*offset-barHeightDiff/2f);
        int left=(int)((1-offset)*(songInfoWidth/2f));
        int bottom=top+playControlLayout.getHeight();
        int right=left+screenWidth;
        playControlLayout.layout(left,top,right,bottom);
    }

    /**
     * 设置歌曲信息布局，左右缩划动画
     * @param offset [0,1]
     */
    private void layoutSongInfo(float offset){
        // Top grows from 0 to songInfoInitTop. Left is -screenWidth plus the reserve times (1 -
        // offset). On a 1080 px screen with an 880 px reserve, that is -200 when collapsed and
        // -1080, fully off screen to the left, when expanded.
        int top=(int)(songInfoInitTop*offset);
        int left=(int)(-screenWidth+songInfoReserveWidth*(1-offset));
        int bottom=top+songInfoLayout.getHeight();
        int right=left+screenWidth;
        songInfoLayout.layout(left,top,right,bottom);
    }

    /**
     * 设置专辑区域，上下滑动动画
     * @param offset [0,1]
     */
    private void layoutAlbumArea(float offset){
        // Height is playPageHeight times the offset. requestLayout runs only when the height
        // really changes; this guard ends the loop with the global layout listener, which calls
        // this method again after every layout.
        int height=(int)(playPageHeight*offset);
        if(playPageLayout.getLayoutParams().height!=height){
            playPageLayout.getLayoutParams().height=height;
            playPageLayout.requestLayout();
        }
        // Places the extra title just below the album area, using the new height before the
        // requested layout has run.
        int top=height+playPageLayout.getTop();
        exTitleLayout.layout(0,top,exTitleLayout.getRight(),top+exTitleLayout.getHeight());
    }

    /**
     * The right action's text acts as the mode flag. "Edit" enters edit mode: it locks the panel,
     * hides the drag layout and forces state 3. Any other label, such as finish or cancel, goes to
     * onBackPressed, which steps editState back one level.
     */
    private void toggleEditMode() {
        String editOrFinish = rightActionView.getText().toString();
        if (ResourceUtils.getString2(R.string.edit).equals(editOrFinish)) {
            rightActionView.setText(ResourceUtils.getString2(R.string.cancel_edit));
            setFragmentEditable(true);
            editFavLayout.setVisibility(View.VISIBLE);
            dragLayout.setVisibility(View.INVISIBLE);
            slidingPanel.setTouchEnabled(false);//禁止播放界面滑动
            onStateChanged(3);//进入编辑等待选择状态
        }else{
            onBackPressed();
        }
    }
    /**
     * The tapped FM name is compared with localized strings to pick a category fragment. Only the
     * favorites entry changes the title. The replace goes on the back stack, so Back returns to
     * the source list.
     */
    @Override
    public void onItemClick(FMBean data) {
        if(ResourceUtils.getString2(R.string.himalaya).equals(data.getFmName())){//喜马拉雅
            currentFragment= CategoryListFragment.newInstance();
        }else if(ResourceUtils.getString2(R.string.koala).equals(data.getFmName())){//考拉FM
            currentFragment= KaolaCategoryFragment.newInstance();
        }else if(ResourceUtils.getString2(R.string.dragonfly_fm).equals(data.getFmName())){//蜻蜓FM
            currentFragment= QingtingCategoryFragment.newInstance();
        }else if(ResourceUtils.getString2(R.string.douban_fm).equals(data.getFmName())){//豆瓣FM
            currentFragment= MusicCategoryFragment.newInstance();
        }else if(ResourceUtils.getString2(R.string.my_favorite).equals(data.getFmName())){//我的收藏
            currentFragment=FavoriteFragment.newInstance();
            actionTitleView.setText(ResourceUtils.getString2(R.string.my_favorite));
        }
        if(currentFragment!=null) {
            FragmentTransaction categoryTransaction = getSupportFragmentManager().beginTransaction();
            categoryTransaction.replace(R.id.categoryLayout, currentFragment);
            categoryTransaction.addToBackStack(null);
            categoryTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * playing_info is requested first, but its reply arrives later on the main thread. The seek
     * bar and play icon are reset here in the meantime, and onTVPlay may replace them.
     */
    private void initData() {
        sourceType=getIntent().getIntExtra(EXTRA_SOURCE_TYPE, SOURCE_TYPE_DEFAULT);
        requestPlayingInfo();

        PlaybackHelper.loadVolume(soundSeekBar);
        FMHelper.requestLikeList();
        seekToProgress(0);
        setPlayingState(false);//初始默认非播放状态
    }

    /**
     * Nothing is sent when no device is connected, so the panel keeps its defaults.
     */
    private void requestPlayingInfo(){
        //请求当前的播放信息。
        ZenrevoDevice connectedDevice= DeviceHelper.getConnectedDevice();
        if(connectedDevice!=null) {
            sendPlayAction(connectedDevice, "playing_info");
        }
    }

    /**
     * Views are bound before initData, which touches the seek bars and play button. Listeners are
     * registered last, so callbacks arrive only once the views exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote2_activity_fm_list3);
        initViews();
        initData();
        FMManager.getInstance().addListener(this);
        DouBanSessionManager.getInstance().setLoginListener(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Mirrors the registrations in onCreate. The login listener is cleared by setting null,
     * because the session manager holds only one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        FMManager.getInstance().removeListener(this);
        DouBanSessionManager.getInstance().setLoginListener(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * State 2 leaves favorites and pops the back stack. States 3 and 5 ask the fragment to return
     * to state 2, and state 4 asks it to return to state 3. editState itself changes only when
     * onStateChanged is called. Outside edit mode, sourceType decides whether to finish normally
     * or reopen MainActivity.
     */
    @Override
    public void onBackPressed() {
        if(editState!= 1) {
            switch (editState) {
                case 2://EDIT_INIT：退出我的收藏，进入fm分类目录
                    editState = 1;
                    actionTitleView.setText(ResourceUtils.getString2(R.string.seperate_audio));
                    leftActionView.setVisibility(View.INVISIBLE);
                    hideRightAction();
                    super.onBackPressed();
                    break;
                case 3://EDIT_WAIT_CHOOSE
                    setFragmentEditMode(2);
                    break;
                case 4://EDIT_CHOOSING：取消选择
                    setFragmentEditMode(3);
                    break;
                case 5://EDIT_FINISH
                    setFragmentEditMode(2);
                    break;
                default:
                    break;
            }
        }else {
            //主界面返回，
            Log.d(TAG,"sourceType:"+sourceType);
            if(sourceType==SOURCE_TYPE_DEFAULT){
                super.onBackPressed();
            }else{
                Intent intent=new Intent(this, MainActivity.class);
                // Returns to MainActivity, clearing the activities above an existing one, and
                // finishes this one as well.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 设置fragment的编辑模式
     * @param editMode  编辑状态，2为EDIT_INIT，3为EDIT_WAIT_CHOOSE
     */
    private void setFragmentEditMode(int editMode) {
        if (currentFragment instanceof FavoriteFragment) {
            if (editMode == 2) {//回到EDIT_INIT，退出删除模式
                editFavLayout.setVisibility(View.INVISIBLE);
                dragLayout.setVisibility(View.VISIBLE);
                slidingPanel.setTouchEnabled(true);//允许播放界面滑动
            }
            ((FavoriteFragment) currentFragment).changeState(editMode,true);
        }
    }

    /**
     * The search fragment goes into its own container and onto the back stack, so Back closes it.
     */
    private void openSearch() {
        MusicSearchFragment searchFragment=MusicSearchFragment.newInstance();
        FragmentTransaction searchTransaction=getSupportFragmentManager().beginTransaction();
        searchTransaction.replace(R.id.realSearchLayout,searchFragment);
        searchTransaction.addToBackStack(null);
        searchTransaction.commitAllowingStateLoss();
    }

    /**
     * Each state sets the header widgets. The remove button is enabled only in state 4, while
     * items are being chosen. State 5 records itself and then recurses into state 2, so editState
     * ends as 2. State 6 changes only the select-all label. Unknown values do nothing.
     */
    @Override
    public void onStateChanged(int state) {
        switch(state){
            case 2:
                Log.d(TAG, "EDIT_INIT");
                editState = 2;
                favRemoveButton.setEnabled(false);
                leftActionView.setVisibility(View.INVISIBLE);
                leftActionImage.setVisibility(View.VISIBLE);
                actionTitleView.setText(ResourceUtils.getString2(R.string.my_favorite));
                rightActionView.setVisibility(View.VISIBLE);
                rightActionView.setText(ResourceUtils.getString2(R.string.edit));
                break;
            case 3:
                Log.d(TAG, "EDIT_WAIT_CHOOSE");
                editState = 3;
                favRemoveButton.setEnabled(false);
                leftActionView.setVisibility(View.VISIBLE);
                leftActionView.setText(ResourceUtils.getString2(R.string.choose_all));
                leftActionImage.setVisibility(View.INVISIBLE);
                rightActionView.setText(ResourceUtils.getString2(R.string.finish));
                break;
            case 4:
                Log.d(TAG, "EDIT_CHOOSING");
                editState = 4;
                favRemoveButton.setEnabled(true);
                leftActionView.setVisibility(View.VISIBLE);
                rightActionView.setText(ResourceUtils.getString2(R.string.cancel));
                break;
            case 5:
                Log.d(TAG, "EDIT_FINISH");
                editState = 5;
                onStateChanged(2);//重置到INIT逻辑
                break;
            case 6:
                Log.d(TAG, "EDIT_ALL_CHOOSE");
                leftActionView.setText(ResourceUtils.getString2(R.string.cancel_choose_all));
                break;
        }
    }

    /**
     * The current label picks select or deselect, and is flipped before the fragment is called.
     * Any other label, for example one left empty, does nothing.
     */
    private void onChooseAllClick(String chooseAllOrCancel) {
        if (ResourceUtils.getString2(R.string.choose_all).equals(chooseAllOrCancel)) {
            leftActionView.setText(ResourceUtils.getString2(R.string.cancel_choose_all));
            if(currentFragment instanceof FavoriteFragment) {
                ((FavoriteFragment) currentFragment).selectAll();
            }
        } else if (ResourceUtils.getString2(R.string.cancel_choose_all).equals(chooseAllOrCancel)) {
            leftActionView.setText(ResourceUtils.getString2(R.string.choose_all));
         if(currentFragment instanceof FavoriteFragment) {
             ((FavoriteFragment) currentFragment).deselectAll();
         }
        }
    }

    /**
     * Dispatches by view id. The play menu is created on first use and reused, and it is pointed
     * at the current audio index every time it opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLayout:
                openSearch();
                break;
            case R.id.downforwardImageView:
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case R.id.leftActionImageView:
                onBackPressed();
                break;
            case R.id. leftActionTv:
                onChooseAllClick(leftActionView.getText().toString());
                break;
            case R.id.rightActionTv:
                toggleEditMode();
                break;
            case R.id.fm_favorite_remove_btn:
                removeFavorite();
                break;
            case R.id.guessOrPlayModeImageView://切换播放模式
                togglePlayMode();
                break;
            case R.id.playImageView://播放/暂停
                togglePlayPause();
                break;
            case R.id.favOrLastSongImageView:
                toggleFavorite();
                break;
            case R.id.nextSongImageView://下一首
                skipSong(true);
                break;
            case R.id.playMenuImageView://播放菜单
                if(playMenuPopup==null){
                    playMenuPopup = new MusicPlayMenu(this);
                }
                playMenuPopup.playAudio(FMHelper.getCurrentAudioIndex());
                playMenuPopup.showAtLocation(globalLayout, Gravity.BOTTOM,0,0);
                break;
        }
    }

    /**
     * 收藏/删除收藏.
     */
    private void toggleFavorite() {
        if("StateCouldFavor".equals(favOrLastSongView.getCurrentState())){
            FmPlaybackHelper.favorSong("r",FmPlaybackHelper.getCurrentChannel(),
                    FmPlaybackHelper.randomIndex(), FmPlaybackHelper.getCurrentCategoryName(), favOrLastSongView);
        }else if("StateHadFavored".equals(favOrLastSongView.getCurrentState())){
            FmPlaybackHelper.favorSong("u",FmPlaybackHelper.getCurrentChannel(),
                    FmPlaybackHelper.randomIndex(), FmPlaybackHelper.getCurrentCategoryName(), favOrLastSongView);
        }else{//点击上一首。
            skipSong(false);
        }
    }

    /**
     * Loop and random swap with each other through the device. Any other state, such as
     * DoubanDislike, fetches a new playlist with flag "b" instead.
     */
    private void togglePlayMode() {
        if ("PlayModeLoop".equals(guessOrPlayModeView.getCurrentState())){//当前循环播放，切换为随机播放
            changePlayMode("random");
        }else if("PlayModeRandom".equals(guessOrPlayModeView.getCurrentState())){//当前随机播放，切换为循环播放
            changePlayMode("loop");
        }else{//豆瓣歌曲
            FmPlaybackHelper.fetchPlayList("b",FmPlaybackHelper.getCurrentChannel() ,FmPlaybackHelper.randomIndex(), FmPlaybackHelper.getCurrentCategoryName());
        }
    }

    /**
     * Silently does nothing without a connected device. The request runs on an io thread and its
     * reply is handled on the main thread. The icon changes only in onNext; an error only shows a
     * toast.
     */
    private void changePlayMode(final String playMode){
        ZenrevoDevice connectedDevice=DeviceHelper.getConnectedDevice();
        if(connectedDevice==null){
            return;
        }
        String playModeParams = FMHelper.buildPlayModeRequest(playMode);
        TvApi.getService().sendAction(connectedDevice.getIp(), String.valueOf(12321), "fm_audio", playModeParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "changePlayMode-->onError,err msg:" + e.getMessage());
                ToastUtils.showToast(getString(R.string.operate_failed));
            }

            @Override
            public void onNext(Object o) {
                BasicTVResponse tvResponse = (BasicTVResponse) o;
                handleResponse(tvResponse);
            }

            public void handleResponse(BasicTVResponse tvResponse) {
                Log.d(TAG, "changePlayMode-->onNext");
                    // randomMode is set from playMode on any response regardless of its status,
                    // so it stays in step with the icon.
                    randomMode = "random".equals(playMode);
                    if ("random".equals(playMode)) {
                        guessOrPlayModeView.setState("PlayModeRandom");
                    } else if ("loop".equals(playMode)) {
                        guessOrPlayModeView.setState("PlayModeLoop");
                    }
            }
        });
    }

    /**
     * 移除收藏
     */
    private void removeFavorite() {
        if(currentFragment instanceof FavoriteFragment){
            ((FavoriteFragment) currentFragment).showConfirmDialog();
        }
    }

    /**
     * 切换上一首/下一首
     */
    private void skipSong(boolean playNext) {
        TVPlayBean tvPlayBean= FMManager.getInstance().getTVPlayBean();
        if(tvPlayBean==null){
            return;
        }
        String audioSource=tvPlayBean.getAudios().get(tvPlayBean.getAudio_index()).getAudio_source();
        String action= tvPlayBean.getAction_type();
        if("douban".equals(audioSource)&&!"startplay_collection".equals(action)){
            FmPlaybackHelper.fetchPlayList(PlaybackHelper.getDoubanFlag(),FmPlaybackHelper.getCurrentChannel(),
                    playTimeSeekBar.getProgress()/1000,FmPlaybackHelper.getCurrentCategoryName());
        }else{
            PlaybackHelper.playSpecificSong(
                    PlaybackHelper.getTargetIndex(playNext,randomMode,tvPlayBean.getAudio_index(),tvPlayBean.getAudios().size()));
        }

    }

    /**
     * 播放/暂停
     */
    private void togglePlayPause() {
        ZenrevoDevice connectedDevice= DeviceHelper.getConnectedDevice();
        if(connectedDevice==null){
            return;
        }
        if (isPlaying) {
            sendPlayAction(connectedDevice, "pause");
        }else {
            sendPlayAction(connectedDevice,"resume");
        }
    }
    /**
     * Shared by pause, resume and playing_info. Only replies whose status is the string "200" are
     * acted on; null replies or other statuses are ignored silently. A playing_info reply with no
     * audios clears the manager's bean.
     */
    private void sendPlayAction(final ZenrevoDevice connectedDevice,final String type) {
        String playParams = FMHelper.buildEmptyPlayRequest("fm_audio", type);
        TvApi.getService().sendAction(connectedDevice.getIp(), String.valueOf(12321), "fm_audio", playParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.d(TAG, "sendBasicAction-->onError:" + e.getMessage());
                    ToastUtils.showToast(getString(R.string.operate_failed));
            }

            @Override
            public void onNext(Object response) {
                BasicTVResponse tvResponse = (BasicTVResponse) response;
                handleResponse(tvResponse);
            }

            public void handleResponse(BasicTVResponse tvResponse) {
                if (tvResponse != null && "200".equals(tvResponse.getStatus())) {
                    // Pause and resume only flip the icon state. The device's own play events
                    // later go through onTVPlay.
                    if ("pause".equals(type)||"resume".equals(type)) {
                        if("pause".equals(type)){
                            setPlayingState(false);
                        }else{
                            setPlayingState(true);
                        }
                    }else if("playing_info".equals(type)){//获取播放信息
                        // A non-empty audio list becomes a TVPlayBean stored in FMManager. The
                        // activity registered with FMManager in onCreate, and onTVPlay renders the
                        // beans it receives.
                        if(tvResponse.getAudios()!=null&&!tvResponse.getAudios().isEmpty()) {
                            Log.d(TAG, "playing info,basicTVResponse.getAudios()!=null");
                            TVPlayBean tvPlayBean = FMHelper.fromTvResponse(tvResponse);
                            Log.d(TAG, "playing info:" + tvPlayBean.toString());
                            FMManager.getInstance().setTVPlayBean(tvPlayBean);
                        }else{
                            FMManager.getInstance().setTVPlayBean((TVPlayBean)null);
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否正在播放
     */
    private void setPlayingState(boolean isPlaying) {
        this.isPlaying = isPlaying;
        if(this.isPlaying){
            playImageView.setImageResource(R.drawable.music_play_btn_selector);
        }else{
            playImageView.setImageResource(R.drawable.music_pause_btn_selector);
        }
    }

    private void setFragmentEditable(boolean editable) {
        if(currentFragment instanceof FavoriteFragment){
            ((FavoriteFragment)currentFragment).setEditMode(editable);
        }
    }

    /**
     * The text is cleared as well as hidden, so toggleEditMode's comparison with "edit" fails
     * until onStateChanged sets the label again.
     */
    public void hideRightAction(){
        rightActionView.setText("");
        rightActionView.setVisibility(View.INVISIBLE);
    }

    //播放进度更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekProgressEvent(SeekProgressEvent event) {
        playTimeSeekBar.setMax(event.getDuration());
        seekToProgress(event.getProgress());
        if (!"radio".equals(currentAudioType)) {
            playedTimeView.setText(DurationFormatter.formatDuration(event.getProgress()));
            durationView.setText(DurationFormatter.formatDuration(event.getDuration()));
        }
        setPlayingState(true);
    }

    /**
     * Written in onTVPlay, with douban tracks counted as music. It is null before the first bean,
     * so progress events then update the time labels.
     */
    private String currentAudioType;//当前播放的歌曲的类型：music，radio.为了显示进度
    @Override
    public void onTVPlay(TVPlayBean tvPlayBean) {
        Log.d(TAG, "updateTVPlayBean");
        if (tvPlayBean == null) {
            resetPlayState();
            return;
        }
        if (tvPlayBean.getAudios() == null || tvPlayBean.getAudio_index() < 0 || tvPlayBean.getAudio_index() > tvPlayBean.getAudios().size() - 1) {
            return;
        }
        songInfoAdapter.setAudioList(tvPlayBean.getAudios());
        final TVAudioBean tvAudioBean = tvPlayBean.getAudios().get(tvPlayBean.getAudio_index());
        this.songInfoPager.setCurrentItem(tvPlayBean.getAudio_index());
        List<TVAudioBean> audiosBean = tvPlayBean.getAudios();
        if (audiosBean != null) {
            if (tvAudioBean.getImg_url() != null) {
                // Music from any source other than douban uses the album placeholder. Radio and
                // douban use the radio placeholder. The mini avatar below follows the same rule.
                albumImageView.setImageURI(tvAudioBean.getImg_url(),
                        "music".equals(tvAudioBean.getAudio_type()) &&
                                !"douban".equals(tvAudioBean.getAudio_source()) ? R.drawable.music_play_album_default : R.drawable.music_play_radio_default);
                backImageView.setImageURI(tvAudioBean.getImg_url(), true, BLUR_SCALE, BLUR_RADIUS);
                miniAvatarView.setImageURI(tvAudioBean.getImg_url(),
                        "music".equals(tvAudioBean.getAudio_type())&&
                                !"douban".equals(tvAudioBean.getAudio_source()) ? R.drawable.music_mini_bar_default : R.drawable.music_play_radio_default_s);

            }
            bindAudioInfo(tvAudioBean);
            Log.d(TAG, "audio_type:" + tvAudioBean.getAudio_type());
            Log.d(TAG,"action_type:"+tvPlayBean.getAction_type());
            // Only these two action types change the flag, so pause or seekprogress beans keep the
            // origin of the last start.
            if("startplay_collection".equals(tvPlayBean.getAction_type())){
                startFromCollection=true;
            }else if("startplay".equals(tvPlayBean.getAction_type())){
                startFromCollection=false;
            }
            currentAudioType=tvAudioBean.getAudio_type();
            if("douban".equals(tvAudioBean.getAudio_source())){
                //豆瓣歌曲按music处理
                this.currentAudioType="music";
            }
            // Any of the three conditions unlocks paging, previous and next, and the play-mode
            // view. The inner branch then chooses between douban controls and loop/random
            // controls.
            if(tvPlayBean.getDouban_info()!=null||"music".equals(currentAudioType)||startFromCollection) {
                songInfoPager.setCouldScroll(true);//放开了向左滑动
                favOrLastSongView.setEnabled(true);
                guessOrPlayModeView.setVisibility(View.VISIBLE);
                guessOrPlayModeView.setEnabled(true);
                nextSongImage.setEnabled(true);
                playTimeSeekBar.setVisibility(View.VISIBLE);
                if ("douban".equals(tvAudioBean.getAudio_source())&&!startFromCollection) {
                    guessOrPlayModeView.setState("DoubanDislike");

                    // Pause and seekprogress updates skip this block, so the favorite icon the
                    // user set survives. The favorite state shown depends only on whether
                    // auto-login is on.
                    if (!"seekprogress".equals(tvPlayBean.getAction_type())&&!"pause".equals(tvPlayBean.getAction_type())) {
                        if (DouBanSessionManager.getInstance().isAutoLogin()) {
                            favOrLastSongView.setState("StateHadFavored");
                        } else {
                            favOrLastSongView.setState("StateCouldFavor");
                        }
                        playTimeSeekBar.setEnabled(false);
                    }

                } else {
                    // Radio reached through a collection or douban info keeps its controls, but
                    // still shows N/A times and hides the seek bar.
                    if("radio".equals(currentAudioType)){
                        playTimeSeekBar.setVisibility(View.INVISIBLE);
                        String na=ResourceUtils.getString2(R.string.na_time);
                        playedTimeView.setText(na);
                        durationView.setText(na);
                    } else{
                        playTimeSeekBar.setThumb(PlaybackHelper.getDrawable(R.drawable.white_circle_thumb));
                        playTimeSeekBar.setEnabled(true);
                    }
                    this.favOrLastSongView.setState("StateLastSong");//点击播放上一首
                    if(randomMode){
                        guessOrPlayModeView.setState("PlayModeRandom");
                    }else{
                        guessOrPlayModeView.setState("PlayModeLoop");
                    }
                }
            }else if("radio".equals(currentAudioType)){
                songInfoPager.setCouldScroll(false);
                guessOrPlayModeView.setVisibility(View.INVISIBLE);
                playTimeSeekBar.setVisibility(View.INVISIBLE);
                favOrLastSongView.setState("StateLastSong");
                favOrLastSongView.setEnabled(false);
                nextSongImage.setEnabled(false);
                String na=ResourceUtils.getString2(R.string.na_time);
                playedTimeView.setText(na);
                durationView.setText(na);
            }

            if ("pause".equals(tvPlayBean.getAction_type())) {
                setPlayingState(false);
            } else {
                setPlayingState(true);
            }
        }
    }

    /**
     * 重置播放状态
     */
    private void resetPlayState() {
        Log.d(TAG, "resetPlayState");
        this.songInfoAdapter.setAudioList(PlaybackHelper.getDefaultPlaylist());
        this.miniAvatarView.setImageResource(R.drawable.music_mini_bar_default);
        this.titleView.setText(ResourceUtils.getString2(R.string.music_play_default_title));
        this.subTitleView.setText(ResourceUtils.getString2(R.string.music_play_default_sub_title));
        this.songSourceView.setText("");
        this.playedTimeView.setText("0:00");
        this.durationView.setText("0:00");
        this.playTimeSeekBar.setProgress(0);
        setPlayingState(false);
        this.favOrLastSongView.setState("StateLastSong");
        guessOrPlayModeView.setState("PlayModeRandom");
        this.albumImageView.setImageURI("res://drawable/2130837806", Boolean.valueOf(false));
        this.backImageView.setImageURI("res://drawable/2130837806", true,BLUR_SCALE,BLUR_RADIUS);

    }


    @Override
    public void onFragmentChosen(DetailListFragment listFragment, MusicSearchFragment searchFragment) {
        if (listFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(searchFragment);
            transaction.replace(R.id.categoryLayout, listFragment);
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onLogin(DouBanUser douBanUser) {
        fmListAdapter.setData(FMHelper.buildFmList());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        Log.d(TAG, "onPageSelected,position="+position);
        if(position==PlaybackHelper.getCurrentAudioIndex()){
            Log.d(TAG, "onPageSelected-->do nothing now");
        }else{
            Log.d(TAG, "onPageSelected-->playSpecificSong");
            PlaybackHelper.playSpecificSong(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Fills the title, the subtitle and the source label. FMHelper derives the last two from the
     * bean.
     */
    private void bindAudioInfo(TVAudioBean audioBean) {
        this.titleView.setText(audioBean.getName());
        this.subTitleView.setText(FMHelper.getAudioSubtitle(audioBean));
        this.songSourceView.setText(FMHelper.getAudioSourceName(audioBean));
    }

    /**
     * 播放进度改变
     */
    private SeekBar.OnSeekBarChangeListener playProgressListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.d(TAG,"onProgressChanged fromUser"+fromUser+" progress"+progress);
            seekProgress =progress;
            if(fromUser) {
                seekToProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStartTrackingTouch");
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTrackingTouch,seekProgress:" + seekProgress);
            ZenrevoDevice connectedDevice= DeviceHelper.getConnectedDevice();
            if(connectedDevice==null){
                return;
            }
            String seekProgressRequestParams= FMHelper.buildSeekProgressRequest(seekProgress,playTimeSeekBar.getMax());
            if(!TextUtils.isEmpty(seekProgressRequestParams)) {
                TvApi.getService().sendAction(connectedDevice.getIp(), String.valueOf(12321), "fm_audio", seekProgressRequestParams)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "request progress-->onError,err msg:"+e.getMessage());
                    }

                    @Override
                    public void onNext(Object o) {
                        BasicTVResponse tvResponse=(BasicTVResponse)o;
                        handleResponse(tvResponse);
                    }

                    public void handleResponse(BasicTVResponse tvResponse){
                        Log.d(TAG, "request progress-->onNext");
                    }
                });
            }
        }
    };

    /**
     * Holds the latest progress, already mapped, to send when the drag ends.
     */
    private int seekProgress = 0;//拖动时的进度值

    /**
     * Truncates to an int. A max of 1000 gives 20, and any max below 50 gives 0, so those bars use
     * no end margin.
     */
    private int getProgressStep() {
        return (int) (playTimeSeekBar.getMax()* PROGRESS_STEP_RATIO);
    }

    /**
     * 设置播放进度：将progress按比例映射到[progressStep, max-progressStep]区间，避免滑块贴边
     * @param progress 实际播放进度
     */
    private void seekToProgress(int progress) {
        this.playTimeSeekBar.setProgress(progress);
        int progressStep = getProgressStep();
        float calculatedProgress = progressStep + (1.0f - 2.0f * progressStep / playTimeSeekBar.getMax()) * progress;
        this.playTimeSeekBar.setProgress((int)calculatedProgress);
    }

    /**
     * Captured when a volume drag starts. Each change during that drag passes it to
     * PlaybackHelper.setVolume together with the new progress.
     */
    private int soundStartProgress;
    private SeekBar.OnSeekBarChangeListener soundSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags change the volume. Programmatic updates, such as loadVolume in
            // initData, send nothing.
            if(fromUser){//调节音量
                PlaybackHelper.setVolume(progress,soundStartProgress,soundSeekBar);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStartTrackingTouch");
            soundStartProgress=seekBar.getProgress();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Log.d(TAG, "onStopTrackingTouch");
        }
    };


    /**
     * Shows the search query as the title. A null query, or a call before the title view exists,
     * is ignored.
     */
    @Override
    public void onQueryChanged(String query) {
        if(query!=null&&actionTitleView!=null){
            actionTitleView.setText(query);
        }
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "onCategoryFragDetach");
        actionTitleView.setText(ResourceUtils.getString2(R.string.seperate_audio));
    }
}
