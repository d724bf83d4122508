/*
 * RecyclerView adapter that lists videos with a thumbnail, title and a duration label. Creation
 * and binding go through createHolder and bindHolder; the holder's views are injected by
 * ButterKnife. The duration's background stays hidden until the thumbnail view runs the callback
 * passed with the image, and row clicks report the position to an optional VideoClickListener.
 * Durations are formatted as HH:mm:ss in GMT.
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
import com.zenrevo.remote.feature.project.bean.VideoBean;
import com.zenrevo.utils.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ProjectVideoListAdapter extends RecyclerView.Adapter {

    private final LayoutInflater inflater;//布局装载器对象
    private Context context;
    private List<VideoBean> videos;
    private VideoClickListener listener;

    public ProjectVideoListAdapter(Context context) {
        this.context = context;
        // The empty list keeps getItemCount at 0 until setData is called; a null passed to setData
        // later makes it throw.
        videos = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<VideoBean> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    public ProjectVideoHolder createHolder(ViewGroup parent, int viewType) {
        return new ProjectVideoHolder(inflater.inflate(R.layout.video_list_item, parent, false));
    }

    public void bindHolder(ProjectVideoHolder holder, int position) {
        holder.bind(videos.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ProjectVideoHolder) holder, position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {//返回item条数
        return videos.size();
    }


    class ProjectVideoHolder extends RecyclerView.ViewHolder {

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

        ProjectVideoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(VideoBean videoData, int position) {
            // Holders are reused, so the background is hidden first; otherwise a row could keep it
            // visible from a previous video before its own callback runs.
            videoTimeTvBg.setVisibility(View.GONE);

            // Thumbnails are requested at 109 by 65 dp, converted to pixels.
            int width = DensityUtils.dp2px(context, 109.0F);
            int height = DensityUtils.dp2px(context, 65.0F);
            // The background is shown again only when DraweeView invokes this callback.
            videoThumbImageView.setImageURI("file://" + videoData.getMoviePath(), width, height, () -> ProjectVideoHolder.this.showTimeBackground());
            // A missing title shows as blank text instead of "null".
            videoTitleTv.setText((videoData.getMovieName() != null) ? videoData.getMovieName() : "");
            videoTimeTv.setText(formatTime(videoData));
            // Each bind installs a new listener capturing this position, replacing the one from
            // any earlier bind.
            mLinearLayout.setOnClickListener((View view) -> onItemClick(position, view));
        }

        private void onItemClick(int position, View v) {
            if (listener != null) {
                listener.onVideoClick(position);
            }
        }

        final void showTimeBackground() {
            videoTimeTvBg.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The time is formatted in GMT so a millisecond count reads as a duration: 3,725,000 ms gives
     * "01:02:05". HH wraps at 24 hours, so 25 hours shows as "01:00:00". A new formatter is built
     * per call.
     */
    private String formatTime(VideoBean video){
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
        return dateFormat.format(video.getTime()).toString();
    }

    /**
     * Receives the adapter position of the clicked row.
     */
    public interface VideoClickListener {
        void onVideoClick(int position);
    }
}
