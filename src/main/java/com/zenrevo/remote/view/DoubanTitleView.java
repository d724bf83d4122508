/*
 * Two-tab header that turns the checked radio button of its inflated RadioGroup into a boolean for
 * one listener. setShort selects a tab in code. Because RadioGroup.check notifies its change
 * listener when the selection changes, that call also reaches onCheckChangedListener. Re-checking
 * the tab that is already checked notifies nobody.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.zenrevo.remote.R;

public class DoubanTitleView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup group;
    private OnCheckChangedListener onCheckChangedListener;

    public OnCheckChangedListener getOnCheckChangedListener() {
        return onCheckChangedListener;
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    /**
     * All three constructors share init, so the layout and the group listener exist whichever
     * constructor inflation uses.
     */
    public DoubanTitleView(Context context) {
        super(context);
        init(context);
    }

    public DoubanTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DoubanTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_douban_title, this);
        group = (RadioGroup)findViewById(R.id.top_tabs);
        group.setOnCheckedChangeListener(this);
    }

    public void setShort(boolean isShort){
        if(isShort){
            group.check(R.id.radio_short);
        }else{
            group.check(R.id.radio_long);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ignores callbacks from any group other than this view's own.
        if (group.getId()!=this.group.getId()){
            return;
        }
        if ((onCheckChangedListener!=null)){
            // Every id other than radio_short maps to false, including -1 when the group's check
            // is cleared.
            if(checkedId == R.id.radio_short){
                onCheckChangedListener.onCheckChanged(true);
            }
            else{
                onCheckChangedListener.onCheckChanged(false);
            }
        }
    }

    public interface OnCheckChangedListener{
        public void onCheckChanged(boolean isShort);
    }
}
