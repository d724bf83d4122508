/*
 * Lets a RecyclerView size itself to its content. onMeasure measures every adapter item, sums
 * their extents along the scroll axis and takes the cross-axis size from the first item. An
 * EXACTLY spec then replaces the computed size on that axis. measureChild gets each view from the
 * recycler, measures it, writes its size with margins into childSize and recycles it.
 */
package com.zenrevo.remote.manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

//重写measure
public class FixedLinearLayoutManager extends LinearLayoutManager {

    private static final String TAG = FixedLinearLayoutManager.class.getSimpleName();
    /**
     * Shared output buffer: [0] is width and [1] is height, both including margins. It is
     * overwritten for each item, so it is read right after each measureChild call.
     */
    private int[] childSize = new int[2];

    public FixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Every item is measured, not only visible ones. With zero items, width and height stay 0
        // unless the spec is EXACTLY.
        int itemCount = getItemCount();
        Log.d(TAG, "itemCount=" + itemCount);

        for (int i = 0; i < itemCount; i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED)
                    , View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            // Example: horizontal items 100, 120 and 80 wide, with the first one 50 tall, give
            // width 300 and height 50.
            if (getOrientation() == HORIZONTAL) {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];//左右滚动，高度以第一个itemview为准，宽度为所有subview之和
                }
            } else {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];//上下滚动，宽度以第一subview为准，高度为所有subview之和
                }

            }

        }

        // An EXACTLY width of 400 yields 400 whatever the items summed to. AT_MOST shares the
        // UNSPECIFIED branch, so the summed value is used unchanged.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY://精确，则使用精确值
                width = widthSize;
                break;
            case View.MeasureSpec.AT_MOST://位置，最大为 specSize
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY://精确，则使用精确值
                height = heightSize;
                break;
            case View.MeasureSpec.AT_MOST://位置，最大为 specSize
            case View.MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        setMeasuredDimension(width, height);

    }

    /**
     * getChildMeasureSpec removes the layout manager's padding from the spec and applies the
     * item's layout_width and layout_height. Margins are added after measuring.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] size) {
        View view = recycler.getViewForPosition(position);

        if (view != null) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();

            int w = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), layoutParams.width);

            int h = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom()
                    , layoutParams.height);

            view.measure(w, h);
            size[0] = view.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
            size[1] = view.getMeasuredHeight() + layoutParams.bottomMargin + layoutParams.topMargin;
            // The view goes back to the recycler so layout can reuse it after measuring.
            recycler.recycleView(view);
        }

    }
}
