/*
 * Shows a list of AppBean as app-store rows in a RecyclerView. onCreateViewHolder inflates one row
 * layout into an OnlineAppstoreHolder, whose constructor binds its views through Butter Knife.
 * onBindViewHolder then fills the text, icon and button state from the bean at that position. A
 * button click goes through HolderClickListener to the holder and on to the registered
 * OnItemClickListener with the bound position. The item list is shared by reference through
 * getItems and setItems, and setItems redraws the whole list.
 */
package com.zenrevo.remote2.appstore.adapter;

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
import com.zenrevo.remote2.appstore.AppStoreManager;
import com.zenrevo.remote2.appstore.bean.AppBean;

import java.util.ArrayList;
import java.util.List;

public class OnlineAppstoreAdapter extends RecyclerView.Adapter{
    private Context context;
    private OnItemClickListener listener;
    private List<AppBean> items;
    private final LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only OnlineAppstoreHolder instances.
        bindHolder((OnlineAppstoreAdapter.OnlineAppstoreHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }
    public OnlineAppstoreAdapter(Context context, AppStoreManager storeManager) {
        this.context = context;
        // Starts with an empty list so getItemCount is 0 until setItems is called.
        items = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Returns the live list, so edits made through it are not drawn until a notify call such as
     * setItems.
     */
    public List<AppBean> getItems() {
        return items;
    }

    /**
     * Stores the given list itself rather than a copy, and it must not be null because
     * getItemCount calls size on it.
     */
    public void setItems(List<AppBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public OnlineAppstoreHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still lets the row's layout params apply.
        return new OnlineAppstoreHolder(inflater.inflate(R.layout.appstore_list_item, parent, false));
    }
    public void bindHolder(final OnlineAppstoreHolder holder, final int position){
        holder.bind(items.get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so an item that moves to another index also gets another id.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * An inner class, so onButtonClick can reach the adapter's listener and the style helpers can
     * use its context.
     */
    class OnlineAppstoreHolder extends RecyclerView.ViewHolder {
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

        OnlineAppstoreHolder(View v) {
            super(v);
            // Fills the @BindView fields; bind relies on them being set first.
            ButterKnife.bind(this, v);
        }

        public void bind(AppBean bean, int position){
            appName.setText(bean.getTitle());
            appSize.setText(formatSize(bean.getSize()));
            appDetail.setText(bean.getSimpleinfo());
            // With no poster, the icon keeps whatever image the recycled view already showed.
            if (bean.getPoster() != null) {
                appIcon.setImageURI(Uri.parse(bean.getPoster()));
            }
            // NORMAL and UPDATE get the install style with different labels, INSTALLING swaps the
            // button for the progress wheel, and any other status (INSTALLED) gets the open style.
            switch (bean.getStatus()){
                case NORMAL:
                    applyInstallButtonStyle(this, "安装");
                    break;
                case UPDATE:
                    applyInstallButtonStyle(this, "更新");
                    break;
                case INSTALLING:
                    btn.setVisibility(View.GONE);
                    progressWheel.setVisibility(View.VISIBLE);
                    break;
                default:
                    applyOpenButtonStyle(this);
            }
            // Replaced on every bind so a recycled holder reports its new position, not the one it
            // had before.
            btn.setOnClickListener(HolderClickListener.create(this, position));
        }

        void onButtonClick(int position, View v){
            // With no listener registered, the click is ignored.
            if (listener != null){
                listener.onItemClick(position);
            }
        }

        private String formatSize(Long size){
            // Picks the unit by threshold, so 1023 gives "1023B", 1536 gives 1536/1024 = "1.5KB",
            // and 5242880 gives 5242880/1048576 = "5.0MB". The size must not be null because the
            // comparison unboxes it. The decimal separator follows the default locale.
            return size < 1024 ? size + "B" : size < (1024 * 1024) ? String.format("%.1fKB", size * 1.0 / 1024) : String.format("%.1fMB", size * 1.0 / (1024 * 1024));
        }
    }

    private void applyInstallButtonStyle(OnlineAppstoreHolder holder, String btnTxt){
        // Visibility is reset here because a recycled holder may still be in the INSTALLING state,
        // with the button hidden and the wheel shown.
        holder.btn.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.GONE);
        holder.btn.setBackgroundResource(R.drawable.bg_install_button);
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.bg_install_button_txt);
        // If no color list is found, the button keeps its current text color.
        if(colorStateList != null){
            holder.btn.setTextColor(colorStateList);
        }
        holder.btn.setText(btnTxt);
        holder.btn.setEnabled(true);
    }


    private void applyOpenButtonStyle(OnlineAppstoreHolder holder){
        // Applies the same visibility reset as the install style, so the open button reappears
        // after an INSTALLING row is recycled.
        holder.btn.setVisibility(View.VISIBLE);
        holder.progressWheel.setVisibility(View.GONE);
        holder.btn.setText("打开");
        holder.btn.setEnabled(true);
        holder.btn.setBackgroundResource(R.drawable.bg_open_button);
        ColorStateList colorStateList = context.getResources().getColorStateList(R.color.bg_open_button_txt);
        if (colorStateList != null) {
            holder.btn.setTextColor(colorStateList);
        }
    }
}
