/*
 * Guide screen whose only button starts device connection. When the connection screen returns, the
 * guide opens the FM list if a sphinx-type TV is now connected, then closes itself.
 */
package com.zenrevo.remote.fm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote.base.activity.BaseActivity;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.remote2.util.ResourceUtils;

public class MusicGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code that ties the connection result back to onActivityResult.
     */
    private static final int REQUEST_CONNECT = 18;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_guide);
        ImageButton connectBtn = (ImageButton) findViewById(R.id.music_guide_connect_btn);
        connectBtn.setOnClickListener(this);
    }

    @Override
    protected void setupToolbar() {
        getToolbar().setTitle(ResourceUtils.getString(R.string.seperate_audio));
        super.setupToolbar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_guide_connect_btn:
                startActivityForResult(new Intent(this, DeviceConnectActivity.class), REQUEST_CONNECT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code and data are not read; the connection state comes from TvHelper instead.
        // The guide finishes whether or not the list was opened, including when the user backed
        // out of connecting.
        switch (requestCode) {
            case REQUEST_CONNECT:
                ZenrevoTv tv = TvHelper.getConnectedTv();
                if (tv!=null&&"sphinx".equals(tv.getDeviceType())){
                    Intent toListIntent = new Intent(this,FMListActivity.class);
                    startActivity(toListIntent);
                }
                finish();
                break;
        }
    }
}
