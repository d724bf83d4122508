/*
 * Feeds a ViewPager with full-size photo pages built from a list that may be null or replaced
 * later. instantiateItem inflates each page fresh, fills it through Glide from the photo's path
 * and returns the page itself as its key. isViewFromObject therefore compares by identity, and
 * destroyItem removes that same view. setPrimaryItem records the page in view so that
 * getPrimaryView can return it.
 */
package com.zenrevo.remote2.feature.project.adapter;

import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrevo.remote.R;
import com.zenrevo.remote.feature.project.bean.Photo;

import java.util.List;

public class PhotoPagerAdapter<T> extends PagerAdapter{

    private List<T> photos;

    /**
     * Holds the page last reported by setPrimaryItem; it stays null until the pager first reports
     * one.
     */
    private View primaryView;

    public PhotoPagerAdapter(@Nullable List<T> photos) {
        this.photos = photos;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, int position) {
        View root = View.inflate(parent.getContext(), R.layout.remote2_view_image_preview, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageView = (ImageView) root.findViewById(R.id.image);
        Photo photo = (Photo) photos.get(position);
        // A null element yields a page whose image view is left empty.
        if(photo!=null){
            Glide.with(imageView.getContext()).load(photo.getPath()).into(imageView);
        }
        parent.addView(root);
        return root;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        primaryView = (View) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }

    public void setPhotos(@Nullable List<T> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after the list changes so they show the current photos.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing instead of failing.
        return photos == null ? 0 : photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    public T getPhoto(int position){
        // Returns null when no list is set; an index outside the list still throws from List.get.
        return photos == null ? null : photos.get(position);
    }
}
