/*
 * Shows a title, a summary and a switch whose checked state is stored as a boolean preference.
 * Title, summary and preference key come from XML attributes. The switch starts from the stored
 * value, or false if none is stored. Every change, from the switch or from a tap anywhere on the
 * row, is written back under the same key. RemoteControlFragment reads its vibration flag through
 * the same TAG and key scheme.
 */
package com.zenrevo.remote.base.view;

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

public class SwitchItemView extends RelativeLayout implements View.OnClickListener {
    public static final String TAG = SwitchItemView.class.getCanonicalName();
    public static final boolean DEBUG = false;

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
        ButterKnife.bind(this);

        // Values are read by index within the SwitchItemView styleable: 0 is the title, 1 the
        // summary and 2 the preference key.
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
        // The stored value is applied before the change listener is attached, so loading it does
        // not write it straight back.
        compatSwitch.setChecked(getSwitchPref());
        compatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.put(TAG, prefKey, isChecked);
            }
        });
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Toggling through setChecked fires the change listener, so a row tap is persisted the
        // same way as a direct flip of the switch.
        this.compatSwitch.setChecked(!this.compatSwitch.isChecked());
    }

    private boolean getSwitchPref() {
        return PreferenceUtil.getBoolean(TAG,prefKey,false);
    }

}
