/*
 * Splash screen that shows an animated humidity dial and then opens MainActivity. onCreate posts
 * MSG_START, which initialises RemoteInfoHelper, schedules a 2 s timeout and posts the humidity
 * value 80 to show at once. The dial and the number scroll over 2 s. When the scroll ends, a
 * conclusion text fades in and MSG_GO_NEXT fires 1 s later. The isFinished flag lets either
 * MSG_GO_NEXT or the timeout open MainActivity, but only the first to arrive.
 */
package com.zenrevo.remote.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.util.RemoteInfoHelper;
import com.zenrevo.remote.widget.ArcProgressBar;
import com.zenrevo.remote.widget.AutoScrollNumberTextView;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends Activity implements AutoScrollNumberTextView.OnScrollFinished {
    private ImageView logo;
    private RelativeLayout humidityLyt;
    private ArcProgressBar process;
    private AutoScrollNumberTextView number;
    private TextView humidityTitle;
    private TextView conclusion;

    private boolean isHumidityShown=false;
    private boolean isFinished=false;

    private WelcomeHandler handler;

    @Override
    public void onScrollFinished() {
        conclusion.setText("舒适");
        conclusion.startAnimation(AnimationUtils.loadAnimation(this, R.anim.abc_grow_fade_in_from_bottom));
        // Moves on 1 s after the conclusion starts animating, so the user sees it before the
        // screen changes.
        handler.sendEmptyMessageDelayed(WelcomeHandler.MSG_GO_NEXT, 1000);
    }

    private static class WelcomeHandler extends Handler {
        private static final int MSG_START=9;
        private static final int MSG_GO_NEXT=16;
        private static final int MSG_GO_SHOW=17;
        private static final int MSG_TIMEOUT=18;

        private WelcomeActivity activity;

        private WelcomeHandler(WelcomeActivity activity) {
            WeakReference<WelcomeActivity> ref = new WeakReference<>(activity);
            this.activity = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_START) {
                RemoteInfoHelper.init();

                // Fallback: if the dial has not been shown within 2 s, the app goes straight to
                // MainActivity.
                activity.handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 2000);

                Message msg2 = new Message();
                msg2.what = MSG_GO_SHOW;
                // The humidity value is fixed at 80 and passed in arg1. With setMax(100) in
                // onCreate, the arc fills to 80%.
                msg2.arg1=80;
                activity.handler.sendMessage(msg2);
            } else if (msg.what == MSG_GO_NEXT) {
                // Guards against navigating twice, whether this message or the timeout arrived
                // first.
                if (!activity.isFinished && !activity.isFinishing()) {
                    activity.isFinished=true;
                    activity.goToNext();
                }
            } else if (msg.what==MSG_GO_SHOW) {
                // Skipped once navigation has started, so the dial is not animated on a finishing
                // activity.
                if (!activity.isFinished) {
                    activity.showHumidity(msg.arg1);
                    activity.isHumidityShown=true;
                }

            } else if (msg.what==MSG_TIMEOUT) {
                // MSG_GO_SHOW is posted without delay and is normally handled first, so in the
                // ordinary case this timeout finds isHumidityShown true and does nothing.
                if (activity.isHumidityShown == false) {
                    if (!activity.isFinished && !activity.isFinishing()) {
                        Log.w("getHumidity", "2s TimeOut");
                        activity.isFinished=true;
                        activity.goToNext();
                    }
                }
            }
        }
    }

    private void showHumidity(int humidity) {
        logo.setVisibility(View.INVISIBLE);

        humidityLyt.setVisibility(View.VISIBLE);
        humidityTitle.setVisibility(View.VISIBLE);

        // The arc and the number both run for 2000 ms, so they finish together. The number's end
        // triggers onScrollFinished.
        process.smoothFlyTo(2000, humidity);

        number.setNumber(humidity);
        number.startScroll(2000);
    }

    private void goToNext() {
        final Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        intent.putExtra("start", true);
        startActivity(intent);
        // Finishing here keeps the splash screen out of the back stack.
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        handler = new WelcomeHandler(this);

        logo = (ImageView) findViewById(R.id.logo);
        humidityLyt = (RelativeLayout) findViewById(R.id.humidity);
        process = (ArcProgressBar) findViewById(R.id.progress);
        number = (AutoScrollNumberTextView) findViewById(R.id.number);
        humidityTitle = (TextView) findViewById(R.id.humidity_title);
        conclusion = (TextView) findViewById(R.id.conclusion);

        process.setMax(100);
        process.setProgressBackground(((BitmapDrawable) getResources().getDrawable(R.mipmap.helios_startpage_dial_1)).getBitmap());
        process.setProgressForeground(((BitmapDrawable) getResources().getDrawable(R.mipmap.helios_startpage_dial_2)).getBitmap());

        number.setTextSize(TypedValue.COMPLEX_UNIT_SP, 77);
        number.setTextColor(0xffffffff);
        number.setOnScrollFinishedListener(this);

        // Begins the splash sequence only after every view and the handler are set up.
        handler.sendEmptyMessage(WelcomeHandler.MSG_START);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
