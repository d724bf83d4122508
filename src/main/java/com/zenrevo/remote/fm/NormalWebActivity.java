/*
 * Generic web page screen. The URL and title come from intent extras, and the title goes into the
 * header view handed over by the base class. A progress bar tracks page loading, and without a URL
 * the activity finishes straight away.
 */
package com.zenrevo.remote.fm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.BackTabActivity;

/**
 * 说明：普通的web都可用此页面进行跳转，头部标题可动态改变
 */
public class NormalWebActivity extends BackTabActivity {

    private WebView webView;
    private String title;
    private String url;
    private TextView titleView;
    private ProgressBar progressBar;


    public static final String EXTRA_TITLE = "DOUBAN_WEB_TITLE";
    public static final String EXTRA_URL = "DOUBAN_WEB_URL";

    @Override
    protected void onActionViewsBound(ImageView leftActionImageView, TextView leftActionTv,
                                       TextView titleView, ImageView rightActionImageView, TextView rightActionTv) {
        super.onActionViewsBound(leftActionImageView, leftActionTv, titleView, rightActionImageView, rightActionTv);
        // Kept so inflateContent can set the title. If this has not run yet, no title is shown.
        this.titleView = titleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_web);
        webView = (WebView) findViewById(R.id.douban_root_web);
        progressBar = (ProgressBar) findViewById(R.id.douban_root_pb);
        inflateContent();
    }

    private void inflateContent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(EXTRA_TITLE);
            url = intent.getStringExtra(EXTRA_URL);
        }
        // A null or empty title clears the header text.
        if (titleView != null) {
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        // finish() does not end this method, so the return keeps an empty URL from reaching
        // loadUrl.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // JavaScript is turned on before the page loads, so scripted pages work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. For any lower value it is made visible again if hidden and
                // set to that value; for example, 40 shows the bar at 40 and a later 100 hides it.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

}
