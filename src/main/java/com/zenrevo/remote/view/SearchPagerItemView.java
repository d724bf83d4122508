/*
 * Holds found TVs in a list whose order matches its child TextViews: addTV appends to both, so a
 * TV's slot is its list index and its child index at once. updateTV swaps in fresh data by id and
 * redraws the label, selectTV recolours the children, and taps call the listener with the slot.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.zenrevo.remote.beans.SearchedTV;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of found TVs: up to six, two a row, each showing its name; the selected one is
 * highlighted and a tap reports the TV's slot on this page.
 */
public class SearchPagerItemView extends GridLayout {

    public interface OnItemClickedListener {
        void onItemClicked(int position);
    }

    private final List<SearchedTV> tvs = new ArrayList<SearchedTV>();
    private OnItemClickedListener onItemClickedListener;

    public SearchPagerItemView(Context context) {
        super(context);
        setColumnCount(2);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.onItemClickedListener = listener;
    }

    public void addTV(SearchedTV tv) {
        // Taken before the add, so the first TV gets slot 0 and keeps it in its click handler.
        final int slot = tvs.size();
        tvs.add(tv);
        TextView item = new TextView(getContext());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClicked(slot);
                }
            }
        });
        addView(item);
        show(slot);
    }

    public void updateTV(SearchedTV tv) {
        for (int i = 0; i < tvs.size(); i++) {
            // Every entry with the same id is replaced; an unknown id changes nothing.
            if (tvs.get(i).id.equals(tv.id)) {
                tvs.set(i, tv);
                show(i);
            }
        }
    }

    /** Highlights the TV in the given slot; -1 clears the selection. */
    public void selectTV(int slot) {
        for (int i = 0; i < getChildCount(); i++) {
            // Any out-of-range slot clears them all as well, such as 7 on a page of six.
            getChildAt(i).setBackgroundColor(i == slot ? Color.argb(0x40, 0xff, 0xff, 0xff) : Color.TRANSPARENT);
        }
    }

    private void show(int slot) {
        SearchedTV tv = tvs.get(slot);
        ((TextView) getChildAt(slot)).setText(tv.isConnected ? tv.name + " ✓" : tv.name);
    }
}
