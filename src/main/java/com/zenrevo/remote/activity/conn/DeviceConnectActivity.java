/*
 * Lists discovered devices, lets the user pick one to connect to, and can connect by itself to the
 * TV used last time, then opens the next screen. onRealCreate inflates the view, schedules a first
 * refresh 180 ms later, reads the launch extras and registers for device-change and network-state
 * callbacks, which onDestroy removes. onRefresh starts discovery and clears the list.
 * onDeviceChange refills the list and tries autoConnect, and a 6 s timeout stops the spinner if no
 * change arrives. The connecting and refreshing flags stop refreshes and connects from
 * overlapping, and connectedDevice, set in connectDevice, is read later by the jump and fail
 * tasks.
 */
package com.zenrevo.remote.activity.conn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.FMListActivity;
import com.zenrevo.remote.activity.MainActivity;
import com.zenrevo.remote.activity.base.BaseActivity3;
import com.zenrevo.remote.adapter.device.DeviceListAdapter;
import com.zenrevo.remote.bean.RemoteInfo;
import com.zenrevo.remote.listener.DeviceListListener;
import com.zenrevo.remote.manager.ConnectionManager;
import com.zenrevo.remote.manager.RemoteInfoManager;
import com.zenrevo.remote.midware.connect.ConnectInfo;
import com.zenrevo.remote.midware.connect.DeviceConnector;
import com.zenrevo.remote.midware.device.DeviceManager;
import com.zenrevo.remote.midware.dispatch.MidEventDispatcher;
import com.zenrevo.remote.midware.network.NetworkStateListener;
import com.zenrevo.remote.util.ResourceUtil;
import com.zenrevo.remote.util.ToastUtils;
import com.zenrevo.remote.widget.CustomToast;
import com.zenrevo.remote.widget.RefreshableRecyclerView;

import java.util.List;

