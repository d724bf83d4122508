/*
 * Compound row that inflates a title-and-icon layout into itself and fills it from XML attributes
 * at construction. The one- and two-argument constructors both lead to the three-argument one, so
 * every construction path runs initView. getText later reads back the title shown.
 */
package com.zenrevo.remote.feature.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;

/**
 * 说明：带标题和图标的单一item项
 */

public class FeatureItemView extends RelativeLayout {
    private TextView titleView;
    private ImageView iconView ;

    public FeatureItemView(Context context) {
        this(context,null);
    }

    public FeatureItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FeatureItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View contentView = View.inflate(context, R.layout.item_setting_view,this);
        titleView = (TextView)contentView.findViewById(R.id.setting_base_item_title);
        iconView = (ImageView)contentView.findViewById(R.id.setting_base_item_icon);

        // Indexes 0 and 1 are the first two attributes of the FeatureItemView styleable. A missing
        // title gives null text, and a missing icon gives resource id 0.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.FeatureItemView);
        String titleStr = typedArray.getString(0);
        int iconId = typedArray.getResourceId(1,0);
        typedArray.recycle();

        setClickable(true);

        titleView.setText(titleStr);
        // The icon is applied as the image view's background, not its source. An id of 0 clears
        // that background.
        iconView.setBackgroundResource(iconId);

        setBackgroundColor(Color.WHITE);
        setBackgroundResource(R.drawable.selector_setting_item);
    }

    public String getText() {
        return titleView.getText().toString().trim();
    }
}
