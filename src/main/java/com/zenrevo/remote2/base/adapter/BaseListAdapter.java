/*
 * Base ListView adapter backed by a list given through setItems, which stores the reference and
 * notifies observers. A null list counts as zero rows and yields null items, and row ids are the
 * positions.
 */
package com.zenrevo.remote2.base.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }
    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<T> getItems() {
        return items;
    }
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