public class DeviceConnectActivity extends BaseActivity3 implements SwipeRefreshLayout.OnRefreshListener, DeviceListListener<ConnectInfo>
        , NetworkStateListener, DeviceManager.DeviceChangeListener {

    private static final String TAG = DeviceConnectActivity.class.getSimpleName();

    private RefreshableRecyclerView recyclerView;
    private DeviceListAdapter adapter;

    private boolean autoRefreshEnabled = true;

    //设备连接中
    private boolean connecting = false;
    /**
     * True from onRefresh until onDeviceChange or refreshTimeoutTask clears it; new refreshes are
     * ignored meanwhile.
     */
    private boolean refreshing = false;
    /**
     * From the FromType extra, default 1. A value of 3 shows an interrupted-connection toast and,
     * like 1, lets autoConnect connect at once.
     */
    private int fromType = 1;
    private String jumpType;
    /**
     * Device id stored in RemoteInfo; autoConnect acts only on a device whose id equals it.
     */
    private String lastConnectedTVId;
    private Handler handler = new Handler();
    /**
     * Set once the last-used TV has been matched so later device changes do not retry; cleared on
     * each refresh.
     */
    private boolean autoConnected = false;
    private ConnectInfo connectedDevice;//正在连接的设备
    /**
     * Device given status 19 when auto-connect is held back; its status changes to 16 when any
     * connection starts.
     */
    private ConnectInfo pendingDevice;


    private void initActionBar() {
        TextView textView = (TextView) findViewById(R.id.actionbar_normal_center_tv);
        textView.setText(ResourceUtil.getString(R.string.device_conn_title));
    }

    private void initView() {
        initActionBar();

        recyclerView = (RefreshableRecyclerView) findViewById(R.id.deviceRecyclerView);
        adapter = new DeviceListAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setOnRefreshListener(this);

        // The first refresh takes the same path as pull-to-refresh, so the refreshing and
        // connecting guards apply to it.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceConnectActivity.this.onRefresh();
            }
        }, 180);

        adapter.setOnItemClickListener(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            fromType = intent.getIntExtra("FromType", 1);
            jumpType = intent.getStringExtra("JUMP_TYPE");
        }

        if (fromType == 3) {
            CustomToast.makeText(getApplication(), ResourceUtil.getString(R.string.device_connection_interrupt), 0)
                    .show();
        }

        RemoteInfo remoteInfo = RemoteInfoManager.getRemoteInfo();
        if (remoteInfo != null) lastConnectedTVId = remoteInfo.getLastConnectedTVId();
    }

    @Override
    protected void onRealCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onRealCreate");

        setContentView(R.layout.activity_device_connect);

        initView();
        // Extras are read before the delayed refresh runs and before the listeners are registered,
        // so autoConnect always sees fromType and lastConnectedTVId.
        readIntentExtras();

        DeviceManager.getInstance().addDeviceChangeListener((DeviceManager.DeviceChangeListener) this);
        MidEventDispatcher.getInstance().setNetworkStateListener((NetworkStateListener) this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MidEventDispatcher.getInstance().setNetworkStateListener((NetworkStateListener) null);
        DeviceManager.getInstance().removeDeviceChangeListener((DeviceManager.DeviceChangeListener) this);
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh");
        // Ignored while a scan or a connection is under way, including refreshes caused by network
        // changes.
        if (refreshing || connecting) return;

        refreshing = true;

        //表示没有进入自动连接
        autoConnected = false;

        MidEventDispatcher.getInstance().startDiscovery();

        recyclerView.setRefreshing(true);
        adapter.clear();

        // Removing before posting leaves at most one timeout pending; 6000 ms later it stops the
        // spinner even if no device change arrived.
        handler.removeCallbacks(refreshTimeoutTask);
        handler.postDelayed(refreshTimeoutTask, 6000L);
    }

    /////////////////////////////////////////////////////callback start/////////////////////////////

    @Override
    public void onDeviceChange(List<ConnectInfo> devices, ConnectInfo latestDevice) {
        Log.d(TAG, "onDeviceChange");
        refreshing = false;
        recyclerView.setRefreshing(false);

        adapter.setDevices(devices);

        // A null latestDevice only updates the list.
        if(latestDevice != null) {
            autoConnect(latestDevice);
        }
    }

    @Override
    public void onNetworkStateChanged() {
        Log.d(TAG, "onNetworkStateChanged");
        onRefresh();
    }

    /////////////////////////////////////////////////////callback end/////////////////////////////

    @Override
    public void onRecyclerItemClick(ConnectInfo connectInfo, int position) {
        Log.d(TAG, "onRecyclerItemClick,position:" + position);
        if (connecting) return;

        // Network callbacks are dropped once the user picks a device, so a network change cannot
        // restart discovery during the connect.
        MidEventDispatcher.getInstance().setNetworkStateListener((NetworkStateListener) null);
        connectDevice(connectInfo, position, true);

        // ConnectFailTask runs 1200 ms later, sets status 18 on connectedDevice and calls
        // jumpToNextPage.
        handler.postDelayed(new ConnectFailTask(), 1200);
    }

    private void autoConnect(ConnectInfo latestDevice){
        if (latestDevice == null || autoConnected || connecting) return;

        // Example: with a saved id "A" and a latestDevice whose id is "A", fromType 2 makes the
        // device pending with status 19, while fromType 1 or 3 connects it and opens the next
        // page. An empty or missing saved id never matches.
        if (!TextUtils.isEmpty(lastConnectedTVId) && latestDevice.getDeviceId().equals(lastConnectedTVId)) {
            autoConnected = true;

            //考虑到存在上次断线时的设备搜索
            if (1 != fromType && 3 != fromType) {
                pendingDevice = latestDevice;
                latestDevice.setStatus(19);
                adapter.notifyDataSetChanged();
            } else {
                connectAndJump(latestDevice, -1);
            }
        }
    }

    private void connectDevice(ConnectInfo connectInfo, int position, boolean manual) {
        // Nothing in this class sets this back to false, so after the first connect attempt
        // onRefresh, item clicks and autoConnect all return early.
        connecting = true;

        if(pendingDevice != null){
            pendingDevice.setStatus(16);
        }

        // Manual picks get status 17 and automatic ones 18; the adapter is then refreshed to show
        // the change.
        if(manual){
            connectInfo.setStatus(17);
        }else{
            connectInfo.setStatus(18);
        }
        adapter.notifyDataSetChanged();

        DeviceConnector.getInstance().connect(connectInfo);
        // The current device id is recorded as soon as the connect request is made, before any
        // result is known.
        ConnectionManager.setCurrentDeviceId(connectInfo.getDeviceId());
        connectedDevice = connectInfo;
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen through an ACTION_MAIN/CATEGORY_HOME intent
        // instead of finishing this activity.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * 连接设备后跳转到下一页面
     * @param connectInfo
     * @param position
     */
    private void connectAndJump(ConnectInfo connectInfo, int position) {
        connectDevice(connectInfo, position, false);

        jumpToNextPage();
    }

    private void jumpToNextPage(){
        // The toast is delayed 1800 ms and appears only if the dispatcher reports a connected
        // device by then; the next activity starts right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(MidEventDispatcher.getInstance().getConnectedDevice() != null) {
                    ToastUtils.show(ResourceUtil.getString(R.string.auto_connect ,MidEventDispatcher.getInstance().getConnectedDevice().getName()));
                }
            }
        }, 1800);

        Intent intent;
        // FMListActivity with SourceType 2 opens only when the launch had JUMP_TYPE JUMP_FM and
        // the device passed to connectDevice has board type sphinx; every other case opens
        // MainActivity.
        if("JUMP_FM".equals(jumpType) && "sphinx".equals(connectedDevice.getBoardType())){
            intent = new Intent(this, FMListActivity.class);
            intent.putExtra("SourceType", 2);
        }else{
            intent = new Intent(this, MainActivity.class);
        }

        startActivity(intent);
    }

    /**
     * Posted by onRefresh; clears the refreshing flag and the spinner so a later refresh can run
     * when discovery reports nothing.
     */
    private Runnable refreshTimeoutTask = new Runnable() {
        public void run() {
            Log.d(TAG, "finishCallback-->run()");
            refreshing = false;
            recyclerView.setRefreshing(false);
        }
    };

    private class ConnectFailTask implements Runnable{

        @Override
        public void run() {
            // connectedDevice was set by connectDevice before this task was posted.
            connectedDevice.setStatus(18);
            adapter.notifyDataSetChanged();

            jumpToNextPage();
        }
    }
}
