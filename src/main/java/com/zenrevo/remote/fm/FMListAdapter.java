/*
 * RecyclerView adapter that shows FMBean entries as either playable rows or separators, with the
 * type taken from each bean's own item type. getItemViewType picks the holder class in
 * onCreateViewHolder and decides in onBindViewHolder whether any binding happens. updateData swaps
 * the whole backing list and redraws. Row clicks go to the listener set through
 * setOnItemClickListener, carrying the bean last bound to that row.
 */
package com.zenrevo.remote.fm;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.fm.bean.FMBean;

import java.util.List;

/**
 * 说明：fm列表栏适配器
 */
public class FMListAdapter extends RecyclerView.Adapter {
    private static final String TAG = FMListAdapter.class.getSimpleName();
    
    private List<FMBean> fmList;

    public static final int TYPE_ITEM      = 1;
    public static final int TYPE_SEPARATOR = 2;
    public static final int TYPE_INVALID   = -1;
    
    private OnFMItemClickListener itemClickListener;
    
    public FMListAdapter(List<FMBean> fmList) {
        this.fmList = fmList;
    }
    
    /**
     * Stores the passed list reference rather than a copy. A null list shows as empty.
     */
    public void updateData(List<FMBean> list){
        fmList = list;
        notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return fmList == null ? 0 : fmList.size();
    }
    

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_ITEM gets a full row. Any other type, including TYPE_INVALID, gets the
        // separator layout.
        return viewType == TYPE_ITEM
                ? new FMViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_item, parent, false))
                : new SeparatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_seperator_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separators carry no data, so only item rows are bound.
        if (getItemViewType(position) == TYPE_ITEM) {
            ((FMViewHolder)holder).bind(fmList.get(position));
        }
    }
    
    @Override
    public int getItemViewType(int position) {
        // With a null list getItemCount is 0, so RecyclerView asks for no position and this branch
        // is not reached through normal layout.
        if (fmList == null) {
            return TYPE_INVALID;
        } else {
            return fmList.get(position).getItemType();
        }
    }
    
    public class FMViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView userNameView;
        private FMBean fmBean;
        
        public FMViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.fmImageView);
            nameView = (TextView) itemView.findViewById(R.id.fmNameTv);
            userNameView = (TextView) itemView.findViewById(R.id.userNameTv);

            // The listener field is read at click time, so a listener set after holders already
            // exist still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Log.d(TAG,"onClick");
                    if(itemClickListener!=null){
                        itemClickListener.onItemClick(fmBean);
                    }
                }
            });
        }
        
        public void bind(FMBean fmBean) {
            // The bean is stored so the click handler reports the entry this holder currently
            // shows.
            this.fmBean = fmBean;
            iconView.setImageResource(fmBean.getDrawableResId());
            if (!TextUtils.isEmpty(fmBean.getFmName())){
                nameView.setText(fmBean.getFmName());
            }
            if (!TextUtils.isEmpty(fmBean.getUserName())){
                userNameView.setText(fmBean.getUserName());
            }
        }
        
    }

    public class SeparatorViewHolder extends RecyclerView.ViewHolder {

        public SeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }


    public void setOnItemClickListener(OnFMItemClickListener listener){
        itemClickListener = listener;
    }


    public interface OnFMItemClickListener{
        void onItemClick(FMBean bean);
    }
}
