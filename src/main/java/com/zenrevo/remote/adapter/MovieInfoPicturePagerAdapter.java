/*
 * Feeds a ViewPager with one SimpleDraweeView for each image Uri in dataList. instantiateItem
 * creates pages on demand and destroyItem removes them. Each page object is the view itself, which
 * is what isViewFromObject compares.
 */
package com.zenrevo.remote.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per still; a tap on a page goes to the click listener.
 */
public class MovieInfoPicturePagerAdapter extends PagerAdapter {
    private Context context;
    private List<Uri> dataList = new ArrayList<Uri>();
    private View.OnClickListener onClickListener;

    public MovieInfoPicturePagerAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<Uri> dataList) {
        // The caller's list is copied rather than kept, so later changes to it do not reach the
        // pager, and a null list simply empties it. After this or addData, call
        // notifyDataSetChanged for the pager to show the change.
        this.dataList.clear();
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    public void addData(Uri data) {
        dataList.add(data);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView view = new SimpleDraweeView(context);
        view.setImageURI(dataList.get(position));
        // All pages share one listener, read when each page is built, so setting it later affects
        // only pages created afterwards.
        view.setOnClickListener(onClickListener);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
