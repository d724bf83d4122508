/*
 * Shows the screen used while no device is connected, with one button that opens
 * DeviceConnectActivity. ButterKnife binds the inflated layout in onCreateView, and the @OnClick
 * method below handles the button. newInstance takes no arguments, so the fragment keeps no state
 * of its own.
 */
package com.zenrevo.remote2.control;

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
        return new RemoteControlDisconnectedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_control_disconnected, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    @OnClick(R.id.btnConn)
    public void conn(){
        // The host activity is the launch context, so the connect flow opens over it as a new
        // screen.
        Intent intent = new Intent(getActivity(),DeviceConnectActivity.class);
        startActivity(intent);
    }
}
