/*
 * Binds one pager page per screenshot item, showing either a Glide-loaded image or a VideoView for
 * the item's file. For videos it wires three controls over playback: the play button starts it, a
 * tap on the video area pauses it, and losing focus pauses it. The play button is shown again
 * after each pause and on completion. Every bind logs a preview event.
 */
package com.zenrevo.remote2.feature.screenshot.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.adapter.BasePagerAdapter;
import com.zenrevo.remote2.base.helper.BILogHelper;
import com.zenrevo.remote2.feature.screenshot.model.ScreenShotItem;
import com.zenrevo.remote2.util.ScreenUtils;

import java.io.File;

public class ScreenPreviewPagerAdapter extends BasePagerAdapter<ScreenShotItem> {
    private final String TAG="ScreenPreviewPagerAdapt";
    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.remote2_screenshot_preview_item;
    }

    @Override
    public void onBindView(Context context, View view,final int position) {
        // The page is focusable in touch mode while the VideoView is not, so the page rather than
        // the video holds focus and its focus listener below reacts to it.
        view.setFocusableInTouchMode(true);
        final ImageView imageView= (ImageView) view.findViewById(R.id.preview_image);
        final View videoLayout=view.findViewById(R.id.preview_video_layout);
        final Button playButton = (Button) view.findViewById(R.id.preview_video_btn);
        final VideoView videoView= (VideoView) view.findViewById(R.id.preview_video);
        videoView.setFocusable(false);
        // The video fills the parent's width and is 9/16 of the screen width tall, e.g. a 1080 px
        // screen gives 9720/16 = 607 px, centred in the parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenWidth(context)* 9 / 16);
        params.addRule(RelativeLayout.CENTER_IN_PARENT,1);
        videoView.setLayoutParams(params);
        ScreenShotItem item=getItem(position);
        // Anything not typed Image, including an item with no type, goes through the video branch.
        imageView.setVisibility(item.isImage()?View.VISIBLE:View.GONE);
        videoLayout.setVisibility(!item.isImage()?View.VISIBLE:View.GONE);
        Log.d(TAG," path="+item.getPath()+" ,position="+position);
        if(item.isImage()){
            Glide.with(context).load(new File(item.getPath()))
                    .placeholder(R.drawable.trans_grid_rect).into(imageView);
        }else {
            videoView.setVideoURI(Uri.fromFile(new File(item.getPath())));
            if(getItems()!=null&&getItems().size()==1){
            }
            // Tapping the video area only pauses; restarting needs the play button, which this
            // makes visible again.
            videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(videoView.isPlaying()){
                        videoView.pause();
                        playButton.setVisibility(View.VISIBLE);
                    }
                }
            });
            playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!videoView.isPlaying()){
                        videoView.start();
                        playButton.setVisibility(View.GONE);
                    }
                }
            });
            // Every focus change shows the play button; losing focus also pauses, so a page left
            // while playing stops.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d(TAG,"onFocusChange="+hasFocus+" ,position="+position);
                    playButton.setVisibility(View.VISIBLE);
                    if(hasFocus){
                        if(!videoView.isPlaying()){
                        }
                    }else {
                        videoView.pause();
                    }
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playButton.setVisibility(View.VISIBLE);
                }
            });
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // show the first frame without playing
                    videoView.start();
                    // seekTo takes milliseconds, so this lands at the first millisecond of the
                    // clip before pausing.
                    videoView.seekTo(1);
                    videoView.pause();
                }
            });
            // Fades the video area in from 10% opacity over 200 ms when it is next drawn.
            AlphaAnimation animation=new AlphaAnimation(0.1f,1);
            animation.setDuration(200);
            videoLayout.setAnimation(animation);
        }
        // Logged for every page bound, image or video alike.
        BILogHelper.logEvent(BILogHelper.BIEventType.FEATURE_SCREENSHOT_PREVIEW,null);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
