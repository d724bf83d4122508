/*
 * Shows a list of locally known apps and lets the user open each one on a connected TV or queue
 * its installation. onCreate wires an AppstoreAdapter into the list and registers this activity
 * with the AppInstallManager and AppSearchingManager singletons. onDestroy unregisters it again,
 * so those managers stop calling back into a dead activity. Nearly every callback from the
 * managers simply redraws the list through notifyDataSetChanged. The adapter reads whatever state
 * the managers hold, so a redraw is enough to show it.
 */
package com.zenrevo.remote.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrevo.mobel.midware.Core;
import com.zenrevo.mobel.midware.utils.StatisticsUtil;
import com.zenrevo.remote.R;
import com.zenrevo.remote.adapter.AppstoreAdapter;
import com.zenrevo.remote.beans.AppClass;
import com.zenrevo.remote.beans.ConnectingManager;
import com.zenrevo.remote.util.AppInstallManager;
import com.zenrevo.remote.util.AppSearchingManager;
import com.zenrevo.remote.widget.Toast;

public class AppsLocalActivity extends Activity implements AdapterView.OnItemClickListener,
        AppSearchingManager.OnAppFoundListener, AppstoreAdapter.OnButtonClickListener, AppInstallManager.OnAppInstallListener, AppSearchingManager.OnTVAppListUpdatedEvent {
    /**
     * List view bound to the adapter in onCreate; it is not used afterwards.
     */
    private ListView localList;
    /**
     * Adapter that supplies the rows and reports their button clicks back through onButtonClick;
     * each manager callback refreshes it.
     */
    private AppstoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_local);
        initActionBar();
        localList = (ListView) findViewById(R.id.appstore_local_list);
        // The adapter is created before any listener is registered, so a manager callback that
        // arrives early never finds it null.
        adapter = new AppstoreAdapter(this);
        adapter.setOnButtonClickListener(this);
        localList.setAdapter(adapter);
        localList.setOnItemClickListener(this);
        // These three registrations must stay paired with the removals in onDestroy; the
        // singletons outlive the activity and would otherwise keep calling it.
        AppInstallManager.instance().addOnAppInstallListener(this);
        AppSearchingManager.instance().addOnAppFoundListener(this);
        AppSearchingManager.instance().addOnTVAppListUpdatedEventListener(this);
    }

    @Override
    protected void onDestroy() {
        AppInstallManager.instance().removeAppInstallListener(this);
        AppSearchingManager.instance().removeAppFoundListener(this);
        AppSearchingManager.instance().removeOnTVAppListUpdatedEventListener(this);
        super.onDestroy();
    }



    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Replaces the standard action bar with a custom centred-title layout whose back image closes
     * the activity.
     */
    public void initActionBar() {
        final ActionBar ab = getActionBar();
        assert ab != null;
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayShowCustomEnabled(true);
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.FILL);

        // Inflating against a throwaway FrameLayout with attach set to false gives the layout its
        // parent-relative params without attaching it; setCustomView then supplies the real
        // parent.
        View view = LayoutInflater.from(AppsLocalActivity.this).inflate(R.layout.actionbar_centertitle, new FrameLayout(AppsLocalActivity.this), false);
        ab.setCustomView(view, lp);
        ImageView backBtn = (ImageView) view.findViewById(R.id.actionbar_backBtn);
        TextView title = (TextView) view.findViewById(R.id.actionbar_title);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText(R.string.local_apps);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_apps_local, menu);
        // Returning false means the inflated menu is never shown.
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



    }

    @Override
    public void onAppFound() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onButtonClick(int position) {

        if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_NETWORK) {
            Toast.makeText(this, getString(R.string.no_network), 0).show();
            return ;
        }
        if (ConnectingManager.instance().getConnectStatus(this) == ConnectingManager.ConnectStatus.NO_TV)
        {
            Toast.makeText(this, getString(R.string.no_tv_in_net), 0).show();
            return ;
        }
        AppClass app = ((AppClass) adapter.getItem(position));
        int tvVer = AppSearchingManager.instance().getInstalledAppVersion(app);
        // The app is opened when the TV's installed version is at least the listed one. For
        // example, TV 5 against listed 5 opens it, while TV 4 against listed 5 queues an install.
        if (tvVer >= app.getVersionInt()) {
            Core.getInstance(this).statisticsId(StatisticsUtil.statisticsApp("localOpen", app.getPackage_name()), null);
            AppInstallManager.instance().openApp(app);
        }else {
            Core.getInstance(this).statisticsId(StatisticsUtil.statisticsApp("localInstall", app.getPackage_name()), null);
            // The install is only queued here, and the list is redrawn at once so the row can show
            // its new state; progress then arrives through onAppDownload and onAppInstalled.
            AppInstallManager.instance().addInstallApp(app);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onAppDownload() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppInstalled() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppDownloadError() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppInstallError() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAppOpened() {

    }

    @Override
    public void onTVAppListUpdated() {
        adapter.notifyDataSetChanged();
    }
}
