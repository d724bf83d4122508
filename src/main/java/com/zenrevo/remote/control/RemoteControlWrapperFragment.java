/*
 * Hosts either the remote control panel or the disconnected page in R.id.container, choosing by
 * whether a device is connected. onResume() picks the child from the current connected device.
 * While the fragment is started, connection events delivered on the main thread switch the child
 * again. swapFragments() keeps at most one of the two tagged children attached by removing the
 * other and adding the wanted one only when its tag is not yet present.
 */
package com.zenrevo.remote.control;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote.fm.callback.Reloadable;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlWrapperFragment extends LifecycleFragment implements Reloadable {
    private static final String TAG = RemoteControlWrapperFragment.class.getSimpleName();
    private static final String CONTROL_TAG = "CONTROL_FRAG_TAG";
    private static final String DISCONN_TAG = "DISCONN_FRAG_TAG";

    /**
     * Both children are created once per wrapper in the instance initializer and the same
     * instances are used on every swap.
     */
    private RemoteControlFragment controlFragment;
    private RemoteControlDisconnectedFragment disconnectedFragment;

    @BindColor(R.color.white)
    protected int white;

    public static RemoteControlWrapperFragment newInstance(){
        return new RemoteControlWrapperFragment();
    }

    {
        controlFragment = RemoteControlFragment.newInstance();
        disconnectedFragment = RemoteControlDisconnectedFragment.newInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_control_wrapper,container,false);
        // Fills the white field through RemoteControlWrapperFragment_ViewBinder.
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart() to onStop(), so events sent while stopped are missed
        // and onResume() re-checks the connection instead.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null connected device means no TV is attached, so the disconnected page is chosen.
        boolean needDisconnectedFrag = (ZenrevoDeviceStateManager.getInstance().getConnectedDevice() == null) ;
        swapFragments(needDisconnectedFrag);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectionChanged(DeviceConnectEvent event){
        // Any state other than 1 or 3 leaves the shown child unchanged.
        int type = event.getState();
        // 1 shows the control panel, 3 the disconnected page
        if(type == 1){
           swapFragments(false);
        }else if(type == 3){
          swapFragments(true);
        }
    }

    @Override
    public void reload() {
        // Makes the activity's action_set view visible when this page is reloaded.
        View v = getActivity().findViewById(R.id.action_set);
        v.setVisibility(View.VISIBLE);
    }

    private void swapFragments(boolean needDisconnFrag){
        FragmentManager manager = getFragmentManager();
        // Tags, not the field references, decide what is attached, so a child already held by the
        // manager under the same tag is found too.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if(needDisconnFrag){
            // Example: on a disconnect with the panel attached, CONTROL_TAG is removed and
            // disconnectedFragment added in one transaction; a repeated call finds both tags as
            // wanted and commits an empty transaction.
            if(manager.findFragmentByTag(CONTROL_TAG)!=null){
                transaction.remove(manager.findFragmentByTag(CONTROL_TAG));
            }
            if(manager.findFragmentByTag(DISCONN_TAG)==null){
                transaction.add(R.id.container,disconnectedFragment,DISCONN_TAG);
            }
        }else{
            if(manager.findFragmentByTag(DISCONN_TAG)!=null){
                transaction.remove(manager.findFragmentByTag(DISCONN_TAG));
            }
            if(manager.findFragmentByTag(CONTROL_TAG)==null){
                transaction.add(R.id.container,controlFragment,CONTROL_TAG);
            }
        }
        transaction.commit();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
