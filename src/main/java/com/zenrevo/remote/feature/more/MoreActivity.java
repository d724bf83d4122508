/*
 * Menu screen titled from the more string resource, with two items that open the feedback and
 * about-us screens; the clicks reach these methods through ButterKnife bindings.
 */
package com.zenrevo.remote.feature.more;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.OnClick;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.activity.BaseActivity;

public class MoreActivity extends BaseActivity {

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

    /**
     * Package-private so the binder in the same package can call it.
     */
    @OnClick(R.id.feedback) void feedback() {
        Intent intent = new Intent(this, FeedbackActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.about_us) void aboutUs() {
        Intent intent = new Intent(this, AboutUsActivity.class);
        startActivity(intent);
    }
}
