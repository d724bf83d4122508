/*
 * A RecyclerView adapter over a list of FM beans in which each bean picks its own row kind. Item
 * rows show an image, a name and a user name, and report taps to a single listener; any other kind
 * gets an empty separator row. setData swaps the whole list and redraws it, and a null list shows
 * nothing.
 */
package com.zenrevo.remote2.fm;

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

public class FMListAdapter extends RecyclerView.Adapter {

    private static final String TAG = FMListAdapter.class.getSimpleName();
    private List<FMBean> fmList;
    private OnItemClickListener onItemClickListener;
    public static final int VIEW_TYPE_NONE = -1;
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_SEPARATOR = 2;


    public FMListAdapter(List<FMBean> fmList) {
        this.fmList = fmList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show only after another notify
     * call.
     */
    public void setData(List<FMBean> list) {
        this.fmList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return fmList == null ? 0 : fmList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_ITEM, including VIEW_TYPE_NONE, is inflated as a
        // separator, so a bean with an unknown type still gets a row.
        if (viewType == VIEW_TYPE_ITEM) {
            return new FMViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_item, parent, false));
        } else {
            return new SeparatorViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fm_seperator_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Separator rows carry no data, so only item rows are bound.
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            ((FMViewHolder) holder).bind(fmList.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The -1 branch matches VIEW_TYPE_NONE; with a null list the count is 0, so RecyclerView
        // asks for no types.
        return fmList == null ? -1 : fmList.get(position).getItemType();
    }


    public class FMViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on each bind; the click listener reads it at click time, so a tap reports the bean
         * most recently bound to this holder.
         */
        private FMBean fmBean;
        private ImageView imageView;
        private TextView nameView;
        private TextView userNameView;

        public FMViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.fmImageView);
            nameView = (TextView) itemView.findViewById(R.id.fmNameTv);
            userNameView = (TextView) itemView.findViewById(R.id.userNameTv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "onClick");
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(fmBean);
                    }
                }
            });
        }

        public void bind(FMBean fmBean) {
            this.fmBean = fmBean;
            imageView.setImageResource(fmBean.getDrawableResId());
            // An empty name or user name leaves whatever text the view already holds rather than
            // clearing it.
            if (!TextUtils.isEmpty(fmBean.getFmName())) {
                nameView.setText(fmBean.getFmName());
            }
            if (!TextUtils.isEmpty(fmBean.getUserName())) {
                userNameView.setText(fmBean.getUserName());
            }
        }
    }



    public class SeparatorViewHolder extends RecyclerView.ViewHolder {

        public SeparatorViewHolder(View itemView) {
            super(itemView);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(FMBean fmBean);
    }


}
