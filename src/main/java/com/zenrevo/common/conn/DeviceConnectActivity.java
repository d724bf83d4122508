/*
 * Shows the device-connection screen: it lists devices held by two managers (mOldDeviceManager and
 * mNewDeviceManager), lets the user add a device by IP, and can ask a TV to power on through a BLE
 * advertisement. onStart registers for EventBus and fills the Wi-Fi label and list, onResume
 * starts periodic discovery through DiscoveryHandler, onPause stops it and closes dialogs, and
 * onStop unregisters. Discovery and connect events from either protocol rebuild the list. A
 * state-1 connect event either returns RESULT_OK or opens a main activity, then finishes. The list
 * slides in or out only when it changes between empty and non-empty.
 */
package com.zenrevo.common.conn;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.zenrevo.common.conn.adapter.DeviceListAdapter;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.base.view.ClearEditText;
import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.device.ZenrevoDevice;
import com.zenrevo.remote.device.event.DeviceEvent;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote.util.BluetoothUtils;
import com.zenrevo.remote.util.IpUtils;
import com.zenrevo.remote.util.ProcessUtils;
import com.zenrevo.remote2.base.activity.BaseActivity2;
import com.zenrevo.remote2.base.activity.MainActivity;
import com.zenrevo.remote2.base.event.BaseEvent;
import com.zenrevo.remote2.base.event.PlaceholderEvent;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.event.DeviceChangedEvent;
import com.zenrevo.remote2.device.event.DeviceConnectEvent;
import com.zenrevo.remote2.midware.device.NetworkUtils2;
import com.zenrevo.remote2.util.BleUtils;
import com.zenrevo.remote2.util.GattServerCallback;
import com.zenrevo.utils.DensityUtils;
import com.zenrevo.utils.ListUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.fourthline.cling.android.NetworkUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds two parallel device models, one per protocol, and passes both to a single adapter so one
 * list shows devices from both managers.
 */
public class DeviceConnectActivity extends BaseActivity2 {
    @BindView(R.id.tool_bar)
    Toolbar mToolBar;
    @BindView(R.id.device_list_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_add_device)
    ImageView mAddNewDeviceImg;
    @BindView(R.id.current_wifi)
    TextView mCurrentWifi;
    @BindView(R.id.transparent_cover)
    FrameLayout mTransparentCover;
    @BindView(R.id.device_list_container)
    FrameLayout mRecyclerViewContainer;
    @BindView(R.id.device_list_bg)
    View mDeviceListBackground;
    @BindView(R.id.hotpot_remind)
    TextView mHotpotRemindView;

    private final String TAG = DeviceConnectActivity.class.getSimpleName();
    private DeviceListAdapter mDeviceAdapter;
    /**
     * Both lists are cleared and refilled on every refresh; whether both are empty before and
     * after a refresh decides whether the list animates in or out.
     */
    private List<ZenrevoDevice> mOldDeviceList;
    private List<com.zenrevo.remote2.device.ZenrevoDevice> mNewDeviceList;
    private ZenrevoDevice mOldConnectedDevice;
    private com.zenrevo.remote2.device.ZenrevoDevice mNewConnectedDevice;
    /**
     * Running total of vertical scroll in pixels, summed from every onScrolled dy and never reset,
     * so the toolbar fade follows the absolute list position.
     */
    private int mScrollOffset = 0;
    private AnimatorSet mShowAnimator;
    private AnimatorSet mHideAnimator;


    //ble advertise
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Fetched lazily and set back to null after advertising stops, so each open-TV request fetches
     * a fresh advertiser.
     */
    private BluetoothLeAdvertiser mAdvertiser;
    /**
     * Opened anew for each advertising run and closed and cleared in stopBleAdvertising.
     */
    private BluetoothGattServer mGattServer;
    private static final int REQUEST_BT_ENABLE = 1313;
    /**
     * Command from the last onOpenTvCommand call; startBleAdvertising turns it into the
     * advertisement payload.
     */
    private String mOpenTvCmd;

    private ZenrevoDeviceStateManager mOldDeviceManager;
    private RemoteManager mNewDeviceManager;

