/*
 * Screen that inflates the remote-control settings layout and titles itself with a string
 * resource; both annotated fields are assigned only by the view binder, never in this class.
 */
package com.zenrevo.remote2.control.setting;

import android.os.Bundle;

import butterknife.BindString;
import butterknife.BindView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.NormalBaseActivity;
import com.zenrevo.remote2.base.view.SwitchItemView;

public class RemoteControlSettingActivity extends NormalBaseActivity {

    @BindString(R.string.remote_control_setting)
    String remote_control_setting;

    @BindView(R.id.feedbackSwitchItem)
    SwitchItemView feedbackSwitchItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote2_activity_remote_control_setting);
        // The title comes from remote_control_setting, so the binder must already have filled it;
        // nothing in this class assigns the field.
        setTitle(remote_control_setting);
    }
}
