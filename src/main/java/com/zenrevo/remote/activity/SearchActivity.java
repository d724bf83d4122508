/*
 * Lets the user scan the network for TVs and pick one to connect to, showing the results as pages
 * in a ViewPager with a circle indicator. A tap on the search button clears the known list and
 * adapter, starts the scan through the ConnectingManager singleton and runs the scan animation.
 * ConnectingManager reports found TVs and the end of the scan back through listener callbacks.
 * Those callbacks post messages to a Handler, so adapter and view changes happen on the thread
 * that created it. When the scan ends, the TV last connected (by id from RemoteInfoHelper) is
 * reconnected if it was found again. Choosing a different TV sets it as connected, returns
 * RESULT_OK and closes the screen.
 */
package com.zenrevo.remote.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;
import com.zenrevo.mobel.midware.utils.LogTool;
import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.TVsAdapter;
import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.beans.SearchedTV;
import com.zenrevo.remote.util.RemoteInfoHelper;
import com.zenrevo.remote.widget.ScanCircleView;
import com.zenrevo.remote.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class SearchActivity extends Activity implements View.OnClickListener, TVsAdapter.OnItemClickedListener,
        ConnectingManager.EventListener, ConnectingManager.OnKnownListChangedListener {
    /**
     * Intent extra key; when true, the back button is hidden and leaving takes two back presses.
     */
    public static final String PARAM_AUTO_SEARCH = "auto_search";

    private RelativeLayout mSearchGoing;
    private ProgressBar mSearchProgress;
    private ViewPager mViewPager;
    private TextView mSearchHint;
    private ImageButton mBtnSearch;
    private ScanCircleView mCircleView;

    /**
     * Set to the connected TV at creation and to the TV the user picks; no other code here reads
     * it.
     */
    private SearchedTV last;
    private SearchHandler searchHandler;
    private TVsAdapter mAdapter;

    private CirclePageIndicator mPointer;

    /**
     * Status codes for setSearchStatus: whether the list is empty, combined with whether a scan
     * has started or ended.
     */
    private final int EMPTY_START = 0;
    private final int NOT_EMPTY_START = 1;
    private final int EMPTY_END = 2;
    private final int NOT_EMPTY_END = 3;

    private boolean autoStart;

    /**
     * Time in ms of the previous back press in auto-search mode. It starts at -1 so the first
     * press is never inside the 2 s window.
     */
    private long backTick = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Registered here and removed in onDestroy, so callbacks stop once the activity is
        // destroyed.
        ConnectingManager.instance().addKnownListChangedListener(this);
        ConnectingManager.instance().addEventListener(this);
        // Created on the UI thread in onCreate, so the handler's messages run on that thread.
        searchHandler = new SearchHandler(this);
        mSearchGoing = (RelativeLayout) findViewById(R.id.search_going);
        mSearchProgress = (ProgressBar) findViewById(R.id.loading);
        mViewPager = (ViewPager) findViewById(R.id.panel_tvs);
        mSearchHint = (TextView) findViewById(R.id.search_hint);
        mBtnSearch = (ImageButton) findViewById(R.id.btn_start_search);
        mPointer = (CirclePageIndicator) findViewById(R.id.pointer);
        mCircleView = (ScanCircleView) findViewById(R.id.search_bg);

        mCircleView.setBottomOffsetY(getResources().getDimension(R.dimen.search_button_center_y_bottom));

        mBtnSearch.setOnClickListener(this);
        mAdapter = new TVsAdapter(this);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setOnItemClickedListener(this);
        mPointer.setViewPager(mViewPager);

        // Must be read before initActionBar, which decides from it whether to show the back
        // button.
        autoStart = getIntent().getBooleanExtra(PARAM_AUTO_SEARCH, false);
        last = ConnectingManager.instance().getConnectedTV();

        initActionBar();
        // Puts the screen in its idle state (animation stopped, search button visible) and sets
        // the hint from whatever the adapter already holds.
        endSearch();
        setPointer();
    }

    @Override
    protected void onDestroy() {
        ConnectingManager.instance().removeKnownListChangedListener(this);
        ConnectingManager.instance().removeEventListener(this);
        super.onDestroy();
    }

    /**
     * Only the hint text changes here. It shows "connecting" for an empty list during a scan and
     * "no TV" for an empty list after a scan, and is hidden whenever TVs are listed.
     */
    private void setSearchStatus(int status) {
        switch (status) {
            case EMPTY_START:
                mSearchHint.setVisibility(View.VISIBLE);
                mSearchHint.setText(R.string.connecting);
                break;
            case NOT_EMPTY_START:
                mSearchHint.setVisibility(View.INVISIBLE);
                break;
            case EMPTY_END:
                mSearchHint.setVisibility(View.VISIBLE);
                mSearchHint.setText(R.string.no_tv_in_net);
                break;
            case NOT_EMPTY_END:
            default:
                mSearchHint.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnSearch.getId()) {
            startSearch();
        }
    }

    @Override
    public void onItemClicked(int position) {
        SearchedTV data = mAdapter.getTV(position);
        // Acts only when no TV is connected or the tapped TV has a different id, so tapping the TV
        // that is already connected does nothing.
        if (ConnectingManager.instance().getConnectedTV() == null || !ConnectingManager.instance().getConnectedTV().id.equals(data.id)) {
            mAdapter.selectTV(position);
            data.isConnected = true;
            last = data;
            if (ConnectingManager.instance().getConnectedTV() != null) {
                // This local shadows the field: it is the previously connected TV, which is
                // cleared and redrawn as disconnected.
                SearchedTV last = ConnectingManager.instance().getConnectedTV();
                last.isConnected = false;
                mAdapter.updateTV(last);
            }
            // The new TV is handed to ConnectingManager only after the old one has been marked
            // disconnected, so the adapter never shows two connected entries.
            ConnectingManager.instance().setConnectedTV(this, data);
            mAdapter.selectTV(-1);
            mAdapter.updateTV(data);

            // RESULT_OK tells the caller a new TV was chosen.
            this.setResult(RESULT_OK);
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }

    public void onConnectedStatusChanged() {
        mAdapter.notifyDataSetChanged();
    }

    public void onSearchFinished() {
        // May be called off the UI thread, so endSearch is run through the handler instead of
        // directly.
        searchHandler.sendEmptyMessage(SearchHandler.MSG_END);
    }

    public void onSearchStarted() {
    }

    /**
     * Both branches wrap the TV in a Bundle as a Serializable under PARA_DATA and post it. Only
     * the message code (MSG_ADD or MSG_DELETE) differs.
     */
    public void onKnownListChanged(boolean isAdd, SearchedTV tv) {
        if (isAdd) {
            Message msg = new Message();
            msg.what = SearchHandler.MSG_ADD;

            Bundle bundle = new Bundle();
            bundle.putSerializable(SearchHandler.PARA_DATA, tv);
            msg.setData(bundle);
            searchHandler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = SearchHandler.MSG_DELETE;

            Bundle bundle = new Bundle();
            bundle.putSerializable(SearchHandler.PARA_DATA, tv);
            msg.setData(bundle);
            searchHandler.sendMessage(msg);
        }
    }

    private void setPointer() {
        // The page indicator is useful only with more than one item, so it stays hidden for zero
        // or one.
        if (mAdapter.getCount() > 1) {
            mPointer.setVisibility(View.VISIBLE);
        } else {
            mPointer.setVisibility(View.INVISIBLE);
        }
    }

    private void startSearch() {
        mCircleView.startAnim();
        mSearchGoing.setVisibility(View.VISIBLE);
        mBtnSearch.setVisibility(View.INVISIBLE);
        // Clearing both the manager's known list and the adapter first means the results show only
        // TVs found by this scan.
        ConnectingManager.instance().clearKnownTV();
        mAdapter.clear();
        mAdapter.notifyDataSetChanged();
        mPointer.notifyDataSetChanged();
        // Stays hidden until MSG_ADD calls setPointer and a second TV has arrived.
        mPointer.setVisibility(View.INVISIBLE);
        ConnectingManager.instance().startSearch(this);
    }

    private void endSearch() {
        mCircleView.stopAnim();
        mSearchGoing.setVisibility(View.INVISIBLE);
        mBtnSearch.setVisibility(View.VISIBLE);

        if (mAdapter.getCount() > 0) {
            // Reconnect to the TV that was connected last time, if it was found again
            for (int j = 0; j < ConnectingManager.instance().getKnownList().size(); j++) {
                // Index j comes from the known list but is also used with mAdapter.getTV(j), so
                // this relies on both lists holding the TVs in the same order.
                if (ConnectingManager.instance().getKnownList().get(j).id.equals(RemoteInfoHelper.lastRemoteInfo.getLastConnectedTVId())) {
                    // Only the first TV whose id matches is reconnected, because of the break
                    // below.
                    ConnectingManager.instance().setConnectedTV(this, mAdapter.getTV(j));
                    LogTool.i("mAdapter.getTV(j).isConnected " + mAdapter.getTV(j).name + mAdapter.getTV(j).isConnected);
                    mAdapter.getTV(j).isConnected = true;
                    mAdapter.updateTV(mAdapter.getTV(j));
                    mAdapter.notifyDataSetChanged();
                    mPointer.notifyDataSetChanged();
                    break;
                }
            }
            setSearchStatus(NOT_EMPTY_END);
        } else {
            setSearchStatus(EMPTY_END);
        }
    }

    /**
     * Runs ConnectingManager results on the UI thread. MSG_ADD appends a TV and hides the hint.
     * MSG_END ends the scan. MSG_CONNECT connects the TV in the bundle the same way onItemClicked
     * does and finishes.
     */
    public static class SearchHandler extends Handler {
        private SearchActivity activity;
        public static final String PARA_DATA = "para_data";
        public static final int MSG_ADD = 1;
        public static final int MSG_END = 2;
        public static final int MSG_CONNECT = 3;
        public static final int MSG_DELETE = 4;

        public SearchHandler(SearchActivity activity) {
            WeakReference<SearchActivity> ref = new WeakReference<>(activity);
            this.activity = ref.get();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ADD) {
                SearchedTV data = (SearchedTV) msg.getData().getSerializable(PARA_DATA);
                activity.mAdapter.addTV(data);
                activity.mAdapter.notifyDataSetChanged();
                // At least one TV is now listed, so the hint for an empty list is hidden while the
                // scan continues.
                activity.setSearchStatus(activity.NOT_EMPTY_START);
                activity.setPointer();
            } else if (msg.what == MSG_DELETE) {
            } else if (msg.what == MSG_END) {
                activity.endSearch();
            } else if (msg.what == MSG_CONNECT) {
                SearchedTV data = (SearchedTV) msg.getData().getSerializable(PARA_DATA);
                if (ConnectingManager.instance().getConnectedTV() != null) {
                    SearchedTV last = ConnectingManager.instance().getConnectedTV();
                    last.isConnected = false;
                    activity.mAdapter.updateTV(last);
                }
                ConnectingManager.instance().setConnectedTV(activity, data);
                activity.mAdapter.selectTV(-1);
                activity.mAdapter.updateTV(data);
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * Swaps the standard action bar for a custom centred-title layout, with the separator line
     * hidden and the search background colour.
     */
    public void initActionBar() {
        ActionBar ab = getActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = View.inflate(this, R.layout.actionbar_centertitle, null);
        view.setBackgroundColor(this.getResources().getColor(R.color.search_bg));
        ab.setCustomView(view, lp);

        ImageView line = (ImageView) view.findViewById(R.id.actionbar_line);
        line.setVisibility(View.INVISIBLE);
        ImageView backBtn = (ImageView) view.findViewById(R.id.actionbar_backBtn);
        TextView title = (TextView) view.findViewById(R.id.actionbar_title);

        // In auto-search mode there is no back button; leaving is handled only by the double back
        // press in onBackPressed.
        if (autoStart) {
            backBtn.setVisibility(View.INVISIBLE);
        } else {
            backBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            });
        }
        title.setText(getString(R.string.title_search_activity));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // Returning false means the inflated menu is never displayed.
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

    @Override
    public void onBackPressed() {
        if (!autoStart) {
            super.onBackPressed();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        } else {
            // A second back press within 2 seconds exits
            long crt = Calendar.getInstance().getTimeInMillis();

            // Example: presses at t=10000 and t=11500 differ by 1500 ≤ 2000, so the second press
            // finishes with RESULT_CANCELED; a single press only shows the exit hint.
            if (crt - backTick <= 2000) {
                this.setResult(RESULT_CANCELED);
                finish();
            } else {
                Toast.makeText(SearchActivity.this, getString(R.string.exit_hint), 0).show();
            }

            // Every press updates the tick, so each press opens a new 2 s window for the next one.
            backTick = crt;
        }
    }
}
