/*
 * Renders one ZenrevoDevice as a list row using the state held by ZenrevoDeviceStateManager.
 * bindDevice fills in the name, the IP and a type icon, then shows a success mark for the
 * connected device or a spinner for the connecting one. A click asks RemoteController to connect
 * and saves the IP through TvHelper, unless a connection is already in progress. bindDevice must
 * have run before a click, because the click uses the stored device.
 */
package com.zenrevo.common.conn.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.device.RemoteController;
import com.zenrevo.remote.device.ZenrevoDevice;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.midware.connect.ZenrevoTv;

/**
 * Row for a device tracked by ZenrevoDeviceStateManager; the item view's context must be a
 * DeviceConnectActivity.
 */
public class OldDeviceViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_device_conn_icon_iv)
    ImageView mIconIv ;
    @BindView(R.id.item_device_conn_name_tv)
    TextView mNameTv ;
    @BindView(R.id.item_device_conn_ip_tv)
    TextView mIpTv ;
    @BindView(R.id.item_device_conn_pb)
    ProgressBar mProgressBar ;
    @BindView(R.id.item_device_conn_success_iv)
    ImageView mSuccessIv ;

    private ZenrevoDevice device ;
    private DeviceConnectActivity activity ;

    OldDeviceViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        activity = (DeviceConnectActivity) itemView.getContext();
        itemView.setOnClickListener(OldDeviceClickListener.create(this));
    }

    void onItemClick(View view){
        // state 2: a connection is in progress
        if (ZenrevoDeviceStateManager.getInstance().getState() != 2){
            // Tapping the device that is already connected closes the activity instead of
            // connecting again.
            if (device.equals(ZenrevoDeviceStateManager.getInstance().getConnectedDevice())){
                activity.finish();
                return;
            }
            // The cast assumes every device bound here is a ZenrevoTv; any other type throws
            // ClassCastException.
            RemoteController.getInstance().connect((ZenrevoTv) device ,false);
            // Saving comes after the connect call, so an exception from the cast or from connect
            // skips it.
            TvHelper.saveLastConnectedTvId(device.getIp());
        }
    }

    public void bindDevice(ZenrevoDevice dev){
        // A null device is only logged; the holder keeps its previous device and views.
        if (dev == null){
            Log.d("OldDeviceViewHolder" , "The device is Null");
            return;
        }
        device = dev ;
        mNameTv.setText(device.getName());
        mIpTv.setText(device.getIp());
        // FM is tested before projector, so a device that reports both shows the hifi icon.
        if (device.isFMDevice()){
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_hifi);
        } else if (device.isProjectorDevice()){
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_projector);
        }else {
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_tv);
        }
        // Each bind reads the manager again, so a row's indicators change only when the row is
        // rebound.
        ZenrevoDeviceStateManager deviceManager = ZenrevoDeviceStateManager.getInstance() ;
        // state 0: connected, state 2: connecting
        if (deviceManager.getState() == 0
                && device.equals(deviceManager.getConnectedDevice())){
            mSuccessIv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else if (deviceManager.getState() == 2
                && device.equals(deviceManager.getConnectingDevice())){
            mSuccessIv.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mSuccessIv.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
