/*
 * Feeds a list with two fixed header rows followed by one row per AppClass held in dataList. Row 0
 * shows the number of apps reported by AppSearchingManager, and row 1 is a static title. Every
 * later row is an AppstoreListItemView whose button label, drawable, enabled state and progress
 * flag are chosen from the app's status and installed version. A tap on a row's button goes to the
 * registered OnButtonClickListener with the data index, which is the list position minus two.
 * setDataList and appendDataList change the backing list but do not call notifyDataSetChanged
 * themselves.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.beans.AppClass;
import com.zenrevo.remote.util.AppSearchingManager;
import com.zenrevo.remote.view.AppstoreListItemView;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppstoreAdapter extends BaseAdapter {

    private Context context;
    private List<AppClass> dataList;

    private OnButtonClickListener onButtonClickListener;

    public OnButtonClickListener getOnButtonClickListener() {

        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {

        this.onButtonClickListener = onButtonClickListener;
    }

    /**
     * Keeps the given list by reference rather than copying it; passing null leaves getCount at 2,
     * so only the headers show.
     */
    public void setDataList(List<AppClass> dataList){
        this.dataList = dataList;
    }

    /**
     * Adds into whichever list was last set, so a list handed to setDataList by a caller grows as
     * well.
     */
    public void appendDataList(List<AppClass> dataList){
        this.dataList.addAll(dataList);
    }

    public List<AppClass> getDataList() {

        return dataList;
    }

    public OnlineAppstoreAdapter(Context context){
        this.context = context;
        this.dataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The two extra rows are the local-app header and the online title; a null list still
        // yields both headers.
        if(dataList == null) {
            return 2;
        }
        return dataList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        if(dataList == null) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Header rows are inflated fresh on every call and never reuse convertView, since their
        // layouts differ from the app rows.
        if(position == 0) {
            view = View.inflate(context, R.layout.view_local_app_btn, null);
            TextView t = (TextView)view.findViewById(R.id.app_local_num);
            // The count is read at bind time, so it reflects the manager's list whenever this row
            // is redrawn.
            int count = AppSearchingManager.instance().getAppList().size();
            t.setText(context.getString(R.string.local_app_count, count));
        }else if(position == 1) {
            view = View.inflate(context, R.layout.view_online_app_title, null);
        }else {
            final AppstoreListItemView viewHolder;
            if(convertView == null) {
                viewHolder = new AppstoreListItemView(context);
            }else {
                // A recycled view may be one of the header rows, which cannot serve as an app row,
                // so a new item view is built in that case.
                if(convertView instanceof AppstoreListItemView) {
                    viewHolder = (AppstoreListItemView)convertView;
                }else{
                    viewHolder = new AppstoreListItemView(context);
                }
            }
            // The data index is offset by the two headers: list position 5 reads dataList element
            // 3.
            final int pos = position - 2;
            AppClass app = dataList.get(pos);

            viewHolder.setAppName(app.getApp_name());
            // Converts the byte size by dividing by 1,048,576 before appending the unit.
            viewHolder.setAppSize((app.getApp_size() / (1024 * 1024)) + "MB");
            if(app.getApp_icon() != null) {
                viewHolder.setAppIconUri(Uri.parse(app.getApp_icon()));
            }
            // The install drawable is set first as the default because a recycled item may still
            // carry the corner drawable from an earlier row; only the open cases below replace it.
            viewHolder.setBtnDrawable(R.drawable.bg_install_button);
            if(app.getStatus() == 0) {
                // With status 0 the label depends on the installed version: equal or newer gives
                // the open label, a negative value gives the install label, and anything in
                // between gives the update label, so installed 3 against available 5 shows update.
                int installedVer = AppSearchingManager.instance().getInstalledAppVersion(app);
                if(installedVer >= app.getVersionInt()){
                    viewHolder.setBtnName("打开");
                    viewHolder.setBtnDrawable(R.drawable.corner_btn);
                }else if(installedVer < 0){
                    viewHolder.setBtnName("安装");
                }else {
                    viewHolder.setBtnName("更新");
                }
                viewHolder.setBtnEnable(true);
                viewHolder.setIsProg(false);
            }else if(app.getStatus() == 1) {
                viewHolder.setBtnName("等待中");
                viewHolder.setBtnEnable(false);
                viewHolder.setIsProg(false);
            }else if(app.getStatus() == 2){
                viewHolder.setBtnName("安装中");
                viewHolder.setBtnEnable(false);
                viewHolder.setIsProg(true);
            } else {
                viewHolder.setBtnName("打开");
                viewHolder.setBtnEnable(true);
                viewHolder.setIsProg(false);
                viewHolder.setBtnDrawable(R.drawable.corner_btn);
            }
            // A new listener is attached on every bind so the captured pos matches the row
            // currently shown, even when the view is recycled.
            viewHolder.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onButtonClickListener != null) {
                        onButtonClickListener.onButtonClick(pos);
                    }
                }

            });
            viewHolder.setAppDetail(app.getApp_detail());

            view = viewHolder;
        }
        return view;
    }

    /**
     * Receives the index into dataList, not the list position.
     */
    public interface OnButtonClickListener {
        void onButtonClick(int position);
    }
}
