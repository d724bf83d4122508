/*
 * Shows photo directories in a RecyclerView, one row per directory with its cover, name and photo
 * count. RecyclerView's create and bind calls forward to createProjectHolder and
 * bindProjectHolder. Each new ProjectHolder has its views bound by Butter Knife, and binding a row
 * reads directories at that position. Row clicks go through the holder to the single listener set
 * with setOnItemClickListener, which receives only the position. The list starts empty and
 * setDirectories replaces it whole.
 */
package com.zenrevo.remote2.feature.project.adapter;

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

public class ProjectAdapter extends RecyclerView.Adapter< ProjectAdapter.ProjectHolder> {

    private Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 before setDirectories; getDirectories hands
     * out this same list object.
     */
    private List<PhotoDirectory> directories;
    public ProjectAdapter(Context context) {
        this.context = context;
        directories = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override public long getItemId(int position) {
        // Ids are the row positions, so a row's id changes whenever rows shift.
        return position;
    }

    @Override public int getItemCount() {
        return directories.size();
    }

    private final LayoutInflater inflater;

    private OnProjectClickListener itemClickListener;

    public void setOnItemClickListener(OnProjectClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inner rather than static, so it can read the adapter's context and itemClickListener.
     */
    class ProjectHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.project_list_icon)
        DraweeView projectIcon;
        @BindView(R.id.project_list_name)
        TextView projectName;
        @BindView(R.id.project_list_num)
        TextView projectNum;
        @BindView(R.id.ll_project)
        LinearLayout mLinearLayout;

        ProjectHolder(View view) {
            super(view);
            // Butter Knife fills the @BindView fields from this row view; they stay null until
            // this call returns.
            ButterKnife.bind(this, view);
        }

        public void bindDirectory(final PhotoDirectory directory, final int position) {
            // A null directory leaves the recycled row showing what it last held, including its
            // old click listener.
            if (directory != null) {
                projectName.setText(directory.getName());
                // The count is the number of photo paths, so 12 paths give "12".
                projectNum.setText(String.valueOf(directory.getPhotoPaths().size()));
                int width = DensityUtils.dp2px(context, 65);
                int height = DensityUtils.dp2px(context, 65);
                projectIcon.setImageURI("file://" + directory.getCoverPath(), width, height);
                // position is captured at bind time, so the listener reports the index the row had
                // when it was last bound.
                mLinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(position, view);
                    }
                });
            }
        }
        private void onItemClick(int position, View view) {
            // Clicks made before a listener is set are dropped.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }
    public List<PhotoDirectory> getDirectories() {
        return directories;
    }

    public void setDirectories(List<PhotoDirectory> directories) {
        // Keeps the caller's list without copying it and redraws every row.
        this.directories = directories;
        notifyDataSetChanged();
    }

    @Override public ProjectAdapter.ProjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createProjectHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(ProjectAdapter.ProjectHolder holder, int position) {
        bindProjectHolder(holder, position);
    }


    public ProjectAdapter.ProjectHolder createProjectHolder(ViewGroup parent, int position) {
        // Inflating against parent with attach false gives the row the RecyclerView's layout
        // params and leaves attaching it to RecyclerView.
        return new ProjectAdapter.ProjectHolder(
                inflater.inflate(R.layout.remote2_project_list_item, parent, false));
    }

    public void bindProjectHolder(ProjectAdapter.ProjectHolder holder, int i) {
        PhotoDirectory photoDirectory = directories.get(i);
        holder.bindDirectory(photoDirectory, i);
    }

    public interface OnProjectClickListener{
        void onItemClick(int position);
    }

}
