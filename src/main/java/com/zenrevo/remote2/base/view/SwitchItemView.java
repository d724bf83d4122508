/*
 * Settings row that shows a title, a summary and a switch whose state is kept through
 * PreferenceUtil. The constructor inflates the row, binds its three views and reads the title,
 * summary and preference key from the styled attributes. It then loads the saved state, defaulting
 * to off, and only after that attaches the listener that writes each change back. Tapping anywhere
 * on the row flips the switch, which goes through the same listener and so is saved too.
 */
package com.zenrevo.remote2.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote.util.PreferenceUtil;

/**
 * 控制类Item
 *
 */
public class SwitchItemView extends RelativeLayout implements View.OnClickListener {
    public static final boolean DEBUG = false;
    public static final String TAG = SwitchItemView.class.getCanonicalName();
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.summaryTv)
    TextView summaryTv;
    @BindView(R.id.compatSwitch)
    SwitchCompat compatSwitch;

    private CharSequence title;
    private CharSequence summary;
    private String prefKey;


    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.switch_setting_item, this);
        // Fills the annotated fields from the inflated layout; they must be set before the text
        // and switch calls below.
        ButterKnife.bind(this);


        // Attributes are read by index: 0 title, 1 summary, 2 preference key. The finally block
        // recycles the array even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchItemView);
        try {
            title = a.getText(0);
            summary = a.getText(1);
            prefKey = a.getText(2).toString();
        } finally {
            a.recycle();
        }
        titleTv.setText(title);
        summaryTv.setText(summary);

        // Set before the listener exists, so showing the stored value does not write it back.
        compatSwitch.setChecked(getSwitchPref());
        compatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored with this class's canonical name as the first argument and the
                // attribute-supplied key as the second, matching the lookup in getSwitchPref.
                PreferenceUtil.put(TAG, prefKey, isChecked);
            }
        });
        setOnClickListener(this);
    }


    /**
     * Row clicks toggle the switch; its change listener then persists the new value.
     */
    @Override
    public void onClick(View v) {
        compatSwitch.setChecked(!compatSwitch.isChecked());
    }

    /**
     * 获取开关设置值
     */
    private boolean getSwitchPref() {
        return PreferenceUtil.getBoolean(TAG, prefKey, false);
    }

}
