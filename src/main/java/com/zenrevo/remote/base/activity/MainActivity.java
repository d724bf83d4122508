/*
 * Hosts three pages (app store, remote control, functions) in a WViewPager that starts on the
 * remote control page; the radio buttons switch between them. On creation it checks for an app
 * update, with a dialog that can install it, and if no device is connected it searches for the
 * last stored one. Connection state from ZenrevoDeviceStateManager drives the toolbar icons and
 * the app store button, and EventBus connection events refresh them. A page change calls reload on
 * that page's fragment and then notifies PageSelectListeners. Back moves the task to the
 * background, and destroying the activity disconnects the device.
 */
package com.zenrevo.remote.base.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote.appstore.fragment.AppsMainFragment;
import com.zenrevo.remote2.base.dialog.CommonDialog;
import com.zenrevo.remote.fm.callback.Reloadable;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote.base.view.WViewPager;
import com.zenrevo.remote.control.RemoteControlWrapperFragment;
import com.zenrevo.remote.control.setting.RemoteControlSettingActivity;
import com.zenrevo.remote.device.ZenrevoDevice;
import com.zenrevo.remote.device.event.DeviceConnectEvent;
import com.zenrevo.remote.device.upnp.ZenrevoDeviceStateManager;
import com.zenrevo.remote.feature.fragment.FuncMainFragment;
import com.zenrevo.remote.midware.ota.OtaUpdater;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.mViewPager)
    WViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.main_appstore)
    RadioButton appRadioButton;
    @BindView(R.id.action_connect_pb)
    ProgressBar connectProgressBar;
    @BindView(R.id.action_set)
    ImageView settingImageView;


    @BindView(R.id.action_connect_iv)
    ImageView connectImageView;
    @BindColor(R.color.white)
    protected int white;
    /**
     * Plain ArrayList: adding a listener twice makes it fire twice, and each remove drops one
     * occurrence.
     */
    private List<PageSelectListener> pageSelectListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView so BaseActivity inflates the layout directly. That call
        // also binds the fields through onContentChanged and then runs the setupToolbar override
        // below.
        setUseBaseLayout(false);
        setContentView(R.layout.activity_main_page);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        pageSelectListeners = new ArrayList<>();

        mViewPager.setCouldScroll(false);
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // With a count of 3, getItem only sees positions 0 to 2; the default case returns
                // a remote control page for any other value.
                return 3;
            }

            @Override
            public Fragment getItem(int position) {
                LifecycleFragment fragment;
                switch (position) {
                    case 0: {
                        fragment = AppsMainFragment.newInstance();
                        break;
                    }
                    case 1: {
                        fragment = RemoteControlWrapperFragment.newInstance();
                        break;
                    }
                    case 2: {
                        fragment = FuncMainFragment.newInstance();
                        break;
                    }
                    default:
                        fragment = RemoteControlWrapperFragment.newInstance();
                }
                return fragment;
            }
        };
        mViewPager.setAdapter(fragmentPagerAdapter);
        // A limit of 3 with three pages keeps every page fragment alive once created, so their
        // EventBus handlers stay registered.
        mViewPager.setOffscreenPageLimit(3);
        // Starts on the remote control page. The listener is added afterwards, so this first
        // selection does not trigger onPageSelected.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(this);

        // 检查更新
        OtaUpdater.checkUpdate(this, this::showUpdateDialog);

        // With no connected device, searches for the last stored device by its udn. A missing
        // value or one that is not a ZenrevoDevice skips the search.
        if (ZenrevoDeviceStateManager.getInstance().getConnectedDevice() == null) {
            Object object = com.orhanobut.hawk.Hawk.get("KEY_LAST_CONNECTED_DEVICE");
            if (object instanceof ZenrevoDevice) {
                ZenrevoDevice lastConnectedDevice = (ZenrevoDevice) object;
                ZenrevoDeviceStateManager.getInstance().search(lastConnectedDevice.getUdn());
            }
        }
    }

    /**
     * Shows the update dialog
     *
     * @param message the message of the dialog
     */
    private void showUpdateDialog(final String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        // The negative button carries the update label and installs; the positive button carries
        // cancel and only dismisses.
        builder.setMessage(message)
                .setTitle(R.string.checkupdate)
                .setNegativeButton(ResourceUtils.getString(R.string.update),
                        this::onUpdateConfirmed)
                .setPositiveButton(R.string.cancel,
                        MainActivity::dismissDialog);
        builder.create().show();
    }

    /**
     * Invoked when update is confirmed.
     *
     * @param dialog The source dialog
     * @param which  The specified button that is clicked.
     */
    final void onUpdateConfirmed(DialogInterface dialog, int which) {
        OtaUpdater.installApk(this);
        dialog.dismiss();
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the app store button whenever no device is connected on resume.
        if (ZenrevoDeviceStateManager.getInstance().getConnectedDevice() == null) {
            appRadioButton.setVisibility(View.GONE);
        } else {
            appRadioButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        updateConnectionViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Leaving the activity through destroy closes the device connection; back only moves the
        // task, so it does not.
        ZenrevoDeviceStateManager.getInstance().disconnect();
    }

    @OnClick({R.id.main_appstore, R.id.main_control, R.id.main_func})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_appstore:
                // false switches pages without the scrolling animation.
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.main_control:
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.main_func:
                mViewPager.setCurrentItem(2, false);
                break;
        }
    }


    @Override
    protected void setupToolbar() {
        mToolbar.setTitleTextColor(white);
        connectImageView.setOnClickListener(this::onConnectImageClick);
        connectProgressBar.setOnClickListener(this::onConnectProgressClick);
        settingImageView.setOnClickListener(this::onSettingClick);
        setSupportActionBar(mToolbar);
    }

    /**
     * Invoked when connect image view is clicked.
     *
     * @param connect The source connected image view
     */
    final void onConnectImageClick(View connect) {
        startActivity(new Intent(this, DeviceConnectActivity.class));
    }

    private void onConnectProgressClick(View view) {
        startActivity(new Intent(this, DeviceConnectActivity.class));
    }

    private void onSettingClick(View view) {
        startActivity(new Intent(this, RemoteControlSettingActivity.class));
    }

    @Override
    public void onPageSelected(int position) {

        // Looks the fragment up by the tag format FragmentPagerAdapter gives its pages. Every page
        // fragment must implement Reloadable, or the cast throws.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(buildFragmentTag(position));
        if (fragment != null) {
            ((Reloadable) fragment).reload();
        }

        if (this.pageSelectListeners.size() > 0) {
            for (PageSelectListener item : this.pageSelectListeners) {
                // Listeners run after the page's reload.
                item.onPageSelected2(position);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void addPageSelectListener(PageSelectListener listener) {
        this.pageSelectListeners.add(listener);
    }

    public void removePageSelectListener(PageSelectListener listener) {
        this.pageSelectListeners.remove(listener);
    }

    private void updateConnectionViews() {
        // 0 shows the success icon and the app store button, 1 shows the failure icon and hides
        // that button, and 2 shows only the progress bar; any other value changes nothing.
        switch (ZenrevoDeviceStateManager.getInstance().getState()) {
            case 0: // connected
                connectImageView.setImageResource(R.drawable.remote_conn_success_selector);
                connectImageView.setVisibility(View.VISIBLE);
                connectProgressBar.setVisibility(View.GONE);

                appRadioButton.setVisibility(View.VISIBLE);
                break;
            case 1: // disconnected
                connectImageView.setImageResource(R.drawable.remote_conn_fail_selector);
                connectImageView.setVisibility(View.VISIBLE);
                connectProgressBar.setVisibility(View.GONE);

                appRadioButton.setVisibility(View.GONE);
                break;
            case 2: // connecting
                connectProgressBar.setVisibility(View.VISIBLE);
                connectImageView.setVisibility(View.GONE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectionChanged(DeviceConnectEvent event) {
        updateConnectionViews();
        // For event state 1, shows a toast with the connected device's name when it has one.
        if (event.getState() == 1) {
            ZenrevoDevice device = ZenrevoDeviceStateManager.getInstance().getConnectedDevice();
            if (device != null && !TextUtils.isEmpty(device.getName())) {
                ToastUtils.show("已连接到:" + device.getName());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewDeviceConnected(com.zenrevo.remote2.device.event.DeviceConnectEvent event) {
        if (event.getState() == 1) {
            finish();
        }
    }

    private String buildFragmentTag(int index) {
        // For example, a pager id of 100 and index 2 give "android:switcher:100:2".
        return "android:switcher:" + mViewPager.getId() + ":" + index;
    }

    /**
     * Used for page select listener
     */
    public interface PageSelectListener {
        /**
         * Receives the new page position.
         */
        void onPageSelected2(int index);
    }

    @Override
    public void onBackPressed() {
        // Keeps the activity alive instead of finishing it, so back does not run onDestroy or
        // disconnect the device.
        moveTaskToBack(true);
    }
}
