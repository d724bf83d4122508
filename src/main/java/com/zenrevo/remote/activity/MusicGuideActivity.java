/*
 * Shows a guide screen with one connect button that opens DeviceConnectActivity. The title comes
 * from the seperate_audio string and is set in the initTitleBar hook. onRealCreate inflates the
 * layout and wires the button to onClick.
 */
package com.zenrevo.remote.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity;
import com.zenrevo.remote.activity.conn.DeviceConnectActivity;
import com.zenrevo.remote.util.ResourceUtil;

public class MusicGuideActivity extends BaseActivity implements View.OnClickListener{
    @Override
    protected void initTitleBar(ImageView leftImage, TextView leftText, TextView titleText, ImageView rightImage, TextView rightText) {
        super.initTitleBar(leftImage, leftText, titleText, rightImage, rightText);

        titleText.setText(ResourceUtil.getString(R.string.seperate_audio));
    }

    @Override
    protected void onRealCreate(Bundle savedInstanceState) {
        super.onRealCreate(savedInstanceState);

        setContentView(R.layout.activity_music_guide);
        ImageButton musicGuideConnectBtn = (ImageButton) findViewById(R.id.music_guide_connect_btn);
        musicGuideConnectBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.music_guide_connect_btn:
                Intent intent = new Intent(this, DeviceConnectActivity.class);
                // FromType 2 is neither 1 nor 3, so DeviceConnectActivity holds back a matching
                // last-used device as pending instead of connecting to it. JUMP_FM lets it open
                // FMListActivity when the device's board type is sphinx.
                intent.putExtra("FromType", 2);
                intent.putExtra("JUMP_TYPE", "JUMP_FM");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
