/*
 * Hosts either the control fragment or the disconnected fragment in R.id.container, choosing by
 * whether RemoteManager reports a target device. The choice is made on every resume and again on
 * each connect or disconnect event, which arrives only between onStart and onStop. Each switch
 * removes the other child by tag and adds the wanted one only if it is absent, and the transaction
 * is executed at once. refresh updates two toolbar items in the host activity.
 */
package com.zenrevo.remote2.control;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote2.base.fragment.Refreshable;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.device.event.DeviceConnectEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment to manage {@link RemoteControlFragment} and {@link RemoteControlDisconnectedFragment}.
 */
public class RemoteControlWrapperFragment extends LifecycleFragment implements Refreshable {
    private static final String TAG = RemoteControlWrapperFragment.class.getSimpleName();
    /**
     * Tags identify the two children in the child fragment manager, so lookups also find children
     * that were restored rather than created here.
     */
    private static final String CONTROL_FRAG_TAG_NAME = "CONTROL_FRAG_TAG";
    private static final String DISCONN_FRAG_TAG_NAME = "DISCONN_FRAG_TAG";

    /**
     * Created once, or taken from the restored child in onCreateView, and reused each time it is
     * re-added, so settings such as voice enablement are set on the same instance the container
     * shows.
     */
    private RemoteControlFragment controlFragment = RemoteControlFragment.newInstance();
    private RemoteControlDisconnectedFragment disconnectedFragment = RemoteControlDisconnectedFragment.newInstance();

    /**
     * Filled by the generated view binder when ButterKnife.bind runs in onCreateView.
     */
    @BindColor(R.color.white)
    protected int white;

    public static RemoteControlWrapperFragment newInstance() {
        return new RemoteControlWrapperFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remote_control_wrapper, container, false);
        ButterKnife.bind(this, view);
        // Only a child of the control type under the control tag replaces the field's fresh
        // instance; anything else is ignored.
        Fragment restored = getChildFragmentManager().findFragmentByTag(CONTROL_FRAG_TAG_NAME);
        if (restored instanceof RemoteControlFragment) {
            controlFragment = (RemoteControlFragment) restored;
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started
        // period; onResume then catches any change missed while stopped.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No target device means disconnected; this read decides which child is shown.
        boolean disconnected = RemoteManager.getInstance().getTargetDevice() == null;
        updateFragments(disconnected);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // According to whether we have a target device, show or hide fragments.
    private void updateFragments(boolean disconnected) {
        if (!disconnected) {
            ZenrevoDevice targetDevice = RemoteManager.getInstance().getTargetDevice();
            // Voice support is pushed to the control child before it is added, so it is set even
            // on the first add.
            controlFragment.setVoiceEnabled(targetDevice.isSupportVoice());
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (disconnected) {
            // Removal looks the child up by tag rather than using the field, so a restored
            // instance is removed too.
            if (fragmentManager.findFragmentByTag(CONTROL_FRAG_TAG_NAME) != null) {
                transaction.remove(fragmentManager.findFragmentByTag(CONTROL_FRAG_TAG_NAME));
            }
            // Adding only when the tag is absent means repeated calls, such as resume followed by
            // a connect event, leave a single copy.
            if (fragmentManager.findFragmentByTag(DISCONN_FRAG_TAG_NAME) == null) {
                transaction.add(R.id.container, disconnectedFragment, DISCONN_FRAG_TAG_NAME);
            }
        } else {
            if (fragmentManager.findFragmentByTag(DISCONN_FRAG_TAG_NAME) != null) {
                transaction.remove(fragmentManager.findFragmentByTag(DISCONN_FRAG_TAG_NAME));
            }
            if (fragmentManager.findFragmentByTag(CONTROL_FRAG_TAG_NAME) == null) {
                transaction.add(R.id.container, controlFragment, CONTROL_FRAG_TAG_NAME);
            }
        }
        transaction.commit();
        // Running the transaction now means a call right after this one sees the new children in
        // findFragmentByTag and does not add a second copy.
        fragmentManager.executePendingTransactions();
    }

    /**
     * Forwards to the control child whether or not it is currently added.
     */
    public void showFocusView() {
        controlFragment.showFocusView();
    }

    /**
     * Delivered on the main thread, so the fragment transactions in updateFragments run there;
     * other event types change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectionChanged(DeviceConnectEvent event) {
        int type = event.getType();
        // 1: connected, 3: disconnected
        if (type == 1) {
            updateFragments(false);
        } else if (type == 3) {
            updateFragments(true);
        }
    }

    @Override
    public void refresh() {
        // The settings item is always shown. The focusing item is shown for a projector target,
        // hidden for other devices, and left as it was when no device is set.
        getActivity().findViewById(R.id.action_set).setVisibility(View.VISIBLE);
        ZenrevoDevice targetDevice = RemoteManager.getInstance().getTargetDevice();
        if (targetDevice != null) {
            getActivity().findViewById(R.id.action_focusing)
                    .setVisibility(targetDevice.isProjectorDevice() ? View.VISIBLE : View.GONE);
        }
    }
}
