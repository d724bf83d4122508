/*
 * A guide screen whose single button opens the device connection screen for a result. On return it
 * opens the FM list only when the connected device reports FM support, and it closes itself either
 * way.
 */
package com.zenrevo.remote2.fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.NormalBaseActivity;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.util.ResourceUtils;

public class MusicGuideActivity extends NormalBaseActivity {

    /**
     * The request code used to recognize the reply from the connection screen in onActivityResult.
     */
    public static final int REQUEST_CONNECT = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_guide);

        ImageButton connectBtn = (ImageButton)findViewById(R.id.music_guide_connect_btn);
        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDeviceConnect();
            }
        });
    }

    @Override
    protected void setupToolbar() {
        // The title is set before the base class's toolbar setup runs.
        getToolbar().setTitle(ResourceUtils.getString2(R.string.seperate_audio));
        super.setupToolbar();
    }

    private void startDeviceConnect(){
        Intent intent = new Intent(this,
                DeviceConnectActivity.class);
        intent.putExtra("startActivityForResult",
                true);
        startActivityForResult(intent,
                REQUEST_CONNECT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored because the outcome is read from the current connected
        // device, so backing out of the connection screen with a device already connected still
        // opens the FM list.
        switch (requestCode) {
            case REQUEST_CONNECT:
                ZenrevoDevice connectedDevice = DeviceHelper.getConnectedDevice();
                if (connectedDevice != null && connectedDevice.isFMDevice()) {
                    startActivity(new Intent(this, FMListActivity.class));
                }
                finish();
                break;
          default:
                break;
        }
    }
}
