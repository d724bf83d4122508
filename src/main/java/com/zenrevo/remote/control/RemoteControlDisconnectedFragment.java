/*
 * Inflates a layout holding a connect button and starts DeviceConnectActivity when that button is
 * tapped. ButterKnife.bind in onCreateView is what wires the @OnClick method to the button, so
 * without that call the method is never reached.
 */
package com.zenrevo.remote.control;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;

public class RemoteControlDisconnectedFragment extends Fragment {

    public static RemoteControlDisconnectedFragment newInstance() {
        RemoteControlDisconnectedFragment fragment = new RemoteControlDisconnectedFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_remote_control_disconnected,container,false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @OnClick(R.id.conn_btn)
    public void conn() {
        // getActivity() serves as the context here, so a tap needs the fragment to be attached to
        // an activity.
        Intent intent = new Intent(getActivity(), DeviceConnectActivity.class);
        startActivity(intent);
    }

}
