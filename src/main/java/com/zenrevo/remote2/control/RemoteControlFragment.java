/*
 * Runs the main remote-control screen, turning touch-panel gestures and the Home, Back, Menu,
 * power and volume buttons into key codes sent through RemoteCommands, with optional vibration
 * read from preferences. The screen-capture button hosts a ScreenshotFragment or
 * ScreenRedcordingFragment in screenLayout and stays disabled until onComplete or onFailure
 * re-enables it. A play-info bar follows FM playback through the FMManager listener and EventBus
 * events. An optional voice button starts or sends voice only after the RECORD_AUDIO permission
 * check. Registrations made while creating the view are undone in onDestroyView, and a screen-dim
 * wake lock follows resume, pause and page changes.
 */
package com.zenrevo.remote2.control;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.base.callback.DownloadListener;
import com.zenrevo.remote2.base.event.ValueEvent;
import com.zenrevo.remote2.base.helper.BILogHelper;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.base.helper.MediaFileHelper;
import com.zenrevo.remote2.base.helper.RemoteCommands;
import com.zenrevo.remote2.base.view.ContinuousActionImageView;
import com.zenrevo.remote2.base.view.SwitchItemView;
import com.zenrevo.remote2.control.screenshot.ScreenRedcordingFragment;
import com.zenrevo.remote2.control.screenshot.ScreenshotFragment;
import com.zenrevo.remote2.control.view.FocusPopupWindow;
import com.zenrevo.remote2.control.view.ScreenCapView;
import com.zenrevo.remote2.control.view.TouchPanelLayout;
import com.zenrevo.remote2.control.view.VoiceBotton;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoiceAction;
import com.zenrevo.remote2.core.model.voice.ZenrevoVoiceFormat;
import com.zenrevo.remote2.core.voice.VoiceViewController;
import com.zenrevo.remote2.core.voice.ZenrevoVoiceHelper;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.device.event.DeviceConnectEvent;
import com.zenrevo.remote2.fm.FMListActivity;
import com.zenrevo.remote2.fm.FMManager;
import com.zenrevo.remote2.fm.play.TVPlayListener;
import com.zenrevo.remote2.fm.value.IdValue;
import com.zenrevo.remote2.fm.value.SeekProgressEvent;
import com.zenrevo.remote.midware.bean.tv.TVAudioBean;
import com.zenrevo.remote2.midware.bean.tv.TVPlayBean;
import com.zenrevo.remote.util.PreferenceUtil;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.remote.util.VibrationHelper;
import com.zenrevo.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlFragment extends Fragment implements MainActivity.PageSelectListener, DownloadListener, ContinuousActionImageView.OnActionDownListener, TouchPanelLayout.TouchListener,TVPlayListener {
    private static final long VIBRATE_DURATION = 100;
    private static final String TAG = RemoteControlFragment.class.getSimpleName();
    /**
     * Length in milliseconds of the arrow's translation in startArrowAnimation.
     */
    private static final int ANIMATION_DURATION = 400;
    /**
     * The two request codes record which voice step waits on the permission: REQUEST_RECORD_AUDIO
     * continues with startVoice and REQUEST_STOP_RECORD_AUDIO continues with startSending once the
     * user grants it.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x42;
    private static final int REQUEST_STOP_RECORD_AUDIO = 0x43;

    @BindView(R.id.middleLayout)
    TouchPanelLayout touchPanelLayout;

    @BindView(R.id.soundDownImageView)
    ContinuousActionImageView soundDownImageView;

    @BindView(R.id.soundUpImageView)
    ContinuousActionImageView soundUpImageView;

    @BindView(R.id.screenCapBtn)
    ScreenCapView screenCapView;

    @BindView(R.id.indicateMaskView)
    View indicateMaskView;
    @BindView(R.id.indicateView)
    ImageView indicateView;

    @BindView(R.id.centerArrowImageView)
    ImageView centerArrowImageView;

    @BindView(R.id.playInfoView)
    View playInfoView;

    @BindView(R.id.playInfoTv)
    TextView playInfoTv;

    /**
     * Non-null only while a focus popup exists; its dismiss listener sets it back to null, so
     * showFocusView can build a fresh one next time.
     */
    private FocusPopupWindow focusPopupWindow;

    private View rootView;
    /**
     * Pixel distance from the arrow's centred position to the left margin; verticalDistance is the
     * same for the top margin. Both are set once after the first layout and stay 0 if onMove runs
     * earlier.
     */
    private int horizonDistance;
    private int verticalDistance;
    /**
     * Set by the close button so seek events keep the bar hidden; a later non-paused play update
     * clears it and shows the bar again.
     */
    private boolean playInfoClosed = false;
    /**
     * Chooses both the layout inflated in onCreateView and whether the voice button is wired, so
     * it must be set before the view is created.
     */
    private boolean voiceEnabled;
    private VoiceBotton voiceButton;

    private VoiceViewController voiceManager;

    /**
     * Created in onViewCreated; until then it is null, and both wake-lock helpers check for that.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Filled lazily from ZenrevoVoiceHelper.getInstance() by every voice path before it is used.
     */
    private ZenrevoVoiceHelper voiceRecognizer;


    public static RemoteControlFragment newInstance() {
        return new RemoteControlFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is fixed at inflation time; changing voiceEnabled later does not swap it.
        rootView = inflater.inflate(voiceEnabled ? R.layout.remote2_fragment_remote_control_with_voice : R.layout.remote2_fragment_remote_control, container, false);
        ButterKnife.bind(this, rootView);
        // Paired with the unregister in onDestroyView, so EventBus subscriptions last only as long
        // as the view.
        EventBus.getDefault().register(this);

        return rootView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FMManager.getInstance().addListener(this);
        touchPanelLayout.setOnTouchPanelEventListener(this);
        soundDownImageView.setOnActionDownListener(this);
        soundUpImageView.setOnActionDownListener(this);
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        // Devices that report isFMDevice get an interval of 250 on both volume buttons; other
        // devices keep the views' default.
        if (device != null && device.isFMDevice()){
            soundDownImageView.setInterval(250);
            soundUpImageView.setInterval(250);
        }
        soundDownImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        soundUpImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Measured sizes are 0 until the first layout pass, so the arrow distances are computed in
        // this callback rather than directly.
        touchPanelLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Log.d(TAG, "touchPanelLayout.getMeasuredWidth()=" + touchPanelLayout.getMeasuredWidth() + ",getMeasuredHeight()=" + touchPanelLayout.getMeasuredHeight());
                Log.d(TAG, "centerArrowImageView.getMeasuedWidth()=" + centerArrowImageView.getMeasuredWidth() + ",getMeasuredHeight()=" + centerArrowImageView.getMeasuredHeight());

                // Keeps the first positive result, so later layouts do not recompute it.
                if (horizonDistance <= 0) {
                    // Example: a 1080 px wide panel, a 60 px left margin and a 120 px wide arrow
                    // give 540 - 60 - 60 = 420 px.
                    horizonDistance = touchPanelLayout.getMeasuredWidth() / 2 - ResourceUtils.getDimensionPixelSize2(R.dimen.arrow_left_margin) - centerArrowImageView.getMeasuredWidth() / 2;
                    verticalDistance = touchPanelLayout.getMeasuredHeight() / 2 - ResourceUtils.getDimensionPixelSize2(R.dimen.arrow_top_margin) - centerArrowImageView.getMeasuredHeight() / 2;
                }
                Log.d(TAG, "horizonDistance=" + horizonDistance + ",verticalDistance=" + verticalDistance);
                // removeOnGlobalLayoutListener exists only from API 16; on older versions the
                // listener stays attached, and the check above stops it recomputing once the
                // values are positive.
                if (Build.VERSION.SDK_INT > 15) {
                    touchPanelLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        // Asks for the current playback so onTVPlay can fill the play-info bar as soon as
        // possible.
        FMManager.getInstance().requestPlayingInfo();

        // 10000 matches the 10 * 1000L recording length requested in startScreenRecord.
        screenCapView.setCricleAnimateDuration(10000);
        screenCapView.setListener(new ScreenCapView.ScreenCapListener() {
            @Override
            public void onShortClick() {
                Log.d(TAG, "onShortClick");
                BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_SCREENSHOT, null);
                takeScreenshot();
            }

            @Override
            public void onLongPressStart() {
                Log.d(TAG, "onLongClickStart");
                startScreenRecord();
            }

            @Override
            public void onLongPressEnd() {
                Log.d(TAG, "onLongClickEnd");
                // The button stays disabled until the recording fragment reports onComplete or
                // onFailure.
                screenCapView.setEnabled(false);
                stopScreenRecord();
            }
        });

        indicateMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideIndication();
            }
        });

        showIndicationIfFirst();

        // Short press toggles recognition, long press shows the listening view, and release hides
        // it and stops the voice.
        if (voiceEnabled){
            voiceButton = (VoiceBotton) rootView.findViewById(R.id.voiceBtn);
            voiceManager = VoiceViewController.getInstance(getActivity());
            voiceManager.setContext(getContext());
            voiceButton.setListener(new VoiceBotton.VoiceListener() {
                @Override
                public void onVoiceStart() {
                    toggleVoiceRecognition();
                    BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_VOICE,null);
                }

                @Override
                public void onVoiceLongPress() {
                    voiceManager.showListening();
                    BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_VOICE_LONG,null);
                }

                @Override
                public void onVoiceEnd() {
                    voiceManager.hideListening();
                    stopVoiceRecognition();
                }
            });
        }
        // The host must be a MainActivity, because it is cast to register this fragment as a page
        // listener; getContext() must be non-null here.
        this.wakeLock = ((PowerManager)getContext().getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
        ((MainActivity)getActivity()).addPageListener(this);
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "onDestroyView");
        super.onDestroyView();
        // Dismissing the popup here keeps it from outliving the view; the dismiss listener then
        // clears the field.
        if (focusPopupWindow != null && focusPopupWindow.isShowing()) {
            focusPopupWindow.dismiss();
        }
        if (voiceManager!=null){
            voiceManager.hideListening();
        }
        // This and the next two calls undo the FMManager, EventBus and page-listener registrations
        // made in onCreateView and onViewCreated.
        FMManager.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
        ((MainActivity)getActivity()).removePageListener(this);
    }
    @OnClick(R.id.shutTv)
    public void shutTv(){
        // Sent as a short press, like the other buttons, followed by the usual vibration check.
        RemoteCommands.sendControl(26,false);
        performKeyFeedback();
    }

    /**
     * A ScreenshotFragment already attached is reused, and the button is disabled only if
     * startScreenAction reports that it started. Otherwise a new fragment replaces screenLayout
     * and the button is disabled at once. In both cases onComplete or onFailure re-enables it.
     */
    public void takeScreenshot() {
        String downloadUrl = MediaFileHelper.getScreenshotUrl(DeviceHelper.getConnectedDevice());
        String destPath = MediaFileHelper.createFilePath("screenshot.png");
        if (getFragmentManager().findFragmentByTag(ScreenshotFragment.TAG) == null) {
            ScreenshotFragment fragment = new ScreenshotFragment();
            fragment.setCallback(this);
            fragment.setDownloadInfo(downloadUrl, destPath);
            getFragmentManager().beginTransaction().replace(R.id.screenLayout, fragment, ScreenshotFragment.TAG).commit();
            screenCapView.setEnabled(false);
            performKeyFeedback();
        } else {
            ScreenshotFragment fragment = (ScreenshotFragment) (getFragmentManager().findFragmentByTag(ScreenshotFragment.TAG));
            fragment.setCallback(this);
            fragment.setDownloadInfo(downloadUrl, destPath);
            if (fragment.startScreenAction()) {
                screenCapView.setEnabled(false);
                performKeyFeedback();
            }
        }
    }


    public void startScreenRecord() {
        // Requests a recording of 10 * 1000L = 10000 ms from the connected device's URL.
        String downloadUrl = MediaFileHelper.getScreenrecordUrl(DeviceHelper.getConnectedDevice(), 10 * 1000L);
        String destPath = MediaFileHelper.createFilePath("screenrecord.mp4");
        ScreenRedcordingFragment fragment = (ScreenRedcordingFragment) getFragmentManager().findFragmentByTag(ScreenRedcordingFragment.TAG);
        if (fragment != null) {
            // Any earlier recording fragment is removed first, so the fresh one starts with clean
            // state; commitAllowingStateLoss lets this run even after state has been saved.
            getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragment = new ScreenRedcordingFragment();
        getFragmentManager().beginTransaction().replace(R.id.screenLayout, fragment, ScreenRedcordingFragment.TAG).commit();
        // Setting the callback and download info right after commit works because commit only
        // schedules the transaction, so the fragment has these values before its lifecycle starts.
        fragment.setCallback(this);
        fragment.setDownloadInfo(downloadUrl, destPath);
    }

    public void stopScreenRecord() {
        // If no recording fragment is attached, this only logs and returns.
        Fragment tempFragment = getFragmentManager().findFragmentByTag(ScreenRedcordingFragment.TAG);
        if (tempFragment == null) {
            Log.w(TAG, "stopScreenRecord, can not find fragment!");
            return;
        }

        ((ScreenRedcordingFragment) tempFragment).stopRecording();
    }

    public void showFocusView() {
        Log.d(TAG, "showFocusingView");
        // Allows at most one popup at a time; it is shown centred over rootView.
        if (focusPopupWindow != null && focusPopupWindow.isShowing()) {
            Log.w(TAG, "showFocusingView, popWindow is showing");
            return;
        }
        focusPopupWindow = new FocusPopupWindow(getActivity());
        focusPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                focusPopupWindow = null;
            }
        });
        focusPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    @OnClick(R.id.btnHome)
    public void backToHome() {
        RemoteCommands.sendControl(KeyEvent.KEYCODE_HOME, false);
        performKeyFeedback();
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_HOME,null);
    }

    /**
     * Returning true consumes the long click, so the short-click handler for Home does not also
     * fire.
     */
    @OnLongClick(R.id.btnHome)
    public boolean longClickHome(){
        RemoteCommands.sendControl(KeyEvent.KEYCODE_HOME, true);
        performKeyFeedback();
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_HOME_LONG,null);
        return true;
    }

    @OnClick(R.id.btnBack)
    public void back() {
        RemoteCommands.sendControl(KeyEvent.KEYCODE_BACK, false);
        performKeyFeedback();
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_BACK,null);
    }


    @OnClick(R.id.btnMenu)
    public void showMenu() {
        RemoteCommands.sendControl(KeyEvent.KEYCODE_MENU, false);
        performKeyFeedback();
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_MENU,null);
    }

    @OnLongClick(R.id.btnMenu)
    public boolean longClickMenu(){
        RemoteCommands.sendControl(KeyEvent.KEYCODE_MENU, true);
        performKeyFeedback();
        BILogHelper.logEvent(BILogHelper.BIEventType.CONTROL_KEY_MENU_LONG,null);
        return true;
    }

    /**
     * INVISIBLE hides the bar but keeps its layout space.
     */
    @OnClick(R.id.playInfoCloseTv)
    public void closePlayInfo(){
        playInfoClosed = true;
        playInfoView.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.playInfoLayout)
    public void playMusic(){
            // Only FM devices open the FM list; for other devices the tap does nothing.
            ZenrevoDevice zenrevoDevice = DeviceHelper.getConnectedDevice();
            if(zenrevoDevice != null && zenrevoDevice.isFMDevice()){
                Intent intent = new Intent(getActivity(), FMListActivity.class);
                startActivity(intent);
            }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IdValue idValue) {
        Log.d(TAG, "onEvent,position:" + idValue.getValue());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(DeviceConnectEvent event){
        Log.d(TAG, "onConnectEvent,eventType:" + event.getEventType());
        // Event type 1 shows the bar with the play prompt for FM devices and re-requests play
        // info, and hides it for other devices. Type 3 hides it, and other types change nothing.
        if (event.getEventType() == 1){
            if (event.getDevice().isFMDevice()){
                playInfoView.setVisibility(View.VISIBLE);
                playInfoTv.setText(ResourceUtils.getString2(R.string.click_to_play_music));
                FMManager.getInstance().requestPlayingInfo();
            }else{
                playInfoView.setVisibility(View.INVISIBLE);
            }
        }else if (event.getEventType() == 3){
            playInfoView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onMove(int direction, boolean isLongPress) {
        Log.d(TAG, "onMove,dir=" + direction+",isAutoMove:"+isLongPress);
        int displayVolume = 0;
        boolean movePointer = false;
        // any other direction sends the center key
        int keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
        switch (direction) {
            case 1:
                displayVolume = -horizonDistance;
                movePointer = true;
                keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
                break;
            case 2:
                displayVolume = horizonDistance;
                movePointer = true;
                keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
                break;
            case 3:
                displayVolume = -verticalDistance;
                movePointer = true;
                keyCode = KeyEvent.KEYCODE_DPAD_UP;
                break;
            case 4:
                displayVolume = verticalDistance;
                movePointer = true;
                keyCode = KeyEvent.KEYCODE_DPAD_DOWN;
                break;
        }
        if (movePointer) {
            if (direction == 1) {
                startArrowAnimation(centerArrowImageView, 180, displayVolume, 0);
            } else if (direction == 2) {
                startArrowAnimation(centerArrowImageView, 0, displayVolume, 0);
            } else if (direction == 3) {
                startArrowAnimation(centerArrowImageView, 270, 0, displayVolume);
            } else if (direction == 4) {
                startArrowAnimation(centerArrowImageView, 90, 0, displayVolume);
            }
        }
        RemoteCommands.sendControl(keyCode, false);
        vibrateIfEnabled(isLongPress);
    }


    /**
     * A single tap on the panel is a short centre press; onLongPress sends the same key with the
     * long flag.
     */
    @Override
    public void onClick2() {
        Log.d(TAG, "onSingleTap");
        RemoteCommands.sendControl(KeyEvent.KEYCODE_DPAD_CENTER, false);
        performKeyFeedback();
    }

    @Override
    public void onLongPress() {
        Log.d(TAG, "onLongTap");
        RemoteCommands.sendControl(KeyEvent.KEYCODE_DPAD_CENTER, true);
        performKeyFeedback();
    }

    /**
     * The volume key is sent on every call, but vibration happens only when isAction is false.
     * Views with other ids are ignored.
     */
    @Override
    public void onAction(View view, boolean isAction) {
        switch (view.getId()) {
            case R.id.soundUpImageView: {
                RemoteCommands.sendControl(KeyEvent.KEYCODE_VOLUME_UP, false);
                if (!isAction) {
                    performKeyFeedback();
                }
                break;
            }

            case R.id.soundDownImageView: {
                RemoteCommands.sendControl(KeyEvent.KEYCODE_VOLUME_DOWN, false);
                if (!isAction) {

                    performKeyFeedback();
                }
                break;
            }
        }
    }

    @Override
    public void onTVPlay(TVPlayBean tvPlayBean) {
        Log.d(TAG, "updateTVPlayBean");
        updatePlayInfo(tvPlayBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeekProgressEvent(SeekProgressEvent event){
        Log.d(TAG, "onSeekProgressEvent");
        if (playInfoClosed){
            playInfoView.setVisibility(View.INVISIBLE);
        }else{
            playInfoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(float percent) {

    }

    @Override
    public void onComplete(String filePath) {
        screenCapView.setEnabled(true);
    }

    @Override
    public void onFailure() {
        screenCapView.setEnabled(true);
    }

    /**
     * A null bean shows the play prompt. An audio_index outside the audios list hides the bar; for
     * example, index 2 with 2 audios is out of range. A "pause" action leaves both the bar and
     * playInfoClosed unchanged. Any other action reopens the bar with the track name.
     */
    private void updatePlayInfo(TVPlayBean bean) {
        if (bean == null){
            playInfoView.setVisibility(View.VISIBLE);
            playInfoTv.setText(ResourceUtils.getString2(R.string.click_to_play_music));
        }else{
            int audioIndex = bean.getAudio_index();
            TVAudioBean audioBean = (audioIndex >= 0 && audioIndex < bean.getAudios().size()) ? bean.getAudios().get(audioIndex) : null;
            if (audioBean == null){
                playInfoView.setVisibility(View.INVISIBLE);
            }else {
                if (!"pause".equals(bean.getAction_type())){
                    playInfoClosed = false;
                    playInfoView.setVisibility(View.VISIBLE);
                    Log.d(TAG, "audioBean.getName():"+audioBean.getName());
                    playInfoTv.setText(ResourceUtils.getFormattedString(R.string.current_play_info, audioBean.getName()));
                }
            }
        }
    }

    private void performKeyFeedback() {
        vibrateIfEnabled(false);
    }

    /**
     * Vibrates only when the preference is on and the call is not a repeat from a held gesture.
     */
    private void vibrateIfEnabled(boolean isAutoMove) {
        if (isVibrateFeedbackEnabled() && (!isAutoMove)) {
            VibrationHelper.vibrate(VIBRATE_DURATION);
        }
    }


    /**
     * Reads the switch stored under SwitchItemView.TAG, keyed by the vibrate_feedback_mode string;
     * it is off when never set.
     */
    private boolean isVibrateFeedbackEnabled(){
        return PreferenceUtil.getBoolean(SwitchItemView.TAG, ResourceUtils.getString2(R.string.vibrate_feedback_mode), false);
    }

    /**
     * Moves the arrow along x when left is nonzero, otherwise along y, combined with the fade
     * animation. With fillAfter false the arrow returns to its place when the animation ends. The
     * rotation set at start is a view property, so it persists and the arrow keeps facing the last
     * direction.
     */
    private void startArrowAnimation(final ImageView view, final float rotation, int left, int top) {
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.arrow_fade_anim));
        TranslateAnimation animation;
        if (left != 0) {
            animation = new TranslateAnimation(0, left, 0, 0);
        } else {
            animation = new TranslateAnimation(0, 0, 0, top);
        }
        animation.setDuration(ANIMATION_DURATION);
        animationSet.addAnimation(animation);
        animationSet.setFillAfter(false);
        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setRotation(rotation);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(animationSet);
    }

    private void showIndicationIfFirst() {
        boolean alreadyShown = PreferenceUtil.getBoolean("ControlIndication", "isIndicationShowed");
        // The flag is written before the hint appears, so it shows only on the first run even if
        // the user never taps the mask.
        if (!alreadyShown) {
            PreferenceUtil.put("ControlIndication", "isIndicationShowed", true);
            indicateMaskView.setVisibility(View.VISIBLE);
            screenCapView.showPulse();
            indicateView.setVisibility(View.VISIBLE);
            Animation alphaAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.control_screencap_indication_anim);
            alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            // Starts the fade 200 ms after the animation is started.
            alphaAnim.setStartOffset(200);
            indicateView.setAnimation(alphaAnim);
            alphaAnim.start();
        }
    }

    private void hideIndication() {
        indicateMaskView.setVisibility(View.GONE);
        indicateView.setVisibility(View.GONE);
        screenCapView.hidePulse();
    }

    /**
     * When not sending, it goes through the permission check on the start path, which ends in
     * startVoice; when already sending, it stops.
     */
    private void toggleVoiceRecognition(){
        if (voiceRecognizer == null){
            voiceRecognizer = ZenrevoVoiceHelper.getInstance();
        }

        boolean isStart = voiceRecognizer.isSending();
        Log.d(TAG, "start voice started "+isStart);

        if (!isStart){
            requestRecordAudio(true);
        }else{
            voiceRecognizer.stopVoice();
        }
    }

    private void stopVoiceRecognition(){
        if (voiceRecognizer == null){
            voiceRecognizer = ZenrevoVoiceHelper.getInstance();
        }
        voiceRecognizer.stopVoice();
    }

    /**
     * isStart true ends in startVoice and false in startSending. Without the permission, the
     * matching request code is sent so onRequestPermissionsResult can finish the same step.
     */
    private void requestRecordAudio(boolean isStart){
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED){
            if (isStart){
                voiceRecognizer.startVoice();
            }else{
                voiceRecognizer.startSending();
            }
        }else{
            int requestCode = isStart ? REQUEST_RECORD_AUDIO : REQUEST_STOP_RECORD_AUDIO;
            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (voiceRecognizer == null){
            voiceRecognizer = ZenrevoVoiceHelper.getInstance();
        }
        if (requestCode == REQUEST_RECORD_AUDIO){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                voiceRecognizer.startVoice();
            }else{
                ToastUtils.show(ResourceUtils.getString2(R.string.permission_denied));
            }
        }else if (requestCode == REQUEST_STOP_RECORD_AUDIO){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                voiceRecognizer.startSending();
            }else{
                if (voiceRecognizer != null){
                    voiceRecognizer.rejectVoice();
                }
                ToastUtils.show(ResourceUtils.getString2(R.string.permission_denied));
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveZenrevoVoiceFormat(ZenrevoVoiceFormat format){
        if (voiceRecognizer == null){
            voiceRecognizer = ZenrevoVoiceHelper.getInstance();
        }

        voiceRecognizer.setVoiceFormat(format);
        boolean isStart = voiceRecognizer.isSending();
        if (!isStart){
            requestRecordAudio(false);
        }else{
            voiceRecognizer.startSending();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveZenrevoVoiceAction(ZenrevoVoiceAction action){

    }

    /**
     * Takes effect only if called before onCreateView, which reads it to choose the layout.
     */
    public void setVoiceEnabled(boolean voiceEnabled) {
        this.voiceEnabled = voiceEnabled;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ValueEvent event) {
        Log.d(TAG, "onEvent,VoiceVolumeEvent");
        if (voiceManager!=null){
            voiceManager.onVoiceEvent(event);
        }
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

    /**
     * The isHeld check keeps acquire and release balanced: wake locks are reference counted by
     * default, so a second acquire would need a second release.
     */
    public void acquireWakeLock() {
        if (this.wakeLock != null && !this.wakeLock.isHeld()) {
            Log.e(TAG, "acquireWakeLock");
            this.wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        if (this.wakeLock != null && this.wakeLock.isHeld()) {
            Log.d(TAG, "releaseWakeLock");
            this.wakeLock.release();
        }
    }

    /**
     * Page position 1 acquires the lock, and any other position releases it.
     */
    @Override
    public void onPageChanged(int position) {
        if(position == 1){
            acquireWakeLock();
        }else{
            releaseWakeLock();
        }
    }
}
