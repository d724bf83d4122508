/*
 * Shows the online app list for the connected device in a RecyclerView wrapped by a
 * MultiStateView. An AppStoreManager created in onCreate does the fetching and reports back
 * through one listener that switches the view between the content, error and empty states.
 * loadApps sets the loading state and starts a fetch, both after view setup and on retry from the
 * error view. Connection changes reach the manager in two ways: as an event built from the current
 * state on each resume, and as DeviceConnectEvents from EventBus while the view exists. Taps
 * install or open an app, but only when a target device is set.
 */
package com.zenrevo.remote2.appstore.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.appstore.AppStoreManager;
import com.zenrevo.remote2.appstore.adapter.OnlineAppstoreAdapter;
import com.zenrevo.remote2.appstore.bean.AppBean;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote2.base.fragment.Refreshable;
import com.zenrevo.remote2.base.view.MultiStateView;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.event.DeviceConnectEvent;
import com.zenrevo.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppsMainFragment extends LifecycleFragment implements OnlineAppstoreAdapter.OnItemClickListener, Refreshable {
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.appstore_list)
    RecyclerView appList;
    @BindColor(R.color.white)
    protected int white;

    /**
     * The result listener set in onCreate writes into this field, so a result can only be shown
     * once onViewCreated has built the adapter.
     */
    private OnlineAppstoreAdapter adapter;
    /**
     * Created in onCreate and destroyed in onDestroy, so it outlives view recreation; the adapter
     * is handed the same instance.
     */
    private AppStoreManager appStore;

    public static AppsMainFragment newInstance() {
        return new AppsMainFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appStore = new AppStoreManager();
        // A non-null throwable takes priority over any list, and a null list and an empty list
        // both end in the empty state.
        appStore.setListener(new AppStoreManager.AppStoreListener() {
            @Override
            public void onResult(List<AppBean> result, Throwable throwable) {
                if (throwable != null) {
                    // error state
                    mMultiStateView.setViewState(1);
                } else if (result != null && !result.isEmpty()) {
                    // content state
                    mMultiStateView.setViewState(0);
                    adapter.setItems(result);
                } else {
                    // empty state
                    mMultiStateView.setViewState(2);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.remote2_fragment_apps_main, container, false);
        // Binding has to happen here because onViewCreated reads mMultiStateView and appList right
        // after this returns.
        ButterKnife.bind(this, v);
        // Registered per view and unregistered in onDestroyView, so bus events are only forwarded
        // while the view exists.
        EventBus.getDefault().register(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The retry button lives inside the error-state view, index 1. Its clicks go through
        // RetryClickListener to onRetryClicked.
        mMultiStateView.getView(1).findViewById(R.id.retry).setClickable(true);
        mMultiStateView.getView(1).findViewById(R.id.retry).setOnClickListener(RetryClickListener.create(this));
        appList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before loadApps starts a fetch, so the result listener has a
        // target for setItems.
        adapter = new OnlineAppstoreAdapter(getActivity(), appStore);
        appList.setAdapter(adapter);
        adapter.setListener(this);
        loadApps();
    }

    /**
     * Puts the view back into the loading state and fetches again, exactly as on first display.
     */
    void onRetryClicked(View view) {
        loadApps();
    }

    /**
     * Feeds the current connection state to the manager as a fresh event on every resume: state 0
     * (connected) as event 1, 1 (not connected) as 3, 2 (connecting) as 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        int state = RemoteManager.getInstance().getConnectionState();
        appStore.onConnectEvent(new DeviceConnectEvent(state == 0 ? 1 : state == 1 ? 3 : 0));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The manager is released only when the fragment itself ends, not when its view is torn
        // down.
        appStore.destroy();
    }

    /**
     * The loading state is set before the request, so the result, whether fast or failing,
     * replaces it instead of being overwritten by it.
     */
    private void loadApps() {
        // loading state
        mMultiStateView.setViewState(3);
        appStore.fetchAppStoreList();
    }

    @Override
    public void onItemClick(int position) {
        // With no target device nothing is sent, and the toast asks the user to connect a device
        // first.
        if (RemoteManager.getInstance().getTargetDevice() == null) {
            ToastUtils.show("操作失败，请先连接设备");
            return;
        }
        // The position indexes the adapter's current list, which is the one last passed to
        // setItems.
        AppBean appBean = adapter.getItems().get(position);

        // UPDATE and NORMAL both lead to install, and every other status opens the app.
        if (AppBean.AppStatus.UPDATE == appBean.getStatus() || AppBean.AppStatus.NORMAL==appBean.getStatus()) {
            appStore.installApp(appBean);
        } else {
            appStore.openApp(appBean);
        }
    }

    /**
     * Runs on the main thread and forwards the event unchanged, so the manager sees bus events the
     * same way as the resume path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(DeviceConnectEvent event) {
        appStore.onConnectEvent(event);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, so no event reaches the fragment while its views are being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void refresh() {
        // MainActivity calls this when the page is selected. It hides the activity's focusing and
        // settings icons, so the fragment must be attached to that activity.
        getActivity().findViewById(R.id.action_focusing).setVisibility(View.GONE);
        getActivity().findViewById(R.id.action_set).setVisibility(View.GONE);
    }
}
