/*
 * Shows an actor's profile: the name, the head image, a blurred copy of that image as the header
 * background, a collapsible intro and a horizontal list of works. The name, image URL and HTML
 * intro come from intent extras, and the works list is read from SharedDataStore under "works".
 * While the page scrolls, onScrollChanged compares the scroll distance with the header height
 * minus the measured height of topBlock. Below that point topBlock is transparent and the title is
 * hidden; at or past it, topBlock takes the action bar colour and the title appears. The expand
 * button switches the intro between five lines and unlimited lines.
 */
package com.zenrevo.remote.activity.online;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity2;
import com.zenrevo.remote.adapter.ActorWorksAdapter;
import com.zenrevo.remote.common.SharedDataStore;
import com.zenrevo.remote.util.BitmapUtil;
import com.zenrevo.remote.widget.ScrollView;

import java.util.List;

public class ActorInfoActivity extends BaseActivity2 implements View.OnClickListener, ScrollView.OnScrollListener {
    private SimpleDraweeView topBgView;
    private SimpleDraweeView headView;
    private TextView contentTv;
    private ImageButton expandBtn;
    private RecyclerView movieList;
    private ImageButton backBtn;
    private TextView nameTv;
    private ScrollView scroller;
    private TextView titleTv;
    private RelativeLayout topBlock;