    private AddDeviceDialog mAddDeviceDialog;
    private OpenTvProgressDialog mOpenTvDialog;
    private Dialog mBluetoothDialog;
    /**
     * Created in onCreate on the main thread, so discovery messages are handled on the main
     * looper.
     */
    private DiscoveryHandler mDiscoveryHandler;

    private static final int DEFAULT_TIMEOUT = 120;

    //是否通过startActivityForResult启动
    private boolean mStartForResult = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Toolbar的透明度需要按页面滚动的比例获取
        setDefaultToolbarStyle(false);
        setContentView(R.layout.activity_device_connect);
        initRecyclerView();
        // A click on this view opens the system TetherSettings screen by explicit component name;
        // if that activity is missing, the exception is only printed and nothing else happens.
        mHotpotRemindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //始终打开热点设置页面
                try {
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.TetherSettings");
                    intent.setComponent(cn);
                    intent.setAction("android.intent.action.VIEW");
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
        // Created here but first used in onResume, which schedules the first discovery tick.
        mDiscoveryHandler = new DiscoveryHandler();
    }

    /**
     * The title is set before setSupportActionBar; the navigation icon and the add button route to
     * onBackPressed and the add-device dialog.
     */
    @Override
    protected void initToolbar() {
        mToolBar.setTitle("设备连接");

        setSupportActionBar(mToolBar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        mToolBar.setNavigationOnClickListener(view -> onBackClicked(view));

        mAddNewDeviceImg.setOnClickListener(view -> onAddDeviceClicked(view));
    }

    /**
     * Sends the toolbar navigation click through the normal back path, so any onBackPressed
     * handling in the base class still runs.
     */
    final void onBackClicked(View view) {
        onBackPressed();
    }

    /*add new device*/
    void onAddDeviceClicked(View view) {
        showAddDeviceDialog();
    }

    /**
     * Registration happens before the refresh, so events posted while the screen is visible reach
     * the subscribers below until onStop unregisters.
     */
    @Override
    protected void onStart() {
        super.onStart();
        //注册EventBus，监听Wifi状态
        EventBus.getDefault().register(this);
        updateWifiName();
        refreshDeviceList();
    }

    /**
     * The first discovery check runs 20 seconds after each resume; onPause removes any pending
     * tick, so discovery only runs while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mDiscoveryHandler != null) {
            mDiscoveryHandler.sendEmptyMessageDelayed(DiscoveryHandler.MSG_DISCOVERY, DiscoveryHandler.DISCOVERY_DELAY);
        }
    }

    /**
     * Also reads whether the caller wants a result, which decides how a successful connection ends
     * the screen.
     */
    private void initRecyclerView() {
        if (getIntent().getExtras() != null) {
            // Reads the boolean extra "startActivityForResult"; with no extras the flag keeps its
            // default of false.
            mStartForResult = getIntent().getExtras().getBoolean("startActivityForResult");
        }
        mOldDeviceList = new ArrayList<>();
        mNewDeviceList = new ArrayList<>();
        mDeviceAdapter = new DeviceListAdapter(getApplicationContext());
        mRecyclerView.setAdapter(mDeviceAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Maps scroll distance to toolbar opacity: the toolbar is fully opaque once the list has
        // scrolled 133dp.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //inflect point of scroll offset
                int inflectPoint = DensityUtils.dip2px(DeviceConnectActivity.this, 133);
                // Guards against dividing by zero if the dp-to-px conversion yields 0.
                if (inflectPoint == 0)
                    return;
                mScrollOffset += dy;
                // Example: with 133dp equal to 400px and a total offset of 200px, percent is 0.5;
                // scrolling past 400px gives values above 1, which updateToolbarAlpha clamps.
                float percent = mScrollOffset / (float) inflectPoint;
                updateToolbarAlpha(percent);
            }
        });
        //Toolbar初始化为全透明
        updateToolbarAlpha(0f);

        // Both managers are shared instances; the list, the add-device dialog and discovery all
        // read from them.
        mOldDeviceManager = ZenrevoDeviceStateManager.getInstance();
        mNewDeviceManager = RemoteManager.getInstance();

