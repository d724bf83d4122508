/*
 * An about screen that shows the app version read from BuildInfo and hides the build-code view.
 * The toolbar title is set in setupToolbar, and both text views are filled by the matching
 * generated binder.
 */
package com.zenrevo.remote2.feature.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.BaseActivity2;
import com.zenrevo.utils.BuildInfo;

public class AboutUsActivity extends BaseActivity2 {
    @BindView(R.id.tv_version)
    protected TextView versionTextView;
    @BindView(R.id.build_code)
    protected TextView buildCodeTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // No separator is added, so a version name of 1.2 shows as "Version1.2".
        String versionName = "Version" + BuildInfo.getVersionName();
        versionTextView.setText(versionName);
        buildCodeTextView.setVisibility(View.GONE);
    }

    @Override
    protected void setupToolbar() {
        getToolbar().setTitle("关于我们");
        super.setupToolbar();
    }
}
