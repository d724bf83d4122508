/*
 * Shows the main feature screen and opens a different activity for each of four tapped items.
 * Projection and the FM item depend on the TV currently known to TvHelper. Projection refuses with
 * a toast when there is no TV, while the FM item falls back to the music guide.
 */
package com.zenrevo.remote.feature.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.callback.Reloadable;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.feature.more.MoreActivity;
import com.zenrevo.remote.feature.project.activity.ProjectActivity;
import com.zenrevo.remote2.feature.screenshot.ScreenShotGridActivity;
import com.zenrevo.remote.fm.FMListActivity;
import com.zenrevo.remote.fm.MusicGuideActivity;
import com.zenrevo.remote.midware.connect.ZenrevoTv;
import com.zenrevo.utils.ToastUtils;

public class FuncMainFragment extends LifecycleFragment implements Reloadable {

    /**
     * No arguments are set, so the fragment needs nothing from its Bundle.
     */
    public static FuncMainFragment newInstance() {
        FuncMainFragment fragment = new FuncMainFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_func_main, container, false);
        // Wires the annotated click methods below to views in the inflated layout; those views
        // must exist or binding throws.
        ButterKnife.bind(this, rootView);
        return rootView;
    }
    @OnClick(R.id.setting_base_item_screenshot)
    public void Screenshot() {
        Intent intent = new Intent(getActivity(), ScreenShotGridActivity.class);
        startActivity(intent);
    }
    @OnClick(R.id.setting_base_item_project)
    public void  project() {
        // The toast says the operation failed and asks the user to connect a device first.
        if (TvHelper.getConnectedTv() == null) {
            ToastUtils.show("操作失败，请先连接设备");
        } else {
            Intent intent = new Intent(getActivity(), ProjectActivity.class);
            startActivity(intent);
        }
    }

    @OnClick(R.id.setting_base_item_fm)
    public void fm() {
        openFmOrMusicGuide();
    }

    @OnClick(R.id.setting_base_item_more)
    public void more() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        startActivity(intent);
    }

    /**
     * Three cases: a connected FM device opens the FM list, while a connected non-FM device or no
     * device opens the music guide.
     */
    private void openFmOrMusicGuide() {
        ZenrevoTv tv = TvHelper.getConnectedTv();
        if (tv != null) {
            if (tv.isFMDevice()) {
                Intent intent = new Intent(getActivity(), FMListActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), MusicGuideActivity.class);
                startActivity(intent);
            }
        } else {
            Intent intent = new Intent(getActivity(), MusicGuideActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void reload() {
        // Hides the host activity's action_set view; the fragment must be attached when this runs,
        // since getActivity() is used without a check.
        getActivity().findViewById(R.id.action_set).setVisibility(View.GONE);
    }
}