    private ActorWorksAdapter actorAdapter;
    /**
     * Tracks which of the two intro states onClick last applied, and so which one the next click
     * switches to.
     */
    private boolean expanded = false;
    /**
     * Stays 0 until the first layout pass. Until then the scroll threshold is the full header
     * height.
     */
    private int topBlockHeight = 0;
    /**
     * Fresco runs this on the decoded head image before display. The blur is applied to the bitmap
     * in place. getName gives this postprocessor its name inside Fresco.
     */
    private Postprocessor blurPostprocessor = new BasePostprocessor() {
        @Override
        public String getName() {
            return "blurPostprocessor";
        }

        @Override
        public void process(Bitmap bitmap) {
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0, 0);
            BitmapUtil.blur(bitmap, 20, true);
        }
    };

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_actor_info);
        topBgView = (SimpleDraweeView) findViewById(R.id.top_bg);
        headView = (SimpleDraweeView) findViewById(R.id.head);
        contentTv = (TextView) findViewById(R.id.content);
        expandBtn = (ImageButton) findViewById(R.id.extend);
        movieList = (RecyclerView) findViewById(R.id.movie_list);
        backBtn = (ImageButton) findViewById(R.id.btn_back);
        nameTv = (TextView) findViewById(R.id.name);
        scroller = (ScrollView) findViewById(R.id.scroller);
        titleTv = (TextView) findViewById(R.id.title);
        topBlock = (RelativeLayout) findViewById(R.id.top_block);
        actorAdapter = new ActorWorksAdapter();
        // A horizontal, non-reversed list, so the works scroll sideways inside the vertical page.
        movieList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        movieList.setAdapter(actorAdapter);
        // android.R.color.transparent resolves to a ColorDrawable, so DividerDecoration takes its
        // gap width from the movie_actor_divider dimension. The gaps are drawn transparent.
        movieList.addItemDecoration(new DividerDecoration(getResources().getDrawable(android.R.color.transparent)));

        // RecyclerView adds together the offsets from all of its decorations, so each item ends up
        // with dividerWidth plus 16 pixels of space on its right.
        movieList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildPosition(view);
                outRect.set(0, 0, 16, 0);
            }
        });
        backBtn.setOnClickListener(this);
        expandBtn.setOnClickListener(this);
        scroller.setOnScrollListener(this);

        String name = getIntent().getStringExtra("name");
        String bgUrl = getIntent().getStringExtra("bg");
        String headUrl = getIntent().getStringExtra("head");
        // Html.fromHtml turns the intro markup into styled text, and toString keeps only the plain
        // characters, so any tags are dropped.
        String content = Html.fromHtml(getIntent().getStringExtra("intro")).toString();
        List works = (List) SharedDataStore.getInstance().get("works");

        // The header background is a blurred copy of the actor's head image
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(headUrl))
                .setPostprocessor(blurPostprocessor)
                .build();
        // Passing the old controller lets Fresco reuse the existing one rather than build a new
        // controller.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(topBgView.getController())
                .build();
        topBgView.setController(controller);
        // The head view loads the same URL with no postprocessor, so it shows the sharp image
        // while the background shows the blurred one.
        headView.setImageURI(Uri.parse(headUrl));
        actorAdapter.setData(works);
        nameTv.setText(name);
        titleTv.setText(name);
        // The name appears twice: in the body and in the title bar. The title copy stays hidden
        // until the header has scrolled far enough.
        titleTv.setVisibility(View.INVISIBLE);
        contentTv.setText(content);
        // An empty intro hides both the text and the expand button, so no empty toggle is left on
        // the screen.
        if (content.isEmpty()) {
            expandBtn.setVisibility(View.GONE);
            contentTv.setVisibility(View.GONE);
        }
        // This listener is never removed, so topBlockHeight is refreshed on every layout pass, not
        // just the first.
        topBlock.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                topBlockHeight = topBlock.getMeasuredHeight();
            }
        });
        // Half a second after setup, the scroller is moved back to the top, so the page opens at
        // the header.
        scroller.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroller.scrollTo(0, 0);
            }
        }, 500);
    }

    // Shows the title bar once the header background has scrolled under the top block
    @Override
    public void onScrollChanged(int distance) {
        // Example: if actor_info_top_bg is 600 px and topBlock is 150 px tall, the threshold is
        // 450. A distance of 449 keeps the bar transparent; a distance of 450 colours it and shows
        // the title.
        if (distance >= getResources().getDimensionPixelOffset(R.dimen.actor_info_top_bg) - topBlockHeight) {
            topBlock.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            titleTv.setVisibility(View.VISIBLE);
        } else {
            topBlock.setBackgroundColor(Color.TRANSPARENT);
            titleTv.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == backBtn.getId()) {
            finish();
        } else if (v.getId() == expandBtn.getId()) {
            // Collapsed to expanded lifts the line limit and shows the up arrow. Expanded to
            // collapsed restores the five-line limit and the down arrow.
            if (!expanded) {
                contentTv.setMaxLines(Integer.MAX_VALUE);
                expanded = true;
                expandBtn.setImageResource(R.mipmap.info_dropup);
            } else {
                contentTv.setMaxLines(5);
                expanded = false;
                expandBtn.setImageResource(R.mipmap.info_dropdown);
            }
        }
    }

    /**
     * Reserves a gap to the right of each item and paints the drawable into the gaps between
     * visible children.
     */
    private class DividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable decorationDrawable;
        private int dividerWidth;

        public DividerDecoration(Drawable drawable) {
            decorationDrawable = drawable;
            // A ColorDrawable reports no intrinsic width, so its gap width comes from a dimension
            // resource. Any other drawable uses its own intrinsic width.
            if (decorationDrawable instanceof ColorDrawable) {
                dividerWidth = getResources().getDimensionPixelOffset(R.dimen.movie_actor_divider);
            } else {
                dividerWidth = decorationDrawable.getIntrinsicWidth();
            }
        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, dividerWidth, 0);

        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            final int childCount = parent.getChildCount();
            // The loop stops at childCount - 1, so nothing is drawn after the last visible child.
            // With zero or one child the loop does not run at all.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Each divider starts at the child's right edge plus its right margin, is
                // dividerWidth wide, and spans the list's height inside its top and bottom
                // padding.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + dividerWidth;
                decorationDrawable.setBounds(left, top, right, bottom);
                decorationDrawable.draw(c);
            }

        }
    }
}
