/*
 * Builds app store rows from the app list held by the AppSearchingManager singleton, read on every
 * call rather than copied. Each row shows the name, size, icon and detail, plus an action button
 * whose label, background, enabled state and progress flag follow the app's status and installed
 * version. Button taps are forwarded with the row position to an optional OnButtonClickListener.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.AppClass;
import com.zenrevo.remote.util.AppSearchingManager;
import com.zenrevo.remote.view.AppstoreListItemView;

public class AppstoreAdapter extends BaseAdapter {

    private Context context;

    public interface OnButtonClickListener {
        void onButtonClick(int pos);
    }

    private OnButtonClickListener onButtonClickListener;

    public AppstoreAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null app list counts as empty, so no rows are shown.
        return AppSearchingManager.instance().getAppList()==null?0:AppSearchingManager.instance().getAppList().size();
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener;
    }

    @Override
    public Object getItem(int position) {
        return AppSearchingManager.instance().getAppList()==null?null:AppSearchingManager.instance().getAppList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppstoreListItemView viewHolder;

        if (convertView == null) {
            viewHolder = new AppstoreListItemView(context);
        } else {
            viewHolder = (AppstoreListItemView) convertView;
        }
        final int pos = position;
        AppClass appInfo = AppSearchingManager.instance().getAppList().get(position);
        viewHolder.setAppName(appInfo.getApp_name());
        // The size is divided by 1024 * 1024 to give megabytes before the MB suffix is added.
        viewHolder.setAppSize(appInfo.getApp_size() / (1024 * 1024) + "MB");
        if (appInfo.getApp_icon2() != null) {
            viewHolder.setAppIconBitmap(appInfo.getApp_icon2());
        }

        // The background is reset first because a recycled row may still carry corner_btn from an
        // app shown earlier. Only the open cases set corner_btn again.
        viewHolder.setBtnDrawable(R.drawable.bg_install_button);
        // Status 0 picks the label from the installed version. With version 3 installed and 5 in
        // the store it shows the update label, a negative result shows install, and an equal or
        // newer version shows open. Status 1 and status 2 disable the button, and 2 also shows
        // progress. Any other status shows open.
        if (appInfo.getStatus() == 0) {
            int v = AppSearchingManager.instance().getInstalledAppVersion(appInfo);
            if (v >= appInfo.getVersionInt()) {
                viewHolder.setBtnName("打开");
                viewHolder.setBtnDrawable(R.drawable.corner_btn);
            } else if (v < 0) {
                viewHolder.setBtnName("安装");
            } else {
                viewHolder.setBtnName("更新");
            }
            viewHolder.setBtnEnable(true);
            viewHolder.setIsProg(false);
        } else if (appInfo.getStatus() == 1) {
            viewHolder.setBtnName("等待中");
            viewHolder.setBtnEnable(false);
            viewHolder.setIsProg(false);
        } else if (appInfo.getStatus() == 2) {
            viewHolder.setBtnName("安装中");
            viewHolder.setBtnEnable(false);
            viewHolder.setIsProg(true);
        } else {
            viewHolder.setBtnName("打开");
            viewHolder.setBtnEnable(true);
            viewHolder.setIsProg(false);
            viewHolder.setBtnDrawable(R.drawable.corner_btn);
        }

        // A new listener is set on every bind, so a recycled row reports its current position. The
        // outer listener is looked up at tap time, so one set later still takes effect.
        viewHolder.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onButtonClickListener != null) {
                    onButtonClickListener.onButtonClick(pos);
                }
            }
        });
        viewHolder.setAppDetail(appInfo.getApp_detail());
        return viewHolder;
    }
}
