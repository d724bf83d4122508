/*
 * Runs the main remote-control screen: swipes, taps and long-presses on the touch panel, and the
 * hardware-style buttons, become key, volume or navigation requests sent to the connected TV. The
 * screen switches between a searching/connecting layout and the normal controls, following the
 * state held by ConnectingManager, whose callbacks this fragment receives while its view exists. A
 * "now playing" footer is filled from the TV's playing status and program info. Those results are
 * written into the shared PlayingInfoManager instance, and the poster is passed to the host
 * activity as a background. The host must implement both listener interfaces and be a
 * MainActivity, because onCreateView already calls into it.
 */
package com.zenrevo.remote.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.connect.WhaleKey;
import com.zenrevo.mobel.midware.connect.ZenrevoTvManager;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.mobel.midware.pojo.jsonparser.filmInfo.Actor;
import com.zenrevo.mobel.midware.utils.LogUtil;
import com.zenrevo.mobel.midware.utils.StatisticsUtil;
import com.zenrevo.remote.R;
import com.zenrevo.remote.midware.bean.program.ProgramBean;
import com.zenrevo.remote.activity.MainActivity;
import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.beans.MovieActorInfo;
import com.zenrevo.remote.beans.SearchedTV;
import com.zenrevo.remote.util.Constant;
import com.zenrevo.remote.util.GlobalCallbackService;
import com.zenrevo.remote.util.PlayingInfoManager;
import com.zenrevo.remote.util.RemoteInfoHelper;
import com.zenrevo.remote.util.VolumeController;
import com.zenrevo.remote.widget.ScanCircleView;
import com.zenrevo.remote.widget.SoundDialog;
import com.zenrevo.remote.widget.TouchPanelView;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteMainFragment extends Fragment implements TouchPanelView.OnTouchPanelEventListener,
        View.OnClickListener, SoundDialog.OnSoundChangedListener, ConnectingManager.EventListener,
        GlobalCallbackService.OnTVPlayStatusEvent {
    /**
     * The three values match the states changeNotifyStatus handles: 0 hides both the footer and
     * the small button, 1 shows the full footer, and 2 hides the footer but shows the small
     * button.
     */
    private final int NOTIFY_NONE = 0;
    private final int NOTIFY_BIG = 1;
    private final int NOTIFY_SMALL = 2;
    private ImageButton mBtnMenu;
    private ImageButton mBtnHome;
    private ImageButton mBtnPower;
    private ImageButton mBtnBack;
    private TouchPanelView touchPanel;
    /**
     * Set in onAttach from the host activity. callParent uses it to hand navigation URIs upward.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Also the host activity. It receives the poster URL to use as the background, or null to
     * clear it.
     */
    private MovieInfoListener mListener2;
    private RelativeLayout mNotifyPanel;
    private RelativeLayout mSmallNotifyPanel;
    private SimpleDraweeView mNotifyImage;
    private TextView mNotifyTitle;
    private TextView mNotifyActors;
    private ImageButton mBtnNotifyClose;
    private RelativeLayout mStart;
    private RelativeLayout mNormals;
    private ImageButton searchButton;
    private RelativeLayout mSearchGoing;
    private TextView mSearchHint;

    private ImageView arrowLeft;
    private ImageView arrowUp;
    private ImageView arrowRight;
    private ImageView arrowDown;
    private ScanCircleView mCircleView;
    private TextView mTxtHint;
    /**
     * A process-wide instance. setPlayingPanel overwrites its sid, title, doubanId, type, postUrl
     * and actors on every playing-status update.
     */
    private PlayingInfoManager playManager = PlayingInfoManager.instance();

    /**
     * Factory method to create a new instance of this fragment.
     *
     * @return A new instance of fragment RemoteMainFragment.
     */
    public static RemoteMainFragment newInstance() {
        RemoteMainFragment fragment = new RemoteMainFragment();
        // An empty bundle is attached, so getArguments() never returns null for instances built
        // here.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public RemoteMainFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_remote_main, container, false);
        touchPanel = (TouchPanelView) root.findViewById(R.id.touch_panel);
        mBtnBack = (ImageButton) root.findViewById(R.id.btn_back);
        mBtnHome = (ImageButton) root.findViewById(R.id.btn_home);
        mBtnMenu = (ImageButton) root.findViewById(R.id.btn_menu);
        mBtnPower = (ImageButton) root.findViewById(R.id.btn_power);
        mTxtHint = (TextView) root.findViewById(R.id.touch_panel_hint);
        mNotifyPanel = (RelativeLayout) root.findViewById(R.id.footer);
        // A compact button shown in place of the footer after the user closes it. Tapping it
        // brings the full footer back.
        mSmallNotifyPanel = (RelativeLayout) root.findViewById(R.id.btn_notify_playing);

        // These views are looked up inside the footer rather than the root, so their ids only need
        // to be unique within it.
        mNotifyTitle = (TextView) mNotifyPanel.findViewById(R.id.txt_playing_title);
        mNotifyActors = (TextView) mNotifyPanel.findViewById(R.id.txt_playing_player);
        mNotifyImage = (SimpleDraweeView) mNotifyPanel.findViewById(R.id.img_playing_movie);
        mBtnNotifyClose = (ImageButton) mNotifyPanel.findViewById(R.id.btn_close_panel);

        searchButton = (ImageButton) root.findViewById(R.id.btn_start_search);
        mSearchGoing = (RelativeLayout) root.findViewById(R.id.search_going);
        mSearchHint = (TextView) root.findViewById(R.id.search_hint);

        arrowLeft = (ImageView) root.findViewById(R.id.arrow_left);
        arrowUp = (ImageView) root.findViewById(R.id.arrow_up);
        arrowRight = (ImageView) root.findViewById(R.id.arrow_right);
        arrowDown = (ImageView) root.findViewById(R.id.arrow_down);
        mCircleView = (ScanCircleView) root.findViewById(R.id.search_bg);
        // getDimension converts the resource to pixels as a float, so the scan circle's bottom
        // offset follows screen density.
        mCircleView.setBottomOffsetY(getResources().getDimension(R.dimen.search_button_center_y_bottom));

        touchPanel.setOnTouchPanelEventListener(this);
        mBtnBack.setOnClickListener(this);
        mBtnPower.setOnClickListener(this);
        mBtnMenu.setOnClickListener(this);
        mBtnHome.setOnClickListener(this);
        mBtnNotifyClose.setOnClickListener(this);
        mSmallNotifyPanel.setOnClickListener(this);
        mNotifyPanel.setOnClickListener(this);
        mNormals = (RelativeLayout) root.findViewById(R.id.normals);
        mStart = (RelativeLayout) root.findViewById(R.id.inits);
        // setLayouts runs only after every view is found, because it touches mStart, mNormals, the
        // search views and the circle animation.
        setLayouts();
        // The footer is hidden first, then filled asynchronously once the TV answers.
        updatePlayingStatus();
        // Registration is undone in onDestroyView, so connection and search callbacks only arrive
        // while these views exist.
        ConnectingManager.instance().addEventListener(this);
        GlobalCallbackService.instance().setOnTVPlayStatusEvent(this);
        searchButton.setOnClickListener(this);
        return root;
    }

    /**
     * Clears the panel and shared playing info at once, then asks the TV what it is playing. The
     * expected reply is a JSON object with status 200 and a data object carrying sid, title,
     * doubanId, type, playStatus, posterUrl and actors. Any other status, a data object without
     * sid, or malformed JSON all leave the panel hidden. A network failure is only logged, and the
     * panel stays hidden from the first step.
     */
    private void updatePlayingStatus() {
        setPlayingPanel(false);
        ZenrevoTvManager.getInstance(getActivity()).getTvPlayingStatus(new SimpleHttpListener() {
            @Override
            public void onSuccess(String s) {
                LogUtil.e("getTvPlayingStatus", "success:" + s);
                try {
                    JSONObject json = new JSONObject(s);
                    int status = json.getInt("status");
                    if (status == 200) {
                        JSONObject data = json.getJSONObject("data");
                        // Without a sid the TV is treated as idle. When sid is present, every
                        // other key must also be present, or getString throws and the catch hides
                        // the panel.
                        if (data.has("sid")) {
                            Gson g = new Gson();
                            String sid = data.getString("sid");
                            String title = data.getString("title");
                            String doubanId = data.getString("doubanId");
                            String type = data.getString("type");
                            String playStatus = data.getString("playStatus");
                            String postUrl = data.getString("posterUrl");
                            String actors = data.getString("actors");
                            boolean isPlaying = false;
                            // Only the exact value "play" counts as playing. For example, "pause"
                            // gives false, and setPlayingPanel then hides the footer.
                            if (playStatus.equals("play")) {
                                isPlaying = true;
                            }
                            setPlayingPanel(isPlaying, sid, title, doubanId, type, postUrl, actors);
                        } else {
                            setPlayingPanel(false);
                        }
                    } else {
                        LogUtil.e("getTvPlayingStatus", "Status Error:" + status);
                        setPlayingPanel(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    LogUtil.e("getTvPlayingStatus", "Format Error:" + s);
                    setPlayingPanel(false);
                }
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                LogUtil.e("getTvPlayingStatus", "Error:" + s);
            }
        });
    }

    /**
     * Hides the footer and resets every stored playing field in PlayingInfoManager to null.
     */
    private void setPlayingPanel(boolean isPlaying) {
        setPlayingPanel(isPlaying, null, null, null, null, null, null);
    }

    /**
     * Stores the passed values in PlayingInfoManager, then decides whether to show the footer. The
     * footer is fetched only for a playing item of type movie, music or zongyi. Because isPlaying
     * is tested first, a null type is never dereferenced when nothing plays. For example,
     * isPlaying true with type "tv" takes the else branch, clears the background and hides the
     * footer.
     */
    private void setPlayingPanel(boolean isPlaying, String sid, String title, String doubanId, String type, String postUrl, String actors) {
        playManager.sid = sid;
        playManager.title = title;
        playManager.doubanId = doubanId;
        playManager.type = type;
        playManager.postUrl = postUrl;
        if (isPlaying && (type.equals("movie") || type.equals("music") || type.equals("zongyi"))) {
            // Program details are requested by the stored sid. The footer is shown from either
            // callback, so it appears whether or not this lookup succeeds.
            ZenrevoTvManager.getInstance(getActivity()).getProgInfo(playManager.sid, new SimpleHttpListener() {
                @Override
                public void onSuccess(String s) {
                    Gson g = new Gson();
                    // The reply is parsed into a ProgramBean. Its title and icon replace the
                    // values stored above, and the shared actors list is rebuilt with one
                    // MovieActorInfo per program item.
                    ProgramBean film = g.fromJson(s, ProgramBean.class);
                    String title = film.getTitle();
                    playManager.title = title;
                    playManager.postUrl = film.getIcon();
                    String actorStr = "";
                    playManager.actors.clear();
                    for (Actor actor : film.getItems()) {
                        if (!actors.isEmpty()) {
                            actorStr += " ";
                        }
                        actorStr += actor.getCast();
                        playManager.actors.add(new MovieActorInfo(actor));
                    }
                    // A poster URL passed in by the caller takes priority, and the program's own
                    // icon is used only when none was given. The background, by contrast, always
                    // uses the program icon.
                    Uri icon = Uri.parse(postUrl != null ? postUrl : film.getIcon());
                    mNotifyImage.setImageURI(icon);
                    mNotifyTitle.setText(title);
                    // The actors line shows the caller's actors string with square brackets
                    // stripped. For example, "[A, B]" becomes "A, B".
                    mNotifyActors.setText(actors.replace("[", "").replace("]", ""));
                    mListener2.changeBg(film.getIcon());
                    changeNotifyStatus(1);
                }

                @Override
                public void onFailure(String s, Throwable throwable) {
                    // Falls back to the values written to PlayingInfoManager at the start of this
                    // call, unless a later call has replaced them since.
                    mNotifyImage.setImageURI(Uri.parse(playManager.postUrl));
                    mNotifyTitle.setText(playManager.title);
                    mNotifyActors.setText(actors.replace("[", "").replace("]", ""));
                    mListener2.changeBg(playManager.postUrl);
                    changeNotifyStatus(1);
                }
            });
        } else {
            mListener2.changeBg(null);
            changeNotifyStatus(0);
        }
    }

    /**
     * Shows the start layout whenever no TV is connected. If the search has finished, it shows the
     * "no TV" hint, stops the scan animation and offers the search button again. While searching,
     * it shows the connecting hint, the running animation and the progress view instead. With a TV
     * connected, it shows the normal controls and enables the activity's search button, which is
     * disabled in both other states. Every path that calls the activity casts it to MainActivity.
     */
    private void setLayouts() {
        if (ConnectingManager.instance().getConnectedTV() == null) {
            mStart.setVisibility(View.VISIBLE);
            mNormals.setVisibility(View.INVISIBLE);
            if (ConnectingManager.instance().isFinished()) {//finished
                mSearchHint.setText(R.string.no_tv_in_net);
                ((MainActivity) getActivity()).setButtonSearchStatus(false);
                mCircleView.stopAnim();
                searchButton.setVisibility(View.VISIBLE);
                mSearchGoing.setVisibility(View.INVISIBLE);
            } else {
                mSearchHint.setText(R.string.connecting);
                ((MainActivity) getActivity()).setButtonSearchStatus(false);
                mCircleView.startAnim();
                searchButton.setVisibility(View.INVISIBLE);
                mSearchGoing.setVisibility(View.VISIBLE);
            }
        } else {
            mCircleView.stopAnim();
            mStart.setVisibility(View.INVISIBLE);
            mNormals.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).setButtonSearchStatus(true);
        }
    }

    /**
     * Forwards a navigation URI, such as the snapshot, detail or search screen, to the host
     * activity. After onDetach it does nothing.
     */
    public void callParent(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Both interfaces are required. A host missing either causes a ClassCastException whose
     * message names both interface types.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (OnFragmentInteractionListener) activity;
            mListener2 = (MovieInfoListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + OnFragmentInteractionListener.class.getCanonicalName() + " and " + MovieInfoListener.class.getCanonicalName());
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops ConnectingManager callbacks from
        // calling setLayouts on views that no longer exist.
        ConnectingManager.instance().removeEventListener(this);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener makes any later callParent a no-op.
        mListener = null;
    }

    /**
     * Maps a swipe direction to a TV key, briefly flashes the matching arrow, and sends the key.
     * Any direction other than 1 to 4 keeps Key_Center and sends it without an arrow animation.
     */
    @Override
    public void onMoved(int dir) {
        WhaleKey key = WhaleKey.Key_Center;
        // 1 = left, 2 = right, 3 = up, 4 = down
        switch (dir) {
            case 1:
                key = WhaleKey.Key_Left;
                arrowLeft.setVisibility(View.VISIBLE);
                // The animation variable declared in this case is in scope for the whole switch,
                // which is why the later cases assign to it without declaring it again.
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_and_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    // Each arrow is made visible just before its fade animation and hidden again
                    // when the animation ends, so only a swiped arrow is shown between gestures.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        arrowLeft.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                arrowLeft.startAnimation(animation);
                break;
            case 2:
                key = WhaleKey.Key_Right;
                arrowRight.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_and_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        arrowRight.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                arrowRight.startAnimation(animation);
                break;
            case 3:
                key = WhaleKey.Key_Up;
                arrowUp.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_and_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        arrowUp.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                arrowUp.startAnimation(animation);
                break;
            case 4:
                key = WhaleKey.Key_Down;
                arrowDown.setVisibility(View.VISIBLE);
                animation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_and_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        arrowDown.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                arrowDown.startAnimation(animation);
                break;
        }
        sendButton(key);
    }

    @Override
    public void onDoubleTouched() {
        // Records a "screenshot" statistics event, then asks the host to open the snapshot screen.
        Core.getInstance(getActivity()).statisticsId(StatisticsUtil.statisticsRc("screenshot", ""), null);
        callParent(Constant.URI_SNAP);
    }

    @Override
    public void onLongTouched() {
        // Opens a cancelable volume dialog, anchored to the bottom center of the screen. It
        // reports changes through onSoundChanged.
        SoundDialog soundDialog = new SoundDialog(getActivity(), R.style.SoundDialog);
        soundDialog.setCancelable(true);
        soundDialog.setCanceledOnTouchOutside(true);
        // The dialog starts from the values VolumeController already holds. The refresh from the
        // TV is requested only after show(), so the first values shown may be stale.
        soundDialog.setMaxSound(VolumeController.getInstance().max);
        soundDialog.setCurrentSound(VolumeController.getInstance().volume);
        soundDialog.setOnSoundChangedListener(this);
        Window dialogWindow = soundDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // With BOTTOM gravity, y is the distance lifted up from the bottom edge of the screen.
        lp.y = getResources().getDimensionPixelOffset(R.dimen.sound_dialog_bottom);
        dialogWindow.setAttributes(lp);
        soundDialog.show();
        VolumeController.getInstance().updateVolumeFromTV();
    }

    @Override
    public void onTouched() {
        sendButton(WhaleKey.Key_Center);
    }

    /**
     * Shows or hides the footer and moves the Home and Back buttons to match. Status 1 shows the
     * footer and places both buttons above it with the popup margins. Any other status hides the
     * footer and pins both buttons to the bottom with the normal margins. Of those, status 0 also
     * hides the small button and status 2 shows it, while status 1 leaves it as it was.
     */
    private void changeNotifyStatus(int status) {
        // The guard matters because this is reached from network callbacks that can arrive after
        // the fragment is detached, when getResources would throw.
        if (isAdded()) {
            if (status == 1) {
                mNotifyPanel.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lpls = (RelativeLayout.LayoutParams) mBtnHome.getLayoutParams();
                // Each call builds fresh layout params, so earlier positioning rules are dropped.
                // Only the current left and right margins are carried over.
                RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpl.setMargins(lpls.leftMargin, getResources().getDimensionPixelOffset(R.dimen.remote_top_margin_popup), lpls.rightMargin,
                        getResources().getDimensionPixelOffset(R.dimen.remote_bottom_margin_popup));
                lpl.addRule(RelativeLayout.ABOVE, mNotifyPanel.getId());
                lpl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mBtnHome.setLayoutParams(lpl);
                RelativeLayout.LayoutParams lprs = (RelativeLayout.LayoutParams) mBtnBack.getLayoutParams();
                RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpr.setMargins(lprs.leftMargin, getResources().getDimensionPixelOffset(R.dimen.remote_top_margin_popup), lprs.rightMargin,
                        getResources().getDimensionPixelOffset(R.dimen.remote_bottom_margin_popup));
                lpr.addRule(RelativeLayout.ABOVE, mNotifyPanel.getId());
                lpr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mBtnBack.setLayoutParams(lpr);
            } else {
                mNotifyPanel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams lpls = (RelativeLayout.LayoutParams) mBtnHome.getLayoutParams();
                RelativeLayout.LayoutParams lpl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpl.setMargins(lpls.leftMargin, getResources().getDimensionPixelOffset(R.dimen.remote_top_margin_normal), lpls.rightMargin,
                        getResources().getDimensionPixelOffset(R.dimen.remote_bottom_margin_normal));
                lpl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                mBtnHome.setLayoutParams(lpl);
                RelativeLayout.LayoutParams lprs = (RelativeLayout.LayoutParams) mBtnBack.getLayoutParams();
                RelativeLayout.LayoutParams lpr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                lpr.setMargins(lprs.leftMargin, getResources().getDimensionPixelOffset(R.dimen.remote_top_margin_normal), lprs.rightMargin,
                        getResources().getDimensionPixelOffset(R.dimen.remote_bottom_margin_normal));
                lpr.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                lpr.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                mBtnBack.setLayoutParams(lpr);
                if (status == 0) {
                    mSmallNotifyPanel.setVisibility(View.INVISIBLE);
                } else if (status == 2) {
                    mSmallNotifyPanel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void sendButton(WhaleKey btn) {
        // A fire-and-forget key press. Success is ignored and a failure is only logged, so the
        // user gets no feedback if the TV misses the key.
        Core.getZenrevoTvManager().sentKeyEvent(btn, new SimpleHttpListener() {
            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                Log.e("sendKeyEvent", "Error:" + s);
            }
        });
    }

    /**
     * Dispatches by view id. The four remote buttons send their keys. Close collapses the footer
     * to the small button, the small button expands it again, and tapping the footer opens the
     * detail screen.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnMenu.getId()) {
            sendButton(WhaleKey.Key_Menu);
        } else if (v.getId() == mBtnBack.getId()) {
            sendButton(WhaleKey.Key_Back);
        } else if (v.getId() == mBtnPower.getId()) {
            sendButton(WhaleKey.Key_Power);
        } else if (v.getId() == mBtnHome.getId()) {
            sendButton(WhaleKey.Key_Home);
        } else if (v.getId() == mBtnNotifyClose.getId()) {
            changeNotifyStatus(2);
        } else if (v.getId() == mNotifyPanel.getId()) {
            callParent(Constant.URI_DETAIL);
        } else if (v.getId() == mSmallNotifyPanel.getId()) {
            changeNotifyStatus(1);
        } else if (v.getId() == searchButton.getId()) {
            // Starts the search and then switches straight to the connecting layout, without
            // waiting for onSearchStarted.
            ConnectingManager.instance().startSearch(getActivity());
            setLayouts();
        }
    }

    @Override
    public void onSoundChanged(int vol) {
        // Sends the chosen volume to the TV. Both outcomes are only logged, so the dialog does not
        // roll back on failure.
        ZenrevoTvManager.getInstance(getActivity()).setVolume(vol, new SimpleHttpListener() {
            @Override
            public void onSuccess(String s) {
                Log.e("setVolume", "Success");
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                Log.e("setVolume", "Error:" + s);
            }
        });

    }

    /**
     * Any change in connection state re-evaluates which layout to show and asks the TV again what
     * it is playing.
     */
    @Override
    public void onConnectedStatusChanged() {
        setLayouts();
        updatePlayingStatus();
    }

    /**
     * When the fragment is resumed and no TV is connected, the result of the search decides what
     * happens. One found TV is connected automatically. Several found TVs reconnect to the last
     * used one if its id is among them, otherwise the search screen opens. None found shows the
     * "no TV" layout. For example, with three found TVs where the second matches the last id, the
     * second is connected. When the fragment is not resumed, only the layout is refreshed, and a
     * resumed fragment that is already connected does nothing.
     */
    @Override
    public void onSearchFinished() {
        if (isResumed()) {
            if (ConnectingManager.instance().getConnectedTV() == null) {
                if (ConnectingManager.instance().getKnownList().size() == 1) {
                    ConnectingManager.instance().setConnectedTV(getActivity(), ConnectingManager.instance().getKnownList().get(0));
                } else if (ConnectingManager.instance().getKnownList().size() > 1) {
                    boolean hasSet = false;
                    // Reconnect to the last used TV if it is among the found ones
                    if (RemoteInfoHelper.lastRemoteInfo != null) {
                        for (SearchedTV tv : ConnectingManager.instance().getKnownList()) {
                            if (tv.id.equals(RemoteInfoHelper.lastRemoteInfo.getLastConnectedTVId())) {
                                ConnectingManager.instance().setConnectedTV(getActivity(), tv);
                                hasSet = true;
                                break;
                            }
                        }
                    }
                    if (!hasSet) {
                        callParent(Constant.URI_SEARCH);
                    }
                } else {
                    setLayouts();
                }
            }
        } else {
            setLayouts();
        }
    }

    @Override
    public void onSearchStarted() {
        // Updates the layout only while the fragment is resumed, so a search started in the
        // background leaves the view as it was.
        if (isResumed()) {
            setLayouts();
        }
    }

    @Override
    public void onTVPlayChanged(boolean isPlaying, String sid, String title, String doubanId, String type, String postUrl, String actors) {
        updatePlayingStatus();
        setPlayingPanel(isPlaying, sid, title, doubanId, type, postUrl, actors);
    }

    /**
     * Implemented by the host activity. changeBg receives a poster URL to show as the background,
     * or null to remove it.
     */
    public interface MovieInfoListener {
        void changeBg(String bgUrl);
    }
}
