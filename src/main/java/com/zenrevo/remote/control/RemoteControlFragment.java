/*
 * Turns button taps, touch-panel taps and moves, and volume presses into key codes sent through
 * RemoteCommands.sendKey. Most are followed by a vibration, which runs only when the feedback
 * preference written by a SwitchItemView is on and the action is not automatic. A play-info bar
 * follows FMPlayManager's TvPlayCallback and EventBus connection and seek events, and
 * playInfoClosed remembers when the user hid it. A screen-dim wake lock is held while the fragment
 * is resumed or MainActivity reports page 1. EventBus, the play manager and the page listener are
 * registered as the view is created and removed together in onDestroyView.
 */
package com.zenrevo.remote.control;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.activity.MainActivity;
import com.zenrevo.remote.base.callback.ViewCallback;
import com.zenrevo.remote.base.fm.RemoteCommands;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote2.base.view.ContinuousActionImageView;
import com.zenrevo.remote.base.view.SwitchItemView;
import com.zenrevo.remote.control.screenshot.ScreenshotFragment;
import com.zenrevo.remote.control.view.TouchPanelLayout;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.fm.FMListActivity;
import com.zenrevo.remote.fm.FMPlayManager;
import com.zenrevo.remote.fm.model.ProgressBean;
import com.zenrevo.remote.fm.model.SeekProgressEvent;
import com.zenrevo.remote.fm.tvplay.TvPlayCallback;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.midware.connect.WhaleKey;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.util.PreferenceUtil;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.remote.util.VibrationHelper;
import com.zenrevo.remote2.base.helper.BILogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlFragment extends Fragment implements MainActivity.PageSelectListener,ViewCallback,
        ContinuousActionImageView.OnActionDownListener, TouchPanelLayout.OnTouchPanelEventListener, TvPlayCallback {
    private static final String TAG = RemoteControlFragment.class.getSimpleName();
    private static final long VIBRATE_DURATION = 100;
    /**
     * Length in milliseconds of the arrow's slide in animateArrow.
     */
    private static final int ANIMATION_DURATION = 400;

    @BindView(R.id.middleLayout)
    TouchPanelLayout touchPanelLayout;

    @BindView(R.id.screenCapBtn)
    ImageView screenCapBtn;

    @BindView(R.id.centerArrowImageView)
    ImageView centerArrowImageView;

    @BindView(R.id.soundUpImageView)
    ContinuousActionImageView soundUpImageView;

    @BindView(R.id.soundDownImageView)
    ContinuousActionImageView soundDownImageView;

    @BindView(R.id.playInfoView)
    View playInfoView;

    @BindView(R.id.playInfoTv)
    TextView playInfoTv;

    private PowerManager.WakeLock wakeLock;

    /**
     * Slide distances for the center arrow in animateArrow, sideways and up or down. Both stay 0
     * until the first layout pass fills them in.
     */
    private int horizontalDistance;
    private int verticalDistance;

    /**
     * Set when the user closes the play-info bar, so seek events keep it hidden. Only
     * updatePlayInfo clears it, for an action type other than pause or seekprogress.
     */
    private boolean playInfoClosed = false;

    public static RemoteControlFragment newInstance() {
        RemoteControlFragment fragment = new RemoteControlFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote_control, container, false);
        ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FMPlayManager.getInstance().addListener(this);
        touchPanelLayout.setOnTouchPanelEventListener(this);
        soundDownImageView.setOnActionDownListener(this);
        soundUpImageView.setOnActionDownListener(this);
        soundDownImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        soundUpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        touchPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (horizontalDistance <= 0) {
                    // Half the panel width, minus the arrow's left margin and half the arrow
                    // width. For example, a panel 600 wide, a margin of 40 and an arrow 80 wide
                    // give 300 - 40 - 40 = 220. This runs only while the stored value is not
                    // positive.
                    horizontalDistance = touchPanelLayout.getMeasuredWidth() / 2 - ResourceUtils.getDimension(R.dimen.arrow_left_margin) - centerArrowImageView.getMeasuredWidth() / 2;
                    verticalDistance = touchPanelLayout.getMeasuredHeight() / 2 - ResourceUtils.getDimension(R.dimen.arrow_top_margin) - centerArrowImageView.getMeasuredHeight() / 2;
                }
                Log.d(TAG, "horizonDistance=" + horizontalDistance + ",verticalDistance=" + verticalDistance);
                // removeOnGlobalLayoutListener exists only from API 16, so older versions keep the
                // listener attached; the guard above stops recomputation once the distance is
                // positive.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    touchPanelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Requested only after this fragment was added as the play manager's listener at the top
        // of this method.
        FMPlayManager.getInstance().requestPlayingInfo();
        PowerManager powerManager = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // Created here but acquired only in onResume or on a page change. The null checks in
        // acquireWakeLock and releaseWakeLock cover calls made before this point.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        // The host must be a MainActivity; for any other activity the cast fails.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.addPageSelectListener(this);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Undoes the three registrations made in onCreateView and onViewCreated, so no callback
        // reaches a destroyed view.
        FMPlayManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        ((MainActivity)getActivity()).removePageSelectListener(this);
    }

    /**
     * 关闭电视
     */
    @OnClick(R.id.closeTvBtn)
    public void shutTv() {
        RemoteCommands.sendKey(WhaleKey.Key_Power);
        vibrate();
    }

    /**
     * 屏幕截屏
     */
    @OnClick(R.id.screenCapBtn)
    public void screenCap() {
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_SCREENSHOT,null);
        // The screenshot fragment is tagged with this class's TAG inside screenLayout, so this
        // lookup tells a first press from a later one.
        if (getFragmentManager().findFragmentByTag(TAG) == null) {
            ScreenshotFragment screenshotFragment = ScreenshotFragment.newInstance(this);
            getFragmentManager().beginTransaction().replace(R.id.screenLayout, screenshotFragment, TAG).commit();
            vibrate();
            // Re-enabled only by showError or refresh, the ViewCallback methods below.
            screenCapBtn.setEnabled(false);
        } else {
            ScreenshotFragment screenshotFragment = (ScreenshotFragment) getFragmentManager().findFragmentByTag(TAG);
            // On a later press the button is disabled and the device vibrates only when
            // startScreenAction returns true.
            if (screenshotFragment.startScreenAction()) {
                screenCapBtn.setEnabled(false);
                vibrate();
            }
        }
    }


    /**
     * 返回主页
     */
    @OnClick(R.id.toHomeBtn)
    public void backToHome() {
        RemoteCommands.sendKey(WhaleKey.Key_Home);
        vibrate();
    }

    /**
     * 返回
     */
    @OnClick(R.id.backBtn)
    public void back() {
        RemoteCommands.sendKey(WhaleKey.Key_Back);
        vibrate();
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_BACK,null);
    }

    /**
     * 菜单键
     */
    @OnClick(R.id.menuBtn)
    public void showMenu() {
        RemoteCommands.sendKey(WhaleKey.Key_Menu);
        vibrate();
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_MENU,null);
    }

    @OnClick(R.id.closePlayInfoBtn)
    public void closePlayInfo() {
        playInfoClosed = true;
        playInfoView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.playInfoTv)
    public void playMusic() {
        ZenrevoTv connectedTv = TvHelper.getConnectedTv();
        // The FM list opens only for a connected TV whose device type is "sphinx"; for any other
        // device, or none, the tap does nothing.
        if (connectedTv != null && "sphinx".equals(connectedTv.getDeviceType())) {
            Intent intent = new Intent(getActivity(), FMListActivity.class);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressBean progress) {
        Log.d(TAG, "onEvent,position:" + progress.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(DeviceConnectEvent event) {
        Log.d(TAG, "onConnectEvent,eventType:" + event.getState());
        // State 1 shows the bar with the tap-to-play prompt for a "sphinx" device and hides it for
        // any other. State 3 hides it, and other states leave it as it is.
        if (event.getState() == 1) {
            if ("sphinx".equals(event.getDevice().getDeviceType())) {
                playInfoView.setVisibility(View.VISIBLE);
                playInfoTv.setText(ResourceUtils.getString(R.string.click_to_play_music));
                FMPlayManager.getInstance().requestPlayingInfo();
            } else {
                playInfoView.setVisibility(View.INVISIBLE);
            }
        } else if (event.getState() == 3) {
            playInfoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onMove(int direction, boolean isAutoMove) {
        Log.d(TAG, "onMove,dir=" + direction+",isAutoMove:"+isAutoMove);
        // Key_Center is the default, so a direction outside 1 to 4 still sends a center key but
        // runs no animation.
        WhaleKey whaleKey = WhaleKey.Key_Center;
        switch (direction) {
            case 1:
                whaleKey = WhaleKey.Key_Left;
                animateArrow(centerArrowImageView, 180, -horizontalDistance, 0);
                break;
            case 2:
                whaleKey = WhaleKey.Key_Right;
                animateArrow(centerArrowImageView, 0, horizontalDistance, 0);
                break;
            case 3:
                whaleKey = WhaleKey.Key_Up;
                // Direction 3 sends Key_Up and turns the arrow to 270 degrees. It then slides the
                // arrow up by verticalDistance, a negative y.
                animateArrow(centerArrowImageView, 270, 0, -verticalDistance);
                break;
            case 4:
                whaleKey = WhaleKey.Key_Down;
                animateArrow(centerArrowImageView, 90, 0, verticalDistance);
                break;
            default:
                break;
        }
        RemoteCommands.sendKey(whaleKey);
        // Moves with isAutoMove set still send their key but do not vibrate.
        vibrateIfEnabled(isAutoMove);
    }

    @Override
    public void onTap() {
        Log.d(TAG, "onSingleTap");
        RemoteCommands.sendKey(WhaleKey.Key_Center);
        vibrate();
    }

    @Override
    public void onAction(View view, boolean isAutoMove) {
        // Only the two volume views are handled and any other id is ignored. The key is sent on
        // every call, but the vibration runs only when isAutoMove is false.
        switch (view.getId()) {
            case R.id.soundUpImageView:
                RemoteCommands.sendKey(WhaleKey.Key_Volume_Up);
                if (!isAutoMove) {
                    vibrate();
                }
                break;
            case R.id.soundDownImageView:
                RemoteCommands.sendKey(WhaleKey.Key_Volume_Down);
                if (!isAutoMove) {
                    vibrate();
                }
                break;
        }
    }

    @Override
    public void onTvPlayed(TVPlayBean tvPlayBean) {
        Log.d(TAG, "updateTVPlayBean");
        updatePlayInfo(tvPlayBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekProgressEvent(SeekProgressEvent event) {
        Log.d(TAG, "onSeekProgressEvent");
        // A seek event shows the bar again unless the user closed it.
        if (playInfoClosed) {
            playInfoView.setVisibility(View.INVISIBLE);
        } else {
            playInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress(float progress) {

    }

    @Override
    public void showError(String msg) {
        // Re-enables the screenshot button that screenCap disabled.
        screenCapBtn.setEnabled(true);

    }

    @Override
    public void refresh() {
        screenCapBtn.setEnabled(true);
    }


    private void updatePlayInfo(TVPlayBean tvPlayBean) {
        if (tvPlayBean == null) {
            // With no play info yet, the bar shows the tap-to-play prompt.
            playInfoView.setVisibility(View.VISIBLE);
            playInfoTv.setText(ResourceUtils.getString(R.string.click_to_play_music));
        } else {
            // Picks the current track from the audio list by audio_index, none when it is out of
            // range.
            int audioIndex = tvPlayBean.getAudio_index();
            TVAudioBean audio = (audioIndex >= 0 && audioIndex < tvPlayBean.getAudios().size()) ? tvPlayBean.getAudios().get(audioIndex) : null;
            if (audio == null) {
                playInfoView.setVisibility(View.INVISIBLE);
            } else if (!"pause".equals(tvPlayBean.getAction_type()) && !"seekprogress".equals(tvPlayBean.getAction_type())) {
                // pause and seekprogress leave the bar and playInfoClosed untouched. Any other
                // action reopens the bar, even after the user closed it, and shows the track name.
                playInfoClosed = false;
                playInfoView.setVisibility(View.VISIBLE);
                Log.d(TAG, "audioBean.getName():" + audio.getName());
                playInfoTv.setText(ResourceUtils.getString(R.string.current_play_info, audio.getName()));
            }
        }
    }


    /**
     * 震动
     */
    private void vibrate() {
        vibrateIfEnabled(false);
    }

    private void vibrateIfEnabled(boolean isAutoMove) {
        // Needs both the feedback preference and a non-automatic action; vibrate() always passes
        // false, so it depends on the preference alone.
        if (isVibrateEnabled() && !isAutoMove) {
            VibrationHelper.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * 判断震动反馈是否已开启
     * @return 震动功能已开启则返回true，否则返回false
     */
    private boolean isVibrateEnabled() {
        // Reads the flag stored under SwitchItemView.TAG, keyed by the vibrate_feedback_mode
        // string. A SwitchItemView given that string as its preference key writes there.
        return PreferenceUtil.getBoolean(SwitchItemView.TAG, ResourceUtils.getString(R.string.vibrate_feedback_mode),false);
    }

    private void animateArrow(final ImageView arrowImageView, final float rotate, int destX, int destY) {
        // Passing false lets each child keep its own timing. The fade comes from a resource, while
        // the slide uses ANIMATION_DURATION.
        AnimationSet animationSet = new AnimationSet(false);
        Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_fade_anim);
        Animation animation;
        // Only one axis moves: a nonzero destX wins, otherwise the slide is vertical by destY.
        if (destX != 0) {
            animation = new TranslateAnimation(0, destX, 0, 0);
        } else {
            animation = new TranslateAnimation(0, 0, 0, destY);
        }
        animation.setDuration(ANIMATION_DURATION);

        animationSet.addAnimation(alphaAnim);
        animationSet.addAnimation(animation);
        // Without fill-after, the arrow jumps back to its starting place when the animation ends.
        animationSet.setFillAfter(false);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The rotation is a view property, not part of the animation, so it stays on the
                // arrow after the slide until the next move sets another angle.
                arrowImageView.setRotation(rotate);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        arrowImageView.startAnimation(animationSet);
    }

    @Override
    public void onResume() {
        super.onResume();
        acquireWakeLock();
    }

    @Override
    public void onPause() {
        super.onPause();
        releaseWakeLock();
    }

    public void acquireWakeLock() {
        // Wake locks count acquires by default, so checking isHeld keeps at most one acquire
        // outstanding and a single release frees it.
        if (wakeLock != null && !wakeLock.isHeld()) {
            Log.e(TAG,"acquireWakeLock");
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            Log.d(TAG,"releaseWakeLock");
            wakeLock.release();
        }
    }

    @Override
    public void onPageSelected2(int position) {
        // The lock is held only while MainActivity reports page 1 selected, and released for every
        // other page.
        if (position == 1) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }
}