        // Built once here, so the animation distances use the screen height measured at creation
        // time.
        initAnimations();
    }

    /*
     *
     * @param percent 0.0~1.0
     */
    private void updateToolbarAlpha(float percent) {
        // Paints the toolbar and the transparent cover with the same color at an opacity scaled
        // from percent, and on Lollipop and later blends the status bar color too.
        Log.i("percent", "percent = " + percent);
        // Clamps percent to the range 0.0 to 1.0, so the shift below never goes past 255.
        percent = percent > 1f ? 1f : percent;
        percent = percent < 0f ? 0f : percent;
        // The base color has a zero alpha byte, so adding the shifted alpha sets opacity without a
        // carry into the RGB bytes.
        int baseColor = 0x002A2A34;
        int alpha = (int) (percent * 255);
        // Example: percent 0.5 gives alpha 127, so argb is 0x7F000000 and the final color is
        // 0x7F2A2A34; percent 1 gives 0xFF2A2A34.
        int argb = alpha << 24;
        mToolBar.setBackgroundColor(baseColor + argb);
        mTransparentCover.setBackgroundColor(baseColor + argb);

        // The status bar color can only be set after translucent status is cleared and system bar
        // background drawing is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Blends from the blue at percent 0 to the toolbar's opaque dark color at percent 1,
            // so at full scroll the status bar matches the toolbar.
            int evaluate = (Integer) new ArgbEvaluator().evaluate(percent, 0xFF07A1E1, 0xFF2A2A34);
            window.setStatusBarColor(evaluate);
        }
    }

    /**
     * The show set slides the background and container up from (screen height − 188dp); the hide
     * set slides both back down by the same distance and then hides them.
     */
    private void initAnimations() {
        // Animates translationY from the offset down to 0, so the background ends at its layout
        // position.
        ObjectAnimator bgAnimator = ObjectAnimator.ofFloat(mDeviceListBackground, "translationY",
                DensityUtils.getScreenHeight(this) - DensityUtils.dip2px(this, 188), 0);

        ObjectAnimator containerAnimator = ObjectAnimator.ofFloat(mRecyclerViewContainer, "Y",
                DensityUtils.getScreenHeight(this) - DensityUtils.dip2px(this, 188), DensityUtils.dip2px(this, 55));
        // Requests a layout on each frame while the container moves, so the RecyclerView is laid
        // out again at its new position.
        containerAnimator.addUpdateListener(animation -> onAnimationUpdate(animation));

        mShowAnimator = new AnimatorSet();
        // Hardware layers, turned on in showDeviceList, are removed once the slide ends so later
        // list updates are not drawn through a cached layer.
        mShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mDeviceListBackground.setLayerType(View.LAYER_TYPE_NONE, null);
                mRecyclerViewContainer.setLayerType(View.LAYER_TYPE_NONE, null);
            }
        });
        // The background and the container move together over 200 ms.
        mShowAnimator.setDuration(200).playTogether(bgAnimator, containerAnimator);

        // The same variables are reused for the hide animators; the show set already holds its own
        // references.
        bgAnimator = ObjectAnimator.ofFloat(mDeviceListBackground, "translationY",
                0, DensityUtils.getScreenHeight(this) - DensityUtils.dip2px(this, 188));
        containerAnimator = ObjectAnimator.ofFloat(mRecyclerViewContainer, "translationY",
                0, DensityUtils.getScreenHeight(this) - DensityUtils.dip2px(this, 188));

        mHideAnimator = new AnimatorSet();
        // After sliding out, both views become GONE so they take no space or touches until
        // showDeviceList makes them visible again.
        mHideAnimator.setDuration(200).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                mDeviceListBackground.setLayerType(View.LAYER_TYPE_NONE, null);
                mRecyclerViewContainer.setLayerType(View.LAYER_TYPE_NONE, null);
                mDeviceListBackground.setVisibility(View.GONE);
                mRecyclerViewContainer.setVisibility(View.GONE);
            }
        });
        // Unlike the show set, the container here moves by translationY starting at 0, not by
        // absolute Y.
        mHideAnimator.playTogether(bgAnimator, containerAnimator);
    }

    /**
     * Called from the container animator's update listener on each animation frame.
     */
    void onAnimationUpdate(ValueAnimator animation) {
        mRecyclerViewContainer.requestLayout();
    }

    /**
     * Label priority: the SSID of a connected Wi-Fi network, then this device's hotspot SSID when
     * the hotspot is on, then the "Wi-Fi closed" string.
     */
    private void updateWifiName() {
        if (isWifiConnected()) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String wifiName;
            // If there is no connection info while Wi-Fi counts as connected, the "Wi-Fi closed"
            // text is shown instead of an SSID.
            if (info != null) {
                wifiName = info.getSSID();
            } else {
                wifiName = getResources().getString(R.string.connect_wifi_closed);
            }
            //wifiName前后可能带有双引号
            if (wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
                // Example: "\"HomeNet\"" becomes "HomeNet"; a name without the surrounding quotes
                // is left as is.
                wifiName = wifiName.substring(1, wifiName.length() - 1);
            }
            mCurrentWifi.setText(wifiName);
        } else if (NetworkUtils2.isWifiApEnabled(this)) {
            mCurrentWifi.setText(NetworkUtils2.getWifiApSsid(this));
        } else {
            mCurrentWifi.setText(getResources().getString(R.string.connect_wifi_closed));
        }
    }

    /**
     * True only when the current active connection is of Wi-Fi type, as judged by cling's
     * NetworkUtils.
     */
    private boolean isWifiConnected() {
        NetworkInfo networkInfo = NetworkUtils.getConnectedNetworkInfo(this);
        return NetworkUtils.isWifi(networkInfo);
    }

    /**
     * Rebuilds both lists from the managers, passes the current connected device of each protocol
     * to the adapter, and animates the panel on empty/non-empty changes.
     */
    private void refreshDeviceList() {
        Log.d(TAG, "DEVICE LIST Refresh");
        // Must be read before the clear below, which would otherwise make the earlier state always
        // look empty.
        boolean isLastDisconnect = ListUtils.isEmpty(mOldDeviceList) && ListUtils.isEmpty(mNewDeviceList); // 刷新前列表为空
        mOldDeviceList.clear();
        mNewDeviceList.clear();

        mOldConnectedDevice = mOldDeviceManager.getConnectedDevice();
        Log.d(TAG, "connected old device is :" + mOldConnectedDevice);
        mNewConnectedDevice = mNewDeviceManager.getTargetDevice();
        Log.d(TAG, "connected new device is :" + mNewConnectedDevice);
        mOldDeviceList.addAll(mOldDeviceManager.getDevices());
        mNewDeviceList.addAll(mNewDeviceManager.getDeviceList());
        boolean isCurDisconnect = ListUtils.isEmpty(mOldDeviceList) && ListUtils.isEmpty(mNewDeviceList); // 刷新后列表为空

        // The adapter always gets the new data, even when the panel is hidden or about to animate.
        mDeviceAdapter.setDevices(mOldConnectedDevice, mNewConnectedDevice, mOldDeviceList, mNewDeviceList);
        // Example: no devices before and one new-protocol device after, so the panel slides in 0.5
        // s later; non-empty to non-empty or empty to empty posts nothing.
        if (isLastDisconnect && !isCurDisconnect) {
            //设备列表从无到有，在0.5s后显示列表
            mRecyclerView.postDelayed(() -> showDeviceList(), 500);
        } else {
            if (!isLastDisconnect && isCurDisconnect) {
                //设备列表从有到无，在0.5s后隐藏列表
                mRecyclerView.postDelayed(() -> hideDeviceList(), 500);
            }
        }
    }

    /**
     * Cancelling a running hide first keeps its end listener from setting the views back to GONE
     * after they are made visible here.
     */
    final void showDeviceList() {
        mHideAnimator.cancel();
        mDeviceListBackground.setVisibility(View.VISIBLE);
        mRecyclerViewContainer.setVisibility(View.VISIBLE);
        // Hardware layers make the translation cheap while it runs; the show set's end listener
        // turns them off.
        mDeviceListBackground.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRecyclerViewContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mShowAnimator.start();
    }

    /**
     * Leaves the views visible while they slide; the hide set's end listener sets them to GONE.
     */
    final void hideDeviceList() {
        mDeviceListBackground.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mRecyclerViewContainer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        mHideAnimator.start();
    }

    /**
     * Any dialog still referenced is dismissed first, so at most one add-device dialog is open.
     */
    private void showAddDeviceDialog() {
        Log.d(TAG, "Add New Device");
        if (mAddDeviceDialog != null) {
            mAddDeviceDialog.dismiss();
            mAddDeviceDialog = null;
        }
        mAddDeviceDialog = new AddDeviceDialog(this, R.style.DialogTheme);
        mAddDeviceDialog.show();
    }

    /**
     * Pending discovery ticks are dropped here; onResume schedules them again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mDiscoveryHandler != null) {
            mDiscoveryHandler.removeCallbacksAndMessages(null);
        }
        // Dismissing the add-device dialog also triggers its dismiss listener, which hides the
        // soft keyboard.
        if ((mAddDeviceDialog != null) && (mAddDeviceDialog.isShowing())) {
            mAddDeviceDialog.dismiss();
        }
        if ((mOpenTvDialog != null) && (mOpenTvDialog.isShowing())) {
            mOpenTvDialog.dismiss();
        }
    }

    /**
     * Pairs with the registration in onStart, so events are only handled while the screen is
     * started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * The check runs after super.finish, so the list of running activities is consulted while this
     * screen is finishing.
     */
    @Override
    public void finish() {
        super.finish();
        //若当前没有本应用的Activity在运行，finish时启动MainActivity
        if (!ProcessUtils.getRunningActivities(this.getApplication()).contains("com.zenrevo")) {
            // Opens the remote2 MainActivity imported at the top of this file.
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    /**
     * Only event types 2, 3 and 4 rebuild the list; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewProtocolDiscover(DeviceChangedEvent event) {
        int type = event.getEventType();
        if (type == 2 || type == 3 || type == 4) {
            refreshDeviceList();
        }
    }

    /**
     * The list is refreshed before the state is checked, whatever the state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewProtocolConnectStateChanged(DeviceConnectEvent event) {
        refreshDeviceList();
        // In result mode the caller gets RESULT_OK with the same intent this screen was started
        // with; otherwise the remote2 MainActivity is opened before finishing.
        if (event.getState() == 1) {
            if (mStartForResult) {
                setResult(RESULT_OK, getIntent());
            } else {
                startActivity(new Intent(this, com.zenrevo.remote2.base.activity.MainActivity.class));
            }
            finish();
        } else if (event.getState() == 2) {
            ToastUtils.show("设备连接失败");
        } else if (event.getState() == 4) {
            Log.d(TAG, "Connect the device in old protacol");
            // The 500 ms Timer delays the retry; each state-4 event creates its own Timer.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // After a failure, the new-protocol device's IP is retried over the old
                    // protocol on the TV's HTTP port 12321. This runs on the Timer thread, not the main thread.
                    // It also records that IP as the last connected TV.
                    ZenrevoTv tv = new ZenrevoTv("", event.getDevice().getIp(), 12321, "", "", "", null);
                    RemoteController.getInstance().connect(tv, true);
                    TvHelper.saveLastConnectedTvId(event.getDevice().getIp());
                }
            }, 500);
        }
    }

    /**
     * Same filter as the new-protocol discovery handler, applied to the old-protocol event type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOldProtocolDiscover(DeviceEvent event) {
        int type = event.getType();
        if (type == 2 || type == 3 || type == 4) {
            refreshDeviceList();
        }
    }

    /**
     * Mirrors the new-protocol handler, but success opens the old package's MainActivity and state
     * 4 only shows a failure toast, with no further retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOldProtocolConnectStateChanged(com.zenrevo.remote.device.event.DeviceConnectEvent event) {
        refreshDeviceList();
        if (event.getState() == 1) {
            if (mStartForResult) {
                setResult(RESULT_OK, getIntent());
            } else {
                startActivity(new Intent(this, com.zenrevo.remote.base.activity.MainActivity.class));
            }
            finish();
        } else if (event.getState() == 2) {
            ToastUtils.show("设备连接失败");
        } else if (event.getState() == 4) {
            Log.d(TAG, "Connect the device in old protacol Failed");
            ToastUtils.show("设备连接失败");
        }
    }

    /**
     * Any BaseEvent, posted for connectivity changes, re-reads the Wi-Fi label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectivityChanged(BaseEvent event) {
        updateWifiName();
    }

    /**
     * Same label update, triggered by PlaceholderEvent for hotspot state changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWifiApStatusChanged(PlaceholderEvent event) {
        updateWifiName();
    }

    /**
     * Sends a search only when neither manager holds a device, so the periodic tick does nothing
     * once any device is known.
     */
    private void prepareUdpDiscovery() {
        Log.d(TAG, "prepareUdpDiscovery");
        if ((mOldDeviceManager.getDevices().size() == 0) && (mNewDeviceManager.getDeviceList().size() == 0)) {
            startNewDiscovery();
        }
    }

    /**
     * Only the new-protocol manager is asked to search; the old manager is only read.
     */
    private void startNewDiscovery() {
        mNewDeviceManager.sendSearchRequest();
    }

    //使用BLE广播的方式打开TV
    public void onOpenTvCommand(String cmd) {
        // Without Bluetooth support the user only sees a toast; if it is supported but off, the
        // user is sent toward settings and the command stays stored for a later attempt.
        if (BluetoothUtils.isBluetoothSupported()) {
            mOpenTvCmd = cmd;
            if (BluetoothUtils.isBluetoothEnabled()) {
                showOpenTvDialog();
            } else {
                showEnableBluetoothDialog();
            }
        } else {
            ToastUtils.show(R.string.device_support_bt);
        }
    }

    /**
     * Any earlier Bluetooth dialog is dismissed first so only one is open; the positive button
     * opens the system Bluetooth settings screen.
     */
    private void showEnableBluetoothDialog() {
        if (mBluetoothDialog != null) {
            mBluetoothDialog.dismiss();
            mBluetoothDialog = null;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setMessage(getResources().getString(R.string.message_open_bt));
        builder.setCancelable(true);
        builder.setPositiveButton(getResources().getString(R.string.dialog_button_open), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent btIntent = new Intent("android.settings.BLUETOOTH_SETTINGS");
                DeviceConnectActivity.this.startActivity(btIntent);
            }
        });
        // The empty handler leaves closing to the dialog's default button behavior.
        builder.setNegativeButton(getResources().getString(R.string.dialog_button_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        mBluetoothDialog = builder.create();
        mBluetoothDialog.show();
    }

    /**
     * Only the REQUEST_BT_ENABLE code is examined; a cancel is logged and every other result is
     * ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_BT_ENABLE) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    Log.i(TAG, "User has cancel the bt");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Advertising is only tried on Lollipop or later; older versions get a toast and nothing is
     * sent.
     */
    private void showOpenTvDialog() {
        Log.i(TAG, "openTvCmd is <" + mOpenTvCmd + ">");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A progress dialog still referenced from an earlier request is dismissed before a new
            // one is shown.
            if (mOpenTvDialog != null) {
                mOpenTvDialog.dismiss();
                mOpenTvDialog = null;
            }
            mOpenTvDialog = new OpenTvProgressDialog(this, R.style.DialogTheme);
            mOpenTvDialog.show();

            startBleAdvertising();

            //10 seconds
            int timeout = 1000 * 10;
            // Runs on the Timer's own thread, not the main thread, 10 seconds after advertising
            // starts.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    stopBleAdvertising();
                }
            };
            // Each request creates a new Timer, so two quick requests each schedule their own
            // stop.
            new Timer().schedule(task, timeout);
        } else {
            ToastUtils.show(R.string.android_no_support_bt_opentv);
        }
    }

    /**
     * Opens a GATT server, links it to its callback, then advertises the stored command; any
     * exception is caught and logged, so a failure only shows in the log.
     */
    private void startBleAdvertising() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // If the default adapter is null, the next line throws and the catch below handles
                // it.
                if (mBluetoothAdapter == null) {
                    mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                }

                // getBluetoothLeAdvertiser can return null, for example when Bluetooth is off; in
                // that case nothing is advertised.
                if (mAdvertiser == null) {
                    mAdvertiser = mBluetoothAdapter.getBluetoothLeAdvertiser();
                }

                if (mAdvertiser != null) {
                    // The callback is created before the server exists, so the server is handed to
                    // it afterwards.
                    GattServerCallback cb = new GattServerCallback();

                    mGattServer = BleUtils.getBluetoothManager(this).openGattServer(this, cb);

                    cb.setGattServer(mGattServer);

                    // Settings and payload both come from BleUtils; the payload is built from
                    // mOpenTvCmd.
                    AdvertiseSettings advSet = BleUtils.createAdvertiseSettings(true, 0);

                    AdvertiseData advData = BleUtils.createAdvertiseData(mOpenTvCmd);

                    // The same advertiseCallback field must be passed to stopAdvertising, which
                    // identifies the advertisement by its callback.
                    mAdvertiser.startAdvertising(advSet, advData, advertiseCallback);
                }
                Log.i(TAG, "start 0.5");
            }
        } catch (Exception e) {
            // Exceptions are only logged, so the progress dialog stays up even if advertising
            // never started.
            Log.d(TAG, "Exception has occurred");
            e.printStackTrace();
        }
    }

    /**
     * Closes the GATT server and stops advertising; both fields are cleared, so calling this twice
     * does nothing the second time.
     */
    private void stopBleAdvertising() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mGattServer != null) {
                mGattServer.clearServices();
                mGattServer.close();
                mGattServer = null;
            }

            // If startBleAdvertising never fetched an advertiser, there is nothing to stop.
            if (mAdvertiser != null) {
                mAdvertiser.stopAdvertising(advertiseCallback);
                mAdvertiser = null;
            }
        }
    }

    /**
     * Kept in a field because stopAdvertising needs the instance that started the advertisement;
     * it only logs the outcome.
     */
    private AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            Log.i(TAG, "callback 0");
            if (settingsInEffect != null) {
                Log.d(TAG, "onStartSuccess, settingInEffect is not null");
            } else {
                Log.d(TAG, "onStartSuccess, settingInEffect is null");
            }
        }

        @Override
        public void onStartFailure(int errorCode) {
            Log.d(TAG, "onStartFailure errorCode=" + errorCode);
        }
    };

    /**
     * Inner class so it can reach both device managers to reject an IP that is already connected
     * and to start a new-protocol connection.
     */
    public class AddDeviceDialog extends Dialog {
        private Context mContext;
        private View mContentView;
        private ClearEditText mIpEditText;
        private InputMethodManager mInputMethodManager;

        public AddDeviceDialog(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * The only constructor used here; the theme is passed to Dialog.
         */
        public AddDeviceDialog(Context context, int theme) {
            super(context, theme);
            this.mContext = context;
        }

        public AddDeviceDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            this.mContext = context;
        }

        /**
         * Views and listeners are set up here, once per dialog instance, when the dialog is first
         * shown.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mContentView = View.inflate(mContext, R.layout.dialog_new_device, null);
            setContentView(mContentView);
            setCanceledOnTouchOutside(true);
            mInputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            TextView addNewIpTips = (TextView) mContentView.findViewById(R.id.new_ip_tips);
            addNewIpTips.setText(Html.fromHtml(DeviceConnectActivity.this.getResources().getString(R.string.ip_show_tips)));

            mIpEditText = (ClearEditText) mContentView.findViewById(R.id.add_device_edit);
            // Handles Send, Done, or a hardware Enter key press; key-up events are ignored so one
            // Enter press is not handled twice.
            mIpEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The event can be null for soft-keyboard actions, hence the null check before
                    // reading the key code.
                    if (actionId == EditorInfo.IME_ACTION_SEND
                            || actionId == EditorInfo.IME_ACTION_DONE
                            || (null != event && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                        String ip = mIpEditText.getText().toString();
                        if (TextUtils.isEmpty(ip)) {
                            ToastUtils.show(DeviceConnectActivity.this.getResources().getString(R.string.ip_empty_toast));
                        } else if (IpUtils.isValidIp(ip)) {
                            if (mNewDeviceManager.getTargetDevice() != null &&
                                    ip.equals(mNewDeviceManager.getTargetDevice().getIp())) {
                                ToastUtils.show(DeviceConnectActivity.this.getResources().getString(R.string.ip_has_connected_toast));
                            } else if (mOldDeviceManager.getConnectedDevice() != null &&
                                    ip.equals(mOldDeviceManager.getConnectedDevice().getIp())) {
                                ToastUtils.show(DeviceConnectActivity.this.getResources().getString(R.string.ip_has_connected_toast));
                            } else {
                                // A manually entered IP is always connected through the new
                                // protocol, never the old one.
                                com.zenrevo.remote2.device.ZenrevoDevice device = new com.zenrevo.remote2.device.ZenrevoDevice();
                                device.setIp(ip);
                                device.setPort(54555);
                                mNewDeviceManager.connect(device, true);
                                AddDeviceDialog.this.dismiss();
                            }
                        } else {
                            ToastUtils.show(DeviceConnectActivity.this.getResources().getString(R.string.ip_incorrect_toast));
                        }
                    }
                    // Returning false leaves the action unconsumed, so the editor's default
                    // handling still runs.
                    return false;
                }
            });

            // On show, focuses the field, opens the keyboard and pre-fills the subnet prefix with
            // the cursor at the end, so only the last part of the IP needs typing.
            setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    mIpEditText.requestFocus();
                    mInputMethodManager.showSoftInput(mIpEditText, 0);
                    // If the prefix is empty, the field keeps whatever text it had.
                    String subnetPrefix = NetworkUtils2.getSubnetPrefix(mContext);
                    if (!TextUtils.isEmpty(subnetPrefix)) {
                        mIpEditText.setText(subnetPrefix);
                        mIpEditText.setSelection(mIpEditText.getText().length());
                    }
                }
            });

            // Hides the keyboard using the activity's window token, since the dialog's own window
            // is closing.
            setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mInputMethodManager.hideSoftInputFromWindow(DeviceConnectActivity.this.getWindow().getDecorView().getWindowToken(), 0);
                }
            });
        }

        /**
         * Window attributes are changed after super.show, so the dialog sits at the bottom at full
         * width with no decor padding.
         */
        @Override
        public void show() {
            super.show();
            // 设置window属性
            Window window = getWindow();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.gravity = Gravity.BOTTOM;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(attributes);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * Shows only a progress layout while the BLE command is advertised; it has no fields of its
     * own to fill.
     */
    public class OpenTvProgressDialog extends Dialog {
        private Context mContext;
        private View mContentView;
        private ClearEditText mIpEditText;
        private InputMethodManager mInputMethodManager;

        public OpenTvProgressDialog(Context context) {
            super(context);
            this.mContext = context;
        }

        public OpenTvProgressDialog(Context context, int theme) {
            super(context, theme);
            this.mContext = context;
        }

        public OpenTvProgressDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
            super(context, cancelable, cancelListener);
            this.mContext = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            mContentView = View.inflate(mContext, R.layout.dialog_opentv_progress, null);
            setContentView(mContentView);
            setCanceledOnTouchOutside(true);
        }

        /**
         * Centered, with a fixed size taken from dimension resources.
         */
        @Override
        public void show() {
            super.show();
            Window window = getWindow();
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.gravity = Gravity.CENTER;
            // Width and height come from dimension resources in whole pixels.
            attributes.width = mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_opentv_width);
            attributes.height = mContext.getResources().getDimensionPixelOffset(R.dimen.dialog_opentv_height);

            window.setAttributes(attributes);
        }
    }

    /**
     * Drives periodic discovery: every tick checks the device lists, then schedules the next tick.
     */
    public class DiscoveryHandler extends Handler {
        /**
         * Only this message code is handled; other codes are ignored.
         */
        public static final int MSG_DISCOVERY = 0x111;

        /**
         * Delay before the first tick after resume; later ticks follow every DISCOVERY_INTERVAL.
         */
        public static final int DISCOVERY_DELAY = 20 * 1000;
        public static final int DISCOVERY_INTERVAL = 5 * 1000;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISCOVERY:
                    prepareUdpDiscovery();
                    // Each tick schedules the next one, so the loop runs every 5 s until onPause
                    // removes pending messages.
                    sendEmptyMessageDelayed(MSG_DISCOVERY, DISCOVERY_INTERVAL);
                    break;
            }
        }
    }


}
