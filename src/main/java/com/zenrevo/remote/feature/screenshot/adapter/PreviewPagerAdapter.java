/*
 * Supplies the pages of the screenshot preview pager. getLayoutId names the page layout.
 * onBindView fills a page for one position: it shows the image view, hides the video area, loads
 * the photo file with Glide, logs the path, and records a FEATURE_SCREENSHOT_PREVIEW event through
 * BILogHelper.
 */
package com.zenrevo.remote.feature.screenshot.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.feature.project.bean.Photo;
import com.zenrevo.remote2.base.adapter.BasePagerAdapter;
import com.zenrevo.remote2.base.helper.BILogHelper;

import java.io.File;

public class PreviewPagerAdapter extends BasePagerAdapter<Photo> {

    private final String tag = "ScreenPreviewPagerAdapt";

    @Override
    public
    @LayoutRes
    int getLayoutId() {
        return R.layout.remote2_screenshot_preview_item;
    }

    @Override
    public void onBindView(Context context, View view, int position) {
        // Lets the page view take focus while in touch mode.
        view.setFocusableInTouchMode(true);
        ImageView imageView = (ImageView) view.findViewById(R.id.preview_image);
        View videoView = view.findViewById(R.id.preview_video_layout);

        Photo photo = getItem(position);

        // Pages show still images only, so the image view is made visible and the video layout
        // gone on every bind.
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        Log.d(tag, " path=" + photo.getPath() + " ,position=" + position);
        Glide.with(context)
            .load(new File(photo.getPath()))
            .placeholder(R.drawable.trans_grid_rect)
            .into(imageView);

        // The event is logged each time onBindView runs, so the same photo can log more than once
        // if its page is bound again.
        BILogHelper.logEvent(BILogHelper.BIEventType.FEATURE_SCREENSHOT_PREVIEW, null);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }
}
