/*
 * An in-app web browser that loads the URL passed in the "url" extra, with back, forward and
 * stop/refresh buttons. WebViewClient callbacks drive the screen. When a page starts, the progress
 * view is shown, the stop button gets the close icon and a loading title is set. When it finishes,
 * the progress view is hidden, the back/forward buttons are re-enabled to match history, and the
 * refresh icon returns. The visibility of the progress view is the state onClick reads to choose
 * between stopping and reloading. The page title comes from WebChromeClient into the title bar
 * view supplied by initTitleBar.
 */
package com.zenrevo.remote.activity.online;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.activity.base.BaseActivity;

public class BrowserActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton prevBtn;
    private ImageButton nextBtn;
    private ImageButton stopBtn;

    /**
     * Not found in this layout; assigned in initTitleBar from the base class's title bar, and then
     * written by both web clients.
     */
    private TextView titleTv;
    private RelativeLayout progressView;
    private WebView webView;
    private String url;

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_browser);
        prevBtn = (ImageButton) findViewById(R.id.btn_prev);
        nextBtn = (ImageButton) findViewById(R.id.btn_next);
        stopBtn = (ImageButton) findViewById(R.id.btn_stop);
        webView = (WebView) findViewById(R.id.web_view);
        progressView = (RelativeLayout) findViewById(R.id.progress);
        url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressView.getVisibility() == View.VISIBLE) {
                    progressView.setVisibility(View.INVISIBLE);
                }
                updateNavButtons();
                stopBtn.setImageResource(R.drawable.btn_browser_refresh);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressView.setVisibility(View.VISIBLE);
                stopBtn.setImageResource(R.drawable.btn_browser_close);
                titleTv.setText(R.string.html_loading);
            }

            // Loading each link in this same WebView keeps navigation inside the screen, so every
            // followed link is added to the history that the back and forward buttons use.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleTv.setText(title);
                super.onReceivedTitle(view, title);
            }
        };
        webView.setWebChromeClient(webChromeClient);
        prevBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        // At setup there is no history yet, so this first call matches the buttons to an empty
        // back and forward stack.
        updateNavButtons();
    }

    @Override
    protected void initTitleBar(ImageView leftBtn, TextView leftTv, TextView titleTv, ImageView rightBtn, TextView rightTv) {
        // super is not called; the left image button is hidden and the left text view closes the
        // screen instead.
        leftBtn.setVisibility(View.GONE);
        leftTv.setVisibility(View.VISIBLE);
        this.titleTv = titleTv;
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs at setup and after each page load finishes. It does not run when a page starts, so the
     * buttons keep their previous state while a load is in progress.
     */
    private void updateNavButtons() {
        prevBtn.setEnabled(webView.canGoBack());
        nextBtn.setEnabled(webView.canGoForward());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == prevBtn.getId()) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (v.getId() == nextBtn.getId()) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (v.getId() == stopBtn.getId()) {
            // The same button stops a running load or reloads a finished page
            if (progressView.getVisibility() == View.VISIBLE) {
                webView.stopLoading();

            } else {
                webView.reload();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean tookOver;
        // The back key first steps back through the WebView history. Only when there is nothing to
        // go back to does the default key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            tookOver = true;
        } else {
            tookOver = super.onKeyDown(keyCode, event);
        }
        return tookOver;
    }
}
