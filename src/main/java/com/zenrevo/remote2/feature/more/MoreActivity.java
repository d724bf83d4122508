/*
 * A screen with two entries, one opening the feedback form and one opening the about screen. The
 * click methods have package access so the generated binder in this package can call them.
 */
package com.zenrevo.remote2.feature.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.BaseActivity2;

public class MoreActivity extends BaseActivity2 {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
    }

    @Override
    protected void setupToolbar() {
        getToolbar().setTitle(getResources().getString(R.string.more));
        super.setupToolbar();
    }

    @OnClick(R.id.feedback)
    void feedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick(R.id.about_us)
    void aboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }
}
