/*
 * Shows an online app store list that pages its data in from a server and lets the user open or
 * install each app on the TV. After the view is built, a delayed start message on AppDataHandler
 * sets the page to 1 and requests it through Core. The HTTP callbacks post the JSON body or an
 * error back to the handler, which parses the body with Gson, converts each item to AppClass and
 * appends it to the adapter. Scrolling to the end raises the shared page counter and requests the
 * next page. On failure the handler restores the list cached in RemoteInfoHelper.lastRemoteInfo or
 * shows the empty layout.
 */
package com.zenrevo.remote.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.paging.listview.PagingListView;
import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.http.SimpleHttpListener;
import com.zenrevo.mobel.midware.utils.StatisticsUtil;
import com.zenrevo.remote.R;
import com.zenrevo.remote.appstore.bean.AppItem;
import com.zenrevo.remote.appstore.bean.AppResponse;
import com.zenrevo.remote.activity.AppsLocalActivity;
import com.zenrevo.remote.adapter.OnlineAppstoreAdapter;
import com.zenrevo.remote.beans.AppClass;
import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.util.AppInstallManager;
import com.zenrevo.remote.util.AppSearchingManager;
import com.zenrevo.remote.util.RemoteInfoHelper;
import com.zenrevo.remote.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AppsMainFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener,
        AppSearchingManager.OnAppFoundListener, OnlineAppstoreAdapter.OnButtonClickListener, AppInstallManager.OnAppInstallListener,
        PagingListView.Pagingable ,AppSearchingManager.OnTVAppListUpdatedEvent{

    private PagingListView appList;
    private OnlineAppstoreAdapter adapter;
    /**
     * Last requested page number: MSG_START sets it to 1, onLoadMoreItems raises it before each
     * further request, and the failure path may overwrite it with the cached page.
     */
    private int page;
    private AppDataHandler appdHandler;
    private RelativeLayout firstLoading;
    private RelativeLayout emptyLayout;
    private OnFragmentInteractionListener mListener;

    public static AppsMainFragment newInstance() {
        AppsMainFragment fragment = new AppsMainFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_apps_main, container, false);
        // Created here with no explicit Looper, so it binds to the thread running onCreateView,
        // and all list updates run on that thread.
        appdHandler = new AppDataHandler(this);
        appList = (PagingListView)parentView.findViewById(R.id.appstore_list);
        adapter = new OnlineAppstoreAdapter(getActivity());
        adapter.setOnButtonClickListener(this);
        appList.setAdapter(adapter);
        appList.setPagingableListener(this);
        appList.setOnItemClickListener(this);
        firstLoading = (RelativeLayout)parentView.findViewById(R.id.first_loading);
        emptyLayout = (RelativeLayout)parentView.findViewById(R.id.empty_lyt);
        emptyLayout.setVisibility(View.INVISIBLE);
        updateLocalAppCount();
        AppSearchingManager.instance().addOnAppFoundListener(this);
        AppSearchingManager.instance().addOnTVAppListUpdatedEventListener(this);
        AppInstallManager.instance().addOnAppInstallListener(this);
        // Loading starts three seconds after the view is created; onDestroyView removes this
        // message if the view is destroyed first.
        appdHandler.sendEmptyMessageDelayed(AppDataHandler.MSG_START,3000);

        // Place the loading indicator below the first two list rows
        int top1 = 0;
        int top2 = 0;
        // Rows 0 and 1 come from the adapter and are measured with unspecified size, and their
        // heights add up to the indicator's top margin; rows of 120 and 60 px give a margin of
        // 180. A null row or a NullPointerException while measuring leaves that height at 0.
        View appItem = adapter.getView(0,null,appList);
        if(appItem!=null) {
            try {
                appItem.measure(0, 0);
                top1 = appItem.getMeasuredHeight();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        View headerItem = adapter.getView(1,null,appList);
        if(headerItem!=null) {
            try {
                headerItem.measure(0, 0);
                top2 = headerItem.getMeasuredHeight();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        RelativeLayout.LayoutParams paras = (RelativeLayout.LayoutParams)firstLoading.getLayoutParams();
        paras.setMargins(paras.leftMargin,top1+top2,paras.rightMargin,paras.bottomMargin);
        firstLoading.setLayoutParams(paras);
        return parentView;
    }

    /**
     * Converts every AppItem into an AppClass in the same order, copying package, title, download
     * path, intro, size and poster, and keeping the source item for later use.
     */
    public static List<AppClass> appBean2AppClass(AppResponse bean){
        List<AppClass> temp = new ArrayList<AppClass>();
        for(int i =0;i<bean.getItems().size();i++){
            AppItem item = bean.getItems().get(i);
            AppClass a = new AppClass();
            a.setPackage_name(item.getPackname());
            int versionCode = 0;
            try{
                // A version code that is not an integer, such as "1.2", is logged and stored as 0
                // instead of aborting the whole page.
                versionCode = Integer.parseInt(item.getVercode());
            }catch (NumberFormatException e){
                Log.e("getAppList", "vercode Format Error:"+item.getVercode());
                e.printStackTrace();
            }
            a.setVersionInt(versionCode);
            a.setApp_name(item.getTitle());
            a.setApp_path(item.getDownload());
            a.setApp_detail(item.getIntro());
            a.setApp_size(item.getSize());
            a.setApp_icon(item.getPoster());
            a.setApp_item(item);
            temp.add(a);
        }
        return temp;
    }

    /**
     * Both callbacks only post to appdHandler, so parsing and every view change happen in
     * handleMessage rather than in the HTTP callback. The body travels as a Serializable String
     * under PARA_DATA.
     */
    private void loadAppListData(int page){
        Core.getInstance(getActivity().getApplication()).getAppList(page,new SimpleHttpListener() {
            @Override
            public void onSuccess(String s) {
                Message msg = new Message();
                msg.what = AppDataHandler.MSG_SUCCESS;
                Bundle bundle = new Bundle();
                bundle.putSerializable(AppDataHandler.PARA_DATA,s);
                msg.setData(bundle);
                appdHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String s, Throwable throwable) {
                Log.e("http error", "Exception:" + s);
                appdHandler.sendEmptyMessage(AppDataHandler.MSG_ERROR);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position 0 opens the local apps screen. Taps on other rows do nothing here; their action
        // is the per-row button handled by onButtonClick.
        if(i==0){
            Intent intent = new Intent();
            intent.setClass(getActivity(),AppsLocalActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onButtonClick(int position) {
        // Network is checked before TV presence. Either failure shows a toast and returns before
        // the app is opened or queued.
        if(ConnectingManager.instance().getConnectStatus(getActivity())== ConnectingManager.ConnectStatus.NO_NETWORK) {
            Toast.makeText(getActivity(),getString(R.string.no_network),0).show();
            return ;
        }
        else if(ConnectingManager.instance().getConnectStatus(getActivity())== ConnectingManager.ConnectStatus.NO_TV){
            Toast.makeText(getActivity(),getString(R.string.no_tv_in_net),0).show();
            return ;
        }
        AppClass app = (AppClass)adapter.getItem(position);
        // If the TV has this package at the listed version or newer, the app is opened. Otherwise
        // it is queued for install and the list is redrawn. For example, TV version 5 against
        // listed 7 queues an install, while 7 against 7 opens the app. Each path sends its own
        // statistics event, "open" or "install".
        int tvVer = AppSearchingManager.instance().getInstalledAppVersion(app);
        if(tvVer>=app.getVersionInt()){
            Core.getInstance(getActivity()).statisticsId(StatisticsUtil.statisticsApp("open",app.getPackage_name()),null);
            AppInstallManager.instance().openApp(app);
        }
        else{
            Core.getInstance(getActivity()).statisticsId(StatisticsUtil.statisticsApp("install",app.getPackage_name()),null);
            AppInstallManager.instance().addInstallApp(app);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAppFound() {
        updateLocalAppCount();
    }

    @Override
    public void onAppDownload() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppInstalled() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppOpened() {

    }

    @Override
    public void onAppDownloadError() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppInstallError() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMoreItems() {
        // The page is raised before the request and is not lowered when the request fails.
        page ++;
        loadAppListData(page);
    }

    private void updateLocalAppCount(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTVAppListUpdated() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Carries out the load steps and writes the fragment's adapter, list, page and layouts
     * directly, so it expects those views to exist when a message arrives.
     */
    public static class AppDataHandler extends Handler {
        public static final int MSG_SUCCESS = 1;
        public static final int MSG_ERROR = 2;
        public static final int MSG_START = 3;

        private AppsMainFragment activity;

        public static final String PARA_DATA = "para_data";
        public AppDataHandler(AppsMainFragment activity) {
            this.activity = new WeakReference<AppsMainFragment>(activity).get();
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SUCCESS) {

                try {
                    String data = (String) msg.getData().getSerializable(PARA_DATA);
                    Gson json = new Gson();
                    AppResponse bean = json.fromJson(data, AppResponse.class);
                    List<AppClass> datas = appBean2AppClass(bean);
                    activity.adapter.appendDataList(datas);
                    activity.adapter.notifyDataSetChanged();
                    // A full page means more may follow, so paging stays on; 20 items with page
                    // size 20 keeps it on. A short page, such as 7 of 20, ends paging and saves
                    // the whole accumulated list and the current page into the cached RemoteInfo.
                    if (datas.size() >= bean.getPagesize()) {
                        activity.appList.setHasMoreItems(true);
                    } else {
                        activity.appList.setHasMoreItems(false);
                        if (RemoteInfoHelper.lastRemoteInfo != null) {
                            RemoteInfoHelper.lastRemoteInfo.setOnlineApps(activity.adapter.getDataList());
                            RemoteInfoHelper.lastRemoteInfo.setOnlineAppsPage(activity.page);
                            RemoteInfoHelper.setRemoteInfo(RemoteInfoHelper.lastRemoteInfo);
                        }
                    }
                    activity.firstLoading.setVisibility(View.INVISIBLE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    boolean isError = true;
                    if (RemoteInfoHelper.lastRemoteInfo != null) {
                        if (RemoteInfoHelper.lastRemoteInfo.getOnlineApps() != null
                                && RemoteInfoHelper.lastRemoteInfo.getOnlineApps().size() > 0) {
                            // Replaces the adapter's list with the cached one and restores its
                            // page. Paging is turned off, so no further pages are requested after
                            // a restore.
                            activity.adapter.setDataList(RemoteInfoHelper.lastRemoteInfo.getOnlineApps());
                            activity.page = RemoteInfoHelper.lastRemoteInfo.getOnlineAppsPage();
                            activity.adapter.notifyDataSetChanged();
                            activity.firstLoading.setVisibility(View.INVISIBLE);
                            activity.appList.setHasMoreItems(false);
                            isError = false;
                        }
                    }
                    // With no cached list, the empty layout replaces the loading indicator.
                    if (isError) {
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                        activity.firstLoading.setVisibility(View.INVISIBLE);
                        activity.appList.setHasMoreItems(false);
                    }
                }

            } else if (msg.what == MSG_START) {
                activity.page = 1;
                activity.loadAppListData(activity.page);
            } else if (msg.what == MSG_ERROR) {
                // An HTTP failure prefers the cached list over the empty layout, the same way a
                // parse failure does.
                boolean isError = true;
                if (RemoteInfoHelper.lastRemoteInfo != null) {
                    if (RemoteInfoHelper.lastRemoteInfo.getOnlineApps() != null
                            && RemoteInfoHelper.lastRemoteInfo.getOnlineApps().size() > 0) {
                        activity.adapter.setDataList(RemoteInfoHelper.lastRemoteInfo.getOnlineApps());
                        activity.page = RemoteInfoHelper.lastRemoteInfo.getOnlineAppsPage();
                        activity.adapter.notifyDataSetChanged();
                        activity.firstLoading.setVisibility(View.INVISIBLE);
                        activity.appList.setHasMoreItems(false);
                        isError = false;
                    }
                }
                if (isError) {
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.firstLoading.setVisibility(View.INVISIBLE);
                    activity.appList.setHasMoreItems(false);
                }
            }
        }
    }

    /**
     * Forwards the Uri to the host activity only while the fragment is attached, because onDetach
     * clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * Unregisters the three listeners added in onCreateView and drops a pending start message, so
     * no first load begins after the view is gone.
     */
    public void onDestroyView(){
        AppSearchingManager.instance().removeAppFoundListener(this);
        AppInstallManager.instance().removeAppInstallListener(this);
        AppSearchingManager.instance().removeOnTVAppListUpdatedEventListener(this);
        appdHandler.removeMessages(AppDataHandler.MSG_START);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement OnFragmentInteractionListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }
}
