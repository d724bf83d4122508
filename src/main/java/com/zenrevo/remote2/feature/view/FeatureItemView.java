/*
 * A compound row view that inflates a title-and-icon layout into itself and fills it from the
 * title and icon attributes given in XML, falling back to no text and no icon background when they
 * are absent.
 */
package com.zenrevo.remote2.feature.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;

public class FeatureItemView extends RelativeLayout {
    private ImageView iconView;
    private TextView titleView;

    public FeatureItemView(Context context) {
        this(context, null);
    }

    public FeatureItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeatureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View itemView = View.inflate(context, R.layout.item_setting_view, this);
        titleView = (TextView) itemView.findViewById(R.id.setting_base_item_title);
        iconView = (ImageView) itemView.findViewById(R.id.setting_base_item_icon);

        // With null attrs, as from the one-argument constructor, the array holds only defaults:
        // the title is null and the icon id is 0, which clears the icon background.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FeatureItemView);
        // index 0: title text, index 1: icon resource
        String title = a.getString(0);
        int iconRes = a.getResourceId(1, 0);
        a.recycle();

        this.setClickable(true);
        titleView.setText(title);
        iconView.setBackgroundResource(iconRes);
        this.setBackgroundColor(Color.WHITE);
        this.setBackgroundResource(R.drawable.selector_setting_item);
    }

    /**
     * Returns the shown title with surrounding whitespace removed; an empty title gives an empty
     * string.
     */
    public String getText() {
        return titleView.getText().toString().trim();
    }

}
