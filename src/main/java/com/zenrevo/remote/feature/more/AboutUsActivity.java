/*
 * Shows the app version from BuildInfo under an About us toolbar title and hides the build code
 * view.
 */
package com.zenrevo.remote.feature.more;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.base.activity.BaseActivity;
import com.zenrevo.utils.BuildInfo;

public class AboutUsActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    protected TextView versionTextView;
    @BindView(R.id.build_code)
    protected TextView buildCodeTextView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // No separator is added, so a version name of 1.2 displays as Version1.2.
        String version = "Version" + BuildInfo.getVersionName();
        versionTextView.setText(version);

        buildCodeTextView.setVisibility(View.GONE);
    }

    @Override
    protected void setupToolbar() {
        // The title, meaning About us, is set before the base toolbar setup runs.
        getToolbar().setTitle("关于我们");
        super.setupToolbar();
    }

}
