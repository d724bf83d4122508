/*
 * RecyclerView adapter that shows store apps as rows with icon, name, summary, size and one action
 * button. Each row picks its button from the bean's status and from the version AppInstallManager
 * reports for the package on the TV: open, install, update, or a progress wheel. Button clicks
 * reach the OnItemActionListener with only the row position, and the caller decides what the
 * action does.
 */
package com.zenrevo.remote.appstore.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrevo.remote.R;
import com.zenrevo.remote.appstore.AppInstallManager;
import com.zenrevo.remote.appstore.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppstoreAdapter extends RecyclerView.Adapter{

    /**
     * May stay null; clicks are then ignored.
     */
    private OnItemActionListener itemActionListener;

    private List<AppBean> items;
    private final LayoutInflater inflater;
    private Context context;

    public OnlineAppstoreAdapter(Context context) {
        this.context =context;
        this.items = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
    }
    public void setOnItemActionListener(OnItemActionListener listener){
        this.itemActionListener = listener;
    }

    public List<AppBean> getItems(){
        return items;
    }
    /**
     * Holds the given list itself, so later changes to it need another notify call.
     */
    public void setItems(List<AppBean> items){
        this.items = items;
        notifyDataSetChanged();
    }
    public OnlineAppstoreHolder createHolder(ViewGroup parent, int viewType) {
        return new OnlineAppstoreHolder(inflater.inflate(R.layout.appstore_list_item, parent, false));
    }

    public void bindHolder(OnlineAppstoreHolder holder, int position) {
       holder.bind(items.get(position),position);
    }

    /**
     * Uses the position as the id, so an item's id changes when rows shift.
     */
    public long getItemId(int position) {
        return position;
    }

    public int getItemCount() {
        return items.size();
    }
    /**
     * Shows the button, hides the wheel and re-enables the button, since a recycled row may come
     * from any state.
     */
    private void setInstallButton(final OnlineAppstoreHolder holder,String text){
        holder.btn.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.GONE);
        holder.btn.setBackgroundResource(R.drawable.bg_install_button);

        ColorStateList stateList = this.context.getResources().getColorStateList(R.color.bg_install_button_txt);
        if (stateList != null){
            holder.btn.setTextColor(stateList);
        }
        holder.btn.setText(text);
        holder.btn.setEnabled(true);
    }
    private void setOpenButton(final OnlineAppstoreHolder holder){
        holder.btn.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.GONE);
        holder.btn.setText("打开");
        holder.btn.setEnabled(true);
        holder.btn.setBackgroundResource(R.drawable.bg_open_button);

        ColorStateList stateList = this.context.getResources().getColorStateList(R.color.bg_open_button_txt);
        if (stateList != null) {
            holder.btn.setTextColor(stateList);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OnlineAppstoreHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Non-static so that onItemClick can reach the adapter's listener.
     */
    class OnlineAppstoreHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.app_list_icon)
        SimpleDraweeView appIcon;
        @BindView(R.id.app_list_name)
        TextView appName;
        @BindView(R.id.app_list_detail)
        TextView appDetail;
        @BindView(R.id.app_list_size)
        TextView appSize;
        @BindView(R.id.app_list_btn)
        Button btn;
        @BindView(R.id.progress_wheel)
        ProgressBar progressWheel;
        OnlineAppstoreHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(AppBean bean,int position){
            appName.setText(bean.getApp_name());
            // Size is in bytes: 512 shows 512B, 2048 shows 2.0KB and 3145728 shows 3.0MB.
            Long size = bean.getApp_size();
            if (size < 1024){
                appSize.setText(size + "B");
            }else if (1024 <= size && size < 1024 * 1024){
                appSize.setText(String.format("%.1fKB",size * 1.0 / 1024));
            }else {
                appSize.setText(String.format("%.1fMB",size * 1.0 / (1024 * 1024)));
            }

            appDetail.setText(bean.getSimpleinfo());
            if (bean.getApp_icon() != null){
                appIcon.setImageURI(Uri.parse(bean.getApp_icon()));
            }

            // At status 0, a version of -1 shows install, a TV version at or above the store's
            // shows open, and a lower one shows update; for example, TV 3 and store 5 gives
            // update.
            if(bean.getStatus() == 0){
                int version = AppInstallManager.getInstance().getVersionOfApp(bean);
                if (version >= bean.getVersionInt()){
                    setOpenButton(this);
                }else if (version < 0){
                    setInstallButton(this,"安装");
                }else{
                    setInstallButton(this,"更新");
                }
            } else if (bean.getStatus() == 1 || bean.getStatus() == 2) {
                btn.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);

            }
            else{
                setOpenButton(this);
            }
            // A new listener is set on each bind so the captured position matches the row's
            // current item.
            btn.setOnClickListener(ButtonClickListener.create(this,position));
        }
        void onItemClick(int position, View view){
            if (itemActionListener != null) {
                itemActionListener.onItemAction(position);
            }
        }
    }
    public interface OnItemActionListener {
        void onItemAction(int position);
    }
}
