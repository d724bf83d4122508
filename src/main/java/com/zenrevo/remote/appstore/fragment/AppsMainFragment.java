/*
 * Shows the app store list inside a MultiStateView. Once the view exists, it wires the retry
 * button and the RecyclerView adapter, requests app positions on an IO thread, and parses the
 * response into AppBean rows on the main thread. Tapping a row opens the app on the connected TV
 * when the installed version is at least the listed one, and otherwise queues an install. EventBus
 * install and connection events redraw the rows. Registration happens in onCreateView and
 * unregistration in onDestroyView, so the two must stay paired.
 */
package com.zenrevo.remote.appstore.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote.appstore.AppInstallManager;
import com.zenrevo.remote.appstore.adapter.OnlineAppstoreAdapter;
import com.zenrevo.remote.appstore.bean.AppBean;
import com.zenrevo.remote.appstore.bean.AppResponse;
import com.zenrevo.remote.appstore.parser.AppResponseParser;
import com.zenrevo.remote.base.event.AppInstallEvent;
import com.zenrevo.remote2.base.event.FragmentEvent;
import com.zenrevo.remote.base.fm.TvHelper;
import com.zenrevo.remote.fm.callback.Reloadable;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote.base.view.MultiStateView;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.midware.network.api.ApiClient;
import com.zenrevo.utils.ListUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class AppsMainFragment extends LifecycleFragment implements OnlineAppstoreAdapter.OnItemActionListener, Reloadable {

    public static AppsMainFragment newInstance() {
        AppsMainFragment fragment = new AppsMainFragment();
        return fragment;
    }
    @BindView(R.id.multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.appstore_list)
    RecyclerView appList;
    @BindColor(R.color.white)
    protected int white;

    /**
     * Created in onViewCreated and read by onItemAction and both event handlers.
     */
    private OnlineAppstoreAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps_main, container, false);
        ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View 1 is the state loadApps shows on error, so its retry button runs loadApps again.
        View errorView = mMultiStateView.getView(1);
        errorView.findViewById(R.id.retry).setClickable(true);
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick(v);
            }
        });
        appList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new OnlineAppstoreAdapter(getActivity());
        appList.setAdapter(adapter);
        adapter.setOnItemActionListener(this);
        // Runs after the adapter is set, because showApps writes into it.
        loadApps();
    }

    private void onRetryClick(View v) {
        loadApps();
    }

    private void loadApps() {
        // loading
        mMultiStateView.setViewState(3);
        // bindUntilEvent ends the request when the fragment is destroyed, so late results do not
        // touch views. Results are observed on the main thread because every callback changes view
        // state.
        ApiClient.getInstance().getAppPositions("1", "p_mobile", "5")
                .compose(bindUntilEvent(FragmentEvent.DESTORY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object response) {
                        handleResponse((AppResponse) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // error
                        mMultiStateView.setViewState(1);
                    }

                    // Only a null response shows the empty state; a non-null response goes to
                    // showApps even when it has no items.
                    public void handleResponse(AppResponse response) {
                        if (response == null) {
                            // empty
                            mMultiStateView.setViewState(2);
                            return;
                        }
                        showApps(response);
                    }
                });
    }

    private void showApps(AppResponse response) {
        // The parsed list replaces the adapter's rows, and the content state is shown after that.
        List<AppBean> appList = AppResponseParser.parseResponse(response);
        adapter.setItems(appList);
        // content
        mMultiStateView.setViewState(0);
    }

    @Override
    public void onItemAction(int position) {
        // With no connected TV, shows a toast asking the user to connect a device first and does
        // nothing else.
        if (TvHelper.getConnectedTv() == null) {
            ToastUtils.show("操作失败，请先连接设备");
        } else {
            // The position indexes the adapter's current list, which showApps filled with AppBean
            // objects.
            AppBean app = (AppBean) adapter.getItems().get(position);
            // Opens the app when the installed version is at least the listed one; for example,
            // installed 5 against listed 4 opens it, while installed 3 against listed 4 queues an
            // install.
            if (AppInstallManager.getInstance().getVersionOfApp(app) >= app.getVersionInt()) {
                AppInstallManager.getInstance().openApp(app);
            } else {
                AppInstallManager.getInstance().enqueueInstall(app);
                // Redraws the rows so the newly queued entry shows its changed state.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppInstallEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(DeviceConnectEvent event) {
        // Only event state 3 acts. A non-empty install queue first raises an "install failed"
        // toast, then the queue is cleared and the rows are redrawn.
        if (event.getState() == 3) {
            if (!ListUtils.isEmpty(AppInstallManager.getInstance().getInstallQueue())) {
                ToastUtils.show("安装失败");
            }
            AppInstallManager.getInstance().clearQueue();
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroyView() {
        // Unregisters before super, matching the registration in onCreateView; a recreated view
        // registers again.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void reload() {
        // MainActivity calls this when this page is selected; it hides the activity's settings
        // action while this page shows.
        getActivity().findViewById(R.id.action_set).setVisibility(View.GONE);
    }
}
