/*
 * Picture pager that shows a page-number label and forwards page changes and page clicks. The
 * adapter reports clicks to this view's onClick, which passes them to the listener stored by the
 * overridden setOnClickListener. Each data change and page selection recomputes the label through
 * setPageNo. A selection then calls onPageChangedListener with the new index.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.MovieInfoPicturePagerAdapter;

import java.util.List;

public class MovieInfoPictureView extends RelativeLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager pager;
    private MovieInfoPicturePagerAdapter adapter;
    private TextView pageNo;
    private OnPageChangedListener onPageChangedListener;
    private OnClickListener onClickListener;

    public MovieInfoPictureView(Context context) {
        super(context);
        init(context);
    }

    public MovieInfoPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MovieInfoPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_movie_info_picture, this);
        pager = (ViewPager) findViewById(R.id.pager);
        pageNo = (TextView) findViewById(R.id.page_no);

        adapter = new MovieInfoPicturePagerAdapter(context);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(this);
        adapter.setOnClickListener(this);
        // Sets the label for the adapter's starting contents; if the adapter starts empty, the
        // label is hidden.
        setPageNo();
    }

    public void setDataList(List<Uri> dataList) {
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
        setPageNo();
    }

    /**
     * Appends one Uri, then updates the label so its total reflects the new count.
     */
    public void addDataList(Uri data) {
        adapter.addData(data);
        adapter.notifyDataSetChanged();
        setPageNo();
    }

    /**
     * The label reads crt of total, with crt one-based: on the third of five pages it formats
     * picture_preview_title with 3 and 5. When total is below crt, as with no pictures (0 is below
     * 1), the label is hidden instead.
     */
    private void setPageNo() {
        int total = adapter.getCount();
        int crt = pager.getCurrentItem() + 1;
        if (total < crt) {
            pageNo.setVisibility(INVISIBLE);
        } else {
            pageNo.setVisibility(VISIBLE);
            String no = getContext().getString(R.string.picture_preview_title, crt, total);
            pageNo.setText(no);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The label is updated before the listener runs, so it already shows the new page.
        setPageNo();
        if (onPageChangedListener != null) {
            onPageChangedListener.onPageChanged(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public OnPageChangedListener getOnPageChangedListener() {
        return onPageChangedListener;
    }

    public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
        this.onPageChangedListener = onPageChangedListener;
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    /**
     * Stores the listener without calling super, so touches on this layout itself are not wired
     * up; only clicks the adapter reports reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }

    public interface OnPageChangedListener {
        public void onPageChanged(int position);
    }
}
