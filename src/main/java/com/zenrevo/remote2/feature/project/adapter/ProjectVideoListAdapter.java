/*
 * Lists videos in a RecyclerView, one row per video with a thumbnail, title and duration.
 * RecyclerView's create and bind calls forward to createVideoHolder and bindVideoHolder. Each
 * holder is bound by Butter Knife and is filled from videos at the row's position. The duration
 * background stays hidden until the thumbnail request reports it has finished. Row clicks reach
 * the single OnVideoClickListener as a position, and setVideos swaps the list whole.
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
import com.zenrevo.remote2.feature.project.bean.Video;
import com.zenrevo.remote2.util.FormatUtils;
import com.zenrevo.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectVideoListAdapter extends RecyclerView.Adapter<ProjectVideoListAdapter.ProjectVideoHolder> {

    private Context context;
    /**
     * Empty until setVideos is called, so getItemCount starts at 0.
     */
    private List<Video> videos;
    public ProjectVideoListAdapter(Context context) {
        this.context = context;
        videos = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    @Override public long getItemId(int position) {
        // Ids equal positions, so they change when rows shift.
        return position;
    }

    @Override public int getItemCount() {
        return videos.size();
    }

    private final LayoutInflater inflater;

    private OnVideoClickListener itemClickListener;

    public void setOnItemClickListener(OnVideoClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Inner so the holder can use the adapter's context, itemClickListener and formatDuration.
     */
    class ProjectVideoHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.project_list_icon)
        DraweeView videoThumbImageView;
        @BindView(R.id.project_list_name)
        TextView videoTitleTv;
        @BindView(R.id.project_list_videoTime)
        TextView videoTimeTv;
        @BindView(R.id.project_list_videoTime_bg)
        View videoTimeTvBg;
        @BindView(R.id.ll_project)
        LinearLayout mLinearLayout;

        ProjectVideoHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bindVideo(final Video video, final int position) {
            // Hidden first on every bind, because a recycled row may still show the background
            // from its previous video.
            videoTimeTvBg.setVisibility(View.GONE);

            // The thumbnail request is wider than tall, dp2px(109) by dp2px(65).
            int width = DensityUtils.dp2px(context, 109);
            int height = DensityUtils.dp2px(context, 65);
            // The finish callback shows the duration background only after DraweeView reports that
            // this thumbnail request has finished.
            videoThumbImageView.setImageURI("file://" + video.getPath(), width, height, new DraweeView.OnFinishListener() {
                @Override
                public void onFinished() {
                    showDurationBackground();
                }
            });
            videoTitleTv.setText(video.getName() == null ? "" : video.getName());
            videoTimeTv.setText(formatDuration(video));
            // The listener captures position at bind time, as in the directory list.
            mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(position, view);
                }
            });
        }

        final void showDurationBackground() {
            videoTimeTvBg.setVisibility(View.VISIBLE);
        }

        private void onItemClick(int position, View view) {
            // With no listener set, the click is ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }
    }

    private String formatDuration(Video video) {
        // Milliseconds as total minutes and seconds, as on the play screen: 125000 gives "2:05";
        // whole hours count as minutes.
        return FormatUtils.formatDuration(video.getDuration());
    }

    public void setVideos(List<Video> videos) {
        // Stores the caller's list without copying it and redraws every row.
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override public ProjectVideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVideoHolder(parent, viewType);
    }

    @Override public void onBindViewHolder(ProjectVideoHolder holder, int position) {
        bindVideoHolder(holder, position);
    }


    public ProjectVideoHolder createVideoHolder(ViewGroup parent, int position) {
        // Inflating with attach false uses parent for layout params and leaves adding the row to
        // RecyclerView.
        return new ProjectVideoHolder(
                inflater.inflate(R.layout.remote2_video_list_item, parent, false));
    }

    public void bindVideoHolder(ProjectVideoHolder holder, int i) {
        Video video = videos.get(i);
        holder.bindVideo(video, i);
    }

    public interface OnVideoClickListener{
        void onItemClick(int position);
    }

}
