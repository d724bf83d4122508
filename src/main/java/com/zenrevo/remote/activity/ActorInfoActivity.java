/*
 * Shows an actor's page built from Intent extras. The head image appears plainly and again,
 * blurred, as the top background. The HTML intro becomes plain text that can be expanded or
 * collapsed, and the works fill a horizontal list. A layout listener measures the top bar, and the
 * scroll callback uses that height to switch the bar between transparent and colored with a
 * visible title.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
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
import com.zenrevo.remote.adapter.ActorMovieListAdapter;
import com.zenrevo.remote.beans.ActorWorkInfo;
import com.zenrevo.remote.util.FastBlur;
import com.zenrevo.remote.manager.FixedLinearLayoutManager;
import com.zenrevo.remote.widget.ScrollView;

import java.util.List;

public class ActorInfoActivity extends Activity implements View.OnClickListener, ScrollView.OnScrollListener {
    /**
     * Keys under which the launching Intent carries the actor's data.
     */
    public static final String PARAM_NAME = "name";
    public static final String PARAM_BG = "bg";
    public static final String PARAM_HEAD = "head";
    public static final String PARAM_WORKS = "works";
    public static final String PARAM_INTRO = "intro";
    private SimpleDraweeView topBg;
    private SimpleDraweeView head;
    private TextView content;
    private ImageButton expend;
    /**
     * Whether the intro currently shows all its lines; onClick flips it.
     */
    private boolean expended = false;
    private RecyclerView movieList;
    private ActorMovieListAdapter adapter;
    private ImageButton back;
    private TextView name;
    private ScrollView scroller;
    private TextView title;
    private RelativeLayout topBlock;
    /**
     * Measured height of the top bar, refreshed on each global layout and read by onScroll; it is
     * zero before the first layout.
     */
    private int topHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor_info);
        topBg = (SimpleDraweeView) findViewById(R.id.top_bg);
        head = (SimpleDraweeView) findViewById(R.id.head);
        content = (TextView) findViewById(R.id.content);
        expend = (ImageButton) findViewById(R.id.extend);
        movieList = (RecyclerView) findViewById(R.id.movie_list);
        back = (ImageButton) findViewById(R.id.btn_back);
        name = (TextView) findViewById(R.id.name);
        scroller = (ScrollView) findViewById(R.id.scroller);
        title = (TextView) findViewById(R.id.title);
        topBlock = (RelativeLayout) findViewById(R.id.top_block);
        adapter = new ActorMovieListAdapter();
        // Horizontal, so the works scroll sideways in one row.
        FixedLinearLayoutManager layoutManager = new FixedLinearLayoutManager(this, FixedLinearLayoutManager.HORIZONTAL, false);
        movieList.setLayoutManager(layoutManager);
        movieList.setAdapter(adapter);
        // RecyclerView adds together the offsets of all decorations, so each item gets the divider
        // gap plus the 16-pixel gap of the decoration below on its right.
        movieList.addItemDecoration(new DividerItemDecoration(getResources().getDrawable(android.R.color.transparent)));
        movieList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                parent.getChildPosition(view);
                int spacingVal = 16;
                outRect.set(0, 0, spacingVal, 0);
            }
        });
        back.setOnClickListener(this);
        expend.setOnClickListener(this);
        scroller.setOnScrollListener(this);
        String sName = getIntent().getStringExtra(PARAM_NAME);
        getIntent().getStringExtra(PARAM_BG);
        String headPath = getIntent().getStringExtra(PARAM_HEAD);
        String intro = getIntent().getStringExtra(PARAM_INTRO);
        // Html.fromHtml drops tags and decodes entities, so "<b>A &amp; B</b>" becomes "A & B".
        intro = Html.fromHtml(intro).toString();
        List<ActorWorkInfo> works = (List<ActorWorkInfo>) getIntent().getSerializableExtra(PARAM_WORKS);

        // The head path feeds both images: the background request below runs it through the blur
        // postprocessor, and head shows it unchanged.
        Uri uri = Uri.parse(headPath);
        // 启动模糊处理程序
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setPostprocessor(blurPostprocessor)
                .build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(topBg.getController())
                .build();
        topBg.setController(controller);
        head.setImageURI(Uri.parse(headPath));
        adapter.setDataList(works);
        name.setText(sName);
        title.setText(sName);
        // The title stays hidden until onScroll shows it; the name view shows the name meanwhile.
        title.setVisibility(View.INVISIBLE);
        content.setText(intro);
        // An empty intro hides both the text and the expand button, since there is nothing to
        // expand.
        if (intro.isEmpty()) {
            expend.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
        }
        topBlock.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Re-measured on each layout pass so onScroll compares against the current bar
                // height.
                topHeight = topBlock.getMeasuredHeight();
            }
        });
        scroller.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the page is scrolled back to the top.
                scroller.scrollTo(0, 0);
            }
        }, 500);
    }


    /**
     * Fresco runs this on the decoded bitmap before display, so FastBlur.doBlur changes the bitmap
     * that topBg shows.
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

            // 模糊图片
            FastBlur.doBlur(bitmap, 20, true);
        }
    };

    @Override
    public void onScroll(int y) {
        // The bar turns colored once the scroll passes the background height minus the bar height,
        // which is when the background's bottom edge reaches the bar. With a 600px background and
        // a 150px bar, the switch happens at y = 450; scrolling back below that restores a
        // transparent bar and hides the title.
        if (y >= getResources().getDimensionPixelOffset(R.dimen.actor_info_top_bg) - topHeight) {
            topBlock.setBackgroundColor(getResources().getColor(R.color.actionbar_bg));
            title.setVisibility(View.VISIBLE);
        } else {
            topBlock.setBackgroundColor(0);
            title.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_actor_info, menu);
        // Returning false keeps the inflated menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == back.getId()) {
            finish();
        } else if (v.getId() == expend.getId()) {
            // When collapsed, a tap lifts the line limit and shows the up arrow; when expanded, it
            // returns to five lines and the down arrow.
            if (!expended) {
                content.setMaxLines(Integer.MAX_VALUE);
                expended = true;
                expend.setImageResource(R.mipmap.info_dropup);
            } else {
                content.setMaxLines(5);
                expended = false;
                expend.setImageResource(R.mipmap.info_dropdown);
            }
        }
    }

    /**
     * Gives each list item a right gap and paints the divider drawable into that gap.
     */
    private class DividerItemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;
        private int mWidth;

        public DividerItemDecoration(Drawable divider) {
            mDivider = divider;
            // A ColorDrawable has no intrinsic width, so its gap comes from the
            // movie_actor_divider dimension; other drawables use their own width.
            if (mDivider instanceof ColorDrawable) {
                mWidth = getResources().getDimensionPixelOffset(R.dimen.movie_actor_divider);
            } else {
                mWidth = mDivider.getIntrinsicWidth();
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, mWidth, 0);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // The divider spans the list's height inside its vertical padding.
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();

            final int childCount = parent.getChildCount();
            // Stops one short of the last child so no divider follows the final visible item.
            for (int i = 0; i < childCount - 1; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                        .getLayoutParams();
                // Starts at the child's right edge plus its right margin, so it fills the mWidth
                // gap set by getItemOffsets.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mWidth;

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }
}
