/*
 * A menu fragment whose taps each open another screen. Click handling is wired when the layout is
 * inflated, through the matching generated binder. Project and music entries both read the
 * currently connected device from DeviceHelper and branch on it: project needs any device, while
 * music picks its target screen from the device's capabilities. The host activity calls refresh to
 * hide two of its own views.
 */
package com.zenrevo.remote2.feature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote2.base.fragment.Refreshable;
import com.zenrevo.remote2.base.helper.BILogHelper;
import com.zenrevo.remote2.base.helper.DeviceHelper;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.feature.more.MoreActivity;
import com.zenrevo.remote2.feature.project.activity.ProjectActivity;
import com.zenrevo.remote2.feature.screenshot.ScreenShotGridActivity;
import com.zenrevo.remote2.fm.FMListActivity;
import com.zenrevo.remote2.fm.MusicGuideActivity;
import com.zenrevo.utils.ToastUtils;

public class FuncMainFragment extends LifecycleFragment implements Refreshable {
    public static FuncMainFragment newInstance() {
        return new FuncMainFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.remote2_fragment_func_main, container, false);
        // Wires the four menu items to the annotated handlers below; it must run on the inflated
        // view before it is returned.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.setting_base_item_screenshot)
    public void Screenshot() {
        startActivity(new Intent(getActivity(), ScreenShotGridActivity.class));
    }

    @OnClick(R.id.setting_base_item_project)
    public void project() {
        // With no device connected it only shows a toast and stays on this screen.
        if (DeviceHelper.getConnectedDevice() == null) {
            ToastUtils.showToast("操作失败，请先连接设备");
        } else {
            startActivity(new Intent(getActivity(), ProjectActivity.class));
        }
    }

    @OnClick(R.id.setting_base_item_fm)
    public void fm() {
        openFmOrGuide();
    }

    @OnClick(R.id.setting_base_item_more)
    public void more() {
        startActivity(new Intent(getActivity(), MoreActivity.class));
    }

    /**
     * Routes by capability: an FM device logs SPHINX_MUSIC_START, a device that only supports FM
     * logs PROJECTOR_MUSIC_START, and either case opens FMListActivity. No device, or a device
     * with neither flag, opens MusicGuideActivity instead.
     */
    private void openFmOrGuide() {
        ZenrevoDevice device = DeviceHelper.getConnectedDevice();
        if (device != null) {
            if (device.isFMDevice() || device.isSupportFM()) {
                if (device.isFMDevice()) {
                    BILogHelper.logEvent(BILogHelper.BIEventType.SPHINX_MUSIC_START, null);
                } else {
                    BILogHelper.logEvent(BILogHelper.BIEventType.PROJECTOR_MUSIC_START, null);
                }
                startActivity(new Intent(getActivity(), FMListActivity.class));
            } else {
                startActivity(new Intent(getActivity(), MusicGuideActivity.class));
            }
        } else {
            startActivity(new Intent(getActivity(), MusicGuideActivity.class));
        }
    }

    @Override
    public void refresh() {
        // Assumes the fragment is attached and both IDs exist in the host activity's layout;
        // otherwise getActivity or findViewById yields null and this throws a
        // NullPointerException.
        getActivity().findViewById(R.id.action_set).setVisibility(View.GONE);
        getActivity().findViewById(R.id.action_focusing).setVisibility(View.GONE);
    }
}
