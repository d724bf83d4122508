/*
 * Shows the remote control settings screen: it inflates its layout and then sets the title from a
 * string field that is injected together with the feedback switch view.
 */
package com.zenrevo.remote.control.setting;

import android.os.Bundle;

import butterknife.BindString;
import butterknife.BindView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.activity.BaseActivity;
import com.zenrevo.remote.base.view.SwitchItemView;

public class RemoteControlSettingActivity extends BaseActivity {

    @BindString(R.string.remote_control_setting) String remote_control_setting;

    /**
     * The binder looks this up in the inflated layout and clears it again on unbind.
     */
    @BindView(R.id.feedbackSwitchItem) SwitchItemView feedbackSwitchItem;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_control_setting);
        setTitle(remote_control_setting);
    }
}
