/*
 * Shows one ZenrevoDevice as a row: name, IP, an icon chosen by device type, and either a success
 * mark or a progress spinner, taken from RemoteManager's connection state. The constructor binds
 * the views, takes the hosting DeviceConnectActivity from the item view's context, and routes row
 * clicks to onItemClick. A click starts a connection through the RemoteManager singleton and
 * records the device's IP with DeviceHelper. bindDevice must run before a click is handled,
 * because onItemClick uses the device it stores.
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
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;

public class NewDeviceViewHolder extends RecyclerView.ViewHolder {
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

    NewDeviceViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // The cast throws ClassCastException if the row is inflated with any context other than a
        // DeviceConnectActivity.
        activity = (DeviceConnectActivity) itemView.getContext();
        itemView.setOnClickListener(NewDeviceClickListener.create(this));
    }

    void onItemClick(View view){
        // state 2: a connection is in progress
        if (RemoteManager.getInstance().getConnectionState() != 2){
            // Tapping the device that is already the manager's target closes the screen instead of
            // connecting again.
            if (device.equals(RemoteManager.getInstance().getTargetDevice())){
                activity.finish();
                return;
            }
            RemoteManager.getInstance().connect(device ,false);
            DeviceHelper.saveLastConnectedTVId(device.getIp());
        }
    }

    public void bindDevice(ZenrevoDevice dev){
        // A null device is only logged; the previous device and all the views stay as they were,
        // so a recycled row keeps its old contents.
        if (dev == null){
            Log.d("NewDeviceViewHolder" , "The device is Null");
            return;
        }
        device = dev ;
        mNameTv.setText(device.getName());
        mIpTv.setText(device.getIp());
        // Projector is tested before FM, so a device that reports both gets the projector icon;
        // any other device gets the TV icon.
        if(device.isProjectorDevice()){
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_projector);
        } else if (device.isFMDevice()){
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_hifi);
        }else {
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_tv);
        }
        RemoteManager remoteManager = RemoteManager.getInstance() ;
        // state 0: connected, state 2: connecting
        if (remoteManager.getConnectionState() == 0
                && device.equals(remoteManager.getTargetDevice())){
            mSuccessIv.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        } else if (remoteManager.getConnectionState() == 2
                && device.equals(remoteManager.getConnectedDevice())){
            mSuccessIv.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mSuccessIv.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }
}
