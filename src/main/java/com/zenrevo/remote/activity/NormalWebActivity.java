/*
 * Shows a web page whose URL and title arrive as intent extras. initTitleBar keeps the title view,
 * and onRealCreate inflates the layout and calls loadWebPage. That method sets the title, loads
 * the URL with JavaScript enabled, and attaches a WebChromeClient that drives the progress bar.
 * With no URL the activity finishes at once.
 */
package com.zenrevo.remote.activity;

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
import com.zenrevo.remote.activity.base.BaseActivity;

/**
 * 通过webView加载url,title由上层决定
 */
public class NormalWebActivity extends BaseActivity{
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Null unless initTitleBar has run; loadWebPage skips setting the title when it is null.
     */
    private TextView titleView;//动态更改title

    private String title;
    private String url;

    @Override
    protected void initTitleBar(ImageView leftImage, TextView leftText, TextView titleText, ImageView rightImage, TextView rightText) {
        super.initTitleBar(leftImage, leftText, titleText, rightImage, rightText);
        titleView = titleText;
    }

    @Override
    protected void onRealCreate(Bundle savedInstanceState) {
        super.onRealCreate(savedInstanceState);

        setContentView(R.layout.activity_normal_web);

        webView = (WebView)findViewById(R.id.douban_root_web);
        progressBar = (ProgressBar)findViewById(R.id.douban_root_pb);
        loadWebPage();
    }
    /**
     * 获取intent的信息并加载网页
     */
    private void loadWebPage(){
        Intent intent = getIntent();
        if(intent != null){
            title = intent.getStringExtra("DOUBAN_WEB_TITLE");
            url = intent.getStringExtra("DOUBAN_WEB_URL");
        }

        if(titleView != null){
            // A missing title extra shows as an empty title rather than null text.
            titleView.setText(TextUtils.isEmpty(title) ? "" : title);
        }

        // The title is set before this check, so it is applied even when the activity then
        // finishes for lack of a URL.
        if(TextUtils.isEmpty(url)){
            //获取不到url信息不作跳转
            finish();
            return;
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it again if it was hidden and
                // updates its level, so a new navigation after a finished load brings the bar
                // back.
                if(newProgress == 100){
                    progressBar.setVisibility(View.INVISIBLE);
                } else{
                    if(View.INVISIBLE == progressBar.getVisibility()){
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
