/*
 * Runs an in-app web browser for the URL passed in the "url" intent extra, with back, forward and
 * stop/refresh buttons. A WebViewClient tracks page loads: it shows the progress overlay and
 * switches the stop button to a close icon when a load starts. When the load ends it hides the
 * overlay, restores the refresh icon and refreshes the button states. A WebChromeClient copies
 * each page title into the custom action bar. The overlay's visibility doubles as the "currently
 * loading" flag read by the stop button.
 */
package com.zenrevo.remote.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;

public class BrowserActivity extends Activity implements View.OnClickListener {

    /**
     * Intent extra key holding the URL to open.
     */
    public static final String PARAM_URL = "url";
    private WebView webView;
    /**
     * Loading overlay; while it is VISIBLE, the page counts as still loading.
     */
    private RelativeLayout progress;
    private String url;
    private ImageButton prev, stop, next;
    /**
     * Action-bar title view, assigned in initActionBar and written by both web clients.
     */
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        // This must run before the clients are installed, because the title field it sets is used
        // by onPageStarted and onReceivedTitle.
        initActionBar();
        prev = (ImageButton) findViewById(R.id.btn_prev);
        next = (ImageButton) findViewById(R.id.btn_next);
        stop = (ImageButton) findViewById(R.id.btn_stop);
        webView = (WebView) findViewById(R.id.web_view);
        progress = (RelativeLayout) findViewById(R.id.progress);
        url = getIntent().getStringExtra(PARAM_URL);
        webView.loadUrl(url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Hides the overlay only when it is showing, then updates history buttons, since
                // the finished navigation may have changed back or forward availability.
                if (progress.getVisibility() == View.VISIBLE)
                    progress.setVisibility(View.INVISIBLE);
                updateBtns();
                stop.setImageResource(R.drawable.btn_browser_refresh);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progress.setVisibility(View.VISIBLE);
                stop.setImageResource(R.drawable.btn_browser_close);
                title.setText(R.string.html_loading);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String webtitle) {
                title.setText(webtitle);
                super.onReceivedTitle(view, webtitle);
            }
        };
        webView.setWebChromeClient(webChromeClient);


        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        stop.setOnClickListener(this);
        // Sets the initial enabled state before any page has finished loading; afterwards
        // onPageFinished keeps it current.
        updateBtns();

    }

    /**
     * 根据浏览状况更新底部按钮状态
     */
    private void updateBtns() {
        prev.setEnabled(webView.canGoBack());
        next.setEnabled(webView.canGoForward());
    }

    /**
     * Builds a custom action bar with a "close" text on the left that finishes the activity. The
     * right button and back image are hidden, and the title is capped at 10 ems and ellipsized at
     * the end.
     */
    public void initActionBar() {
        final ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.FILL);
        View view = LayoutInflater.from(BrowserActivity.this).inflate(R.layout.actionbar_airplay, new FrameLayout(BrowserActivity.this), false);
        TextView right = (TextView) view.findViewById(R.id.actionbar_right_btn);
        right.setVisibility(View.INVISIBLE);
        View imgBack = view.findViewById(R.id.actionbar_backBtn);
        imgBack.setVisibility(View.INVISIBLE);
        title = (TextView) view.findViewById(R.id.actionbar_title);
        title.setMaxEms(10);
        title.setEllipsize(TextUtils.TruncateAt.END);
        TextView backText = (TextView) view.findViewById(R.id.actionbar_left_text);
        backText.setText(R.string.close);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ab.setCustomView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_browser, menu);
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == prev.getId()) {
            if (webView.canGoBack())
                webView.goBack();
        }
        else if(v.getId() == next.getId())
        {
            if(webView.canGoForward())
                webView.goForward();
        }
        else if(v.getId() == stop.getId())
        {
            // The same button either stops the current load or, when idle, reloads the page, which
            // matches the icon set in onPageStarted and onPageFinished.
            if(progress.getVisibility() == View.VISIBLE)
                webView.stopLoading();
            else
                webView.reload();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean ret = false;
        // The back key walks the WebView history first; only when there is nothing to go back to
        // does it fall through to the default handling, which closes the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack())
        {
            webView.goBack();
            ret = true;
        }
        else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }
}
