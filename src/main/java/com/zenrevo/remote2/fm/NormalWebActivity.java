/*
 * Shows a web page in a WebView, taking its title and URL from the intent extras named by the two
 * constants. JavaScript is enabled, and a progress bar tracks loading. The screen closes itself at
 * once when no URL is given.
 */
package com.zenrevo.remote2.fm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.BackTabActivity;

public class NormalWebActivity extends BackTabActivity {

    private TextView titleView;

    private WebView webView;
    private ProgressBar progressBar;


    /**
     * Callers must use these constants as the extra keys.
     */
    public static final String EXTRA_WEB_TITLE = "DOUBAN_WEB_TITLE";
    public static final String EXTRA_WEB_URL = "DOUBAN_WEB_URL";

    private String title;
    private String url;


    @Override
    protected void onActionViewsBound(ImageView leftActionImageView, TextView leftActionTv, TextView titleView, ImageView rightActionImageView,
                                      TextView rightActionTv) {
        super.onActionViewsBound(leftActionImageView, leftActionTv, titleView, rightActionImageView, rightActionTv);
        // Kept for inflateToolbarContent, which sets the title only if this callback has already
        // run.
        this.titleView = titleView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal_web);
        webView = (WebView)findViewById(R.id.douban_root_web);
        progressBar = (ProgressBar)findViewById(R.id.douban_root_pb);
        inflateToolbarContent();
    }

    private void inflateToolbarContent(){
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(EXTRA_WEB_TITLE);
            url = intent.getStringExtra(EXTRA_WEB_URL);
        }
        // A missing or empty title shows as empty text.
        if (titleView != null) {
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }
        // Checked after the title is set, so the title is shown even though the activity finishes;
        // the return skips touching the WebView.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value, as when a new page starts, shows it again
                // and updates the progress, so 40 shows the bar at 40.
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
