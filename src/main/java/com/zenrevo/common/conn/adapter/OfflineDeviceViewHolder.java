/*
 * Shows one DeviceInfo2 as an offline row: its name, an open title that is visible only when the
 * device has a label, and an icon chosen by port. The hosting DeviceConnectActivity comes from the
 * item view's context, and a click passes the device's label to its onOpenTvCommand.
 */
package com.zenrevo.common.conn.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.device.DeviceInfo2;

public class OfflineDeviceViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.item_offline_device_icon)
    ImageView mIconIv ;
    @BindView(R.id.item_offline_device_name)
    TextView mNameTv ;
    @BindView(R.id.item_offline_device_open_title)
    TextView mOpenTVTitle ;

    private DeviceInfo2 device ;
    private String openTitle ;
    private DeviceConnectActivity activity ;

    OfflineDeviceViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        activity = (DeviceConnectActivity) itemView.getContext();
        itemView.setOnClickListener(OfflineDeviceClickListener.create(this));
    }

    void onItemClick(View view){
        // openTitle is null before the first bind and empty for a device without a label, so in
        // either case the click does nothing.
        if (!TextUtils.isEmpty(openTitle)){
            activity.onOpenTvCommand(device.getLabel());
        }
    }

    public void bindDevice(DeviceInfo2 dev){
        if (dev == null){
            Log.d("OfflineZenrevoDevice" , "The device is Null");
            return;
        }
        device = dev ;
        mNameTv.setText(device.getName());
        if (TextUtils.isEmpty(device.getLabel())){
            mOpenTVTitle.setVisibility(View.GONE);
            openTitle = "";
        } else {
            mOpenTVTitle.setVisibility(View.VISIBLE);
            openTitle = device.getLabel() ;
        }
        // Port 1 selects the projector icon, port 2 the hifi icon, and any other value the TV
        // icon.
        if (1 == dev.getPort()){
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_projector_null);
        }else if (2 == dev.getPort()){
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_hifi_null);
        }else {
            mIconIv.setImageResource(R.drawable.connect_list_device_icon_tv_null);
        }
    }
}
