/*
 * PagerAdapter that inflates one full-size view per page from the layout that subclasses return in
 * getLayoutId, then lets onBindView fill it. The page view is itself the key object, so
 * isViewFromObject compares by identity and destroyItem removes that view. The page count follows
 * the list set through setItems.
 */
package com.zenrevo.remote2.base.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BasePagerAdapter<T> extends PagerAdapter {
    protected List<T> items;

    public void onBindView(Context context, View contentView, int position) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int layoutId = getLayoutId();
        // The default of -1 fails here, so subclasses must override getLayoutId with a real layout
        // resource.
        if (layoutId <= 0) {
            throw new RuntimeException("layout resource is INVAILD!");
        }
        // Inflated without a parent, so match_parent params are set by hand before the view is
        // added.
        View view = View.inflate(container.getContext(), layoutId, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(view);
        onBindView(container.getContext(), view, position);
        return view;
    }

    @LayoutRes
    public int getLayoutId() {
        return -1;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public List<T> getItems() {
        return items;
    }
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // The object is the view returned by instantiateItem, so it is found only if items holds
        // that same object. Otherwise POSITION_NONE makes the pager destroy and rebuild the page
        // after notifyDataSetChanged.
        int index = items.indexOf(object);
        if (index == -1) {
            return POSITION_NONE;
        } else {
            return index;
        }
    }
}
