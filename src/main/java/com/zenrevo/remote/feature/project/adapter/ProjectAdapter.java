/*
 * RecyclerView adapter that lists photo directories, showing each one's name, photo count and
 * cover image. onCreateViewHolder and onBindViewHolder forward to createHolder and bindHolder,
 * which inflate the row and call the holder's bind. ButterKnife fills the holder's views by id.
 * Row clicks report the position to an optional PhotoClickListener. The directory list is shared
 * by reference with callers of setData and getData.
 */
package com.zenrevo.remote.feature.project.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.view.DraweeView;
import com.zenrevo.remote.feature.project.bean.PhotoDirectory;
import com.zenrevo.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;//布局装载器对象
    private Context context;
    private List<PhotoDirectory> photoDirectories;
    private PhotoClickListener listener;

    public ProjectAdapter(Context context) {
        this.context = context;
        // Starting with an empty list keeps getItemCount at 0 before setData is called.
        photoDirectories = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setListener(PhotoClickListener listener) {
        this.listener = listener;
    }

    public List<PhotoDirectory> getData() {
        return photoDirectories;
    }

    /**
     * The passed list is stored as is, so later changes the caller makes show only after another
     * notifyDataSetChanged; a null list makes getItemCount throw.
     */
    public void setData(List<PhotoDirectory> photoDirectories) {
        this.photoDirectories = photoDirectories;
        notifyDataSetChanged();
    }

    public ProjectHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself; the parent is
        // still passed so layout params resolve.
        return new ProjectHolder(inflater.inflate(R.layout.project_list_item, parent, false));
    }

    public void bindHolder(ProjectHolder holder, int position) {
        holder.bind(photoDirectories.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates ProjectHolder instances.
        bindHolder((ProjectHolder) holder, position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return photoDirectories.size();
    }


    class ProjectHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.project_list_icon)
        DraweeView projectIcon;
        @BindView(R.id.project_list_name)
        TextView projectName;
        @BindView(R.id.project_list_num)
        TextView projectNum;
        @BindView(R.id.ll_project)
        LinearLayout mLinearLayout;

        ProjectHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A null directory leaves the row as it was, including any text and click listener from an
         * earlier bind.
         */
        public void bind(PhotoDirectory photoData, int position) {
            if (photoData != null) {
                projectName.setText(photoData.getName());
                projectNum.setText(String.valueOf(photoData.getPhotoPaths().size()));
                // Both sides are 65 dp converted to pixels, giving the square size passed to the
                // cover load.
                int width = DensityUtils.dp2px(context, 65.0F);
                int height = DensityUtils.dp2px(context, 65.0F);
                projectIcon.setImageURI("file://" + photoData.getCoverPath(), width, height);
                // The lambda captures the position from this bind; each rebind replaces the
                // listener, so a click reports the last bound position.
                mLinearLayout.setOnClickListener((View view) -> onItemClick(position, view));
            }
        }

        /**
         * Clicks are ignored until setListener supplies a listener.
         */
        private void onItemClick(int position, View v) {
            if (listener != null) {
                listener.onPhotoClick(position);
            }
        }

    }

    public interface PhotoClickListener {
        void onPhotoClick(int position);
    }
}
