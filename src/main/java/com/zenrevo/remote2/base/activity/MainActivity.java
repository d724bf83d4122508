/*
 * Hosts the main screen: a pager with three fragment pages (0 app store, 1 remote control, 2
 * functions) switched by radio buttons, plus toolbar icons for connection, focusing and settings.
 * RemoteManager's connection state drives the icons and the visibility of the app store tab,
 * refreshed on start and on every DeviceConnectEvent from EventBus. At creation the activity
 * reconnects to the last saved device if none is targeted, and it starts an OTA update check.
 * Selecting a page calls refresh on that page's fragment and then notifies the registered
 * PageSelectListeners.
 */
package com.zenrevo.remote2.base.activity;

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

import com.orhanobut.hawk.Hawk;
import com.zenrevo.common.conn.DeviceConnectActivity;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.appstore.fragment.AppsMainFragment;
import com.zenrevo.remote2.base.dialog.CommonDialog;
import com.zenrevo.remote2.base.fragment.LifecycleFragment;
import com.zenrevo.remote2.base.fragment.Refreshable;
import com.zenrevo.remote2.base.view.WViewPager;
import com.zenrevo.remote2.control.RemoteControlWrapperFragment;
import com.zenrevo.remote2.control.setting.RemoteControlSettingActivity;
import com.zenrevo.remote2.core.RemoteManager;
import com.zenrevo.remote2.device.ZenrevoDevice;
import com.zenrevo.remote2.device.event.DeviceConnectEvent;
import com.zenrevo.remote2.feature.fragment.FuncMainFragment;
import com.zenrevo.remote2.midware.ota.OtaUpdater;
import com.zenrevo.remote2.util.ResourceUtils;
import com.zenrevo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {
    private static final String TAG = MainActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.main_appstore)
    RadioButton appRadioButton;
    @BindView(R.id.main_control)
    RadioButton controlRadioButton;
    @BindView(R.id.mViewPager)
    WViewPager mViewPager;

    @BindView(R.id.action_connect_pb)
    ProgressBar connectProgressBar;
    @BindView(R.id.action_connect_iv)
    ImageView connectImageView;
    @BindView(R.id.action_focusing)
    ImageView focusingImageView;
    @BindView(R.id.action_set)
    ImageView settingImageView;

    @BindColor(R.color.white)
    protected int white;

    /**
     * Set when the pager creates page 1. It can stay null after the activity is recreated, because
     * FragmentPagerAdapter then restores its fragments without calling getItem; onFocusClicked
     * covers that case.
     */
    private RemoteControlWrapperFragment controlFragment;
    /**
     * Created in onCreate and notified in order of addition on each page selection. Duplicates are
     * kept, and remove drops only the first match.
     */
    private List<PageSelectListener> pageListeners;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUseBaseLayout(false);
        setContentView(R.layout.remote2_activity_main_page);
        ButterKnife.bind(this);
        // Registered until onDestroy, so connection events keep updating the views even while the
        // activity is stopped.
        EventBus.getDefault().register(this);
        pageListeners = new ArrayList<>();
        mViewPager.setCouldScroll(false);
        final FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                LifecycleFragment baseFragment;
                // Positions follow the radio button mapping in onClick. The default branch is not
                // reached while getCount returns 3.
                switch (position) {
                    case 0:
                        baseFragment = AppsMainFragment.newInstance();
                        break;
                    case 1:
                        controlFragment = RemoteControlWrapperFragment.newInstance();
                        baseFragment = controlFragment;
                        break;
                    case 2:
                        baseFragment = FuncMainFragment.newInstance();
                        break;
                    default:
                        baseFragment = RemoteControlWrapperFragment.newInstance();
                        break;
                }
                return baseFragment;
            }

            @Override
            public int getCount() {
                return 3;
            }
        };

        mViewPager.setAdapter(adapter);
        // A limit of 5 is above the three pages, so every page fragment stays alive once created.
        mViewPager.setOffscreenPageLimit(5);
        // Starts on the remote control page.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(this);
        // Only when no device is targeted does it try the device saved under
        // KEY_LAST_CONNECTED_DEVICE; any stored value that is not a ZenrevoDevice is ignored.
        if (RemoteManager.getInstance().getTargetDevice() == null) {
            Object lastDevice = Hawk.get("KEY_LAST_CONNECTED_DEVICE");
            if (lastDevice != null && lastDevice instanceof ZenrevoDevice) {
                RemoteManager.getInstance().connect((ZenrevoDevice) lastDevice, false);
            }
        }

        OtaUpdater.checkUpdate(this, OtaCallback.create(this));
    }


    /**
     * Builds the update prompt. The update action sits on the negative button and cancel on the
     * positive one, each with its own listener.
     */
    void showUpdateDialog(String info) {
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setMessage(info)
                .setTitle(R.string.checkupdate)
                .setNegativeButton(ResourceUtils.getString2(R.string.update), MainDialogClickListener.create(this))
                .setPositiveButton(R.string.cancel, ExitDialogClickListener.getInstance());

        builder.create().show();
    }

    /**
     * Takes the dialog click arguments so a dialog listener can forward its click here. It asks
     * OtaUpdater to install the APK and then dismisses the dialog.
     */
    final void onUpdateConfirmed(DialogInterface dialog, int which) {
        OtaUpdater.installApk(this);
        dialog.dismiss();
    }

    /**
     * Static click body that only dismisses the dialog; the which argument is ignored.
     */
    static final void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The app store tab is shown only while a target device exists, and this is checked again
        // on every resume.
        if (RemoteManager.getInstance().getTargetDevice() == null) {
            appRadioButton.setVisibility(View.GONE);
        } else {
            appRadioButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Brings the icons in line with the current connection state, which may have changed while
        // the activity was stopped.
        updateConnectionViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.main_appstore, R.id.main_control, R.id.main_func})
    public void onClick(View view) {
        // Switches pages without animation. The indices match the adapter's getItem.
        switch (view.getId()) {
            case R.id.main_control:
                mViewPager.setCurrentItem(1, false);
                break;

            case R.id.main_appstore:
                mViewPager.setCurrentItem(0, false);
                break;

            case R.id.main_func:
                mViewPager.setCurrentItem(2, false);
                break;
        }
    }

    /**
     * The connect icon and the connecting progress bar (onConnectingClicked) both open
     * DeviceConnectActivity, so whichever of them is visible leads to the same screen.
     */
    @OnClick(R.id.action_connect_iv)
    public void onConnectClicked() {
        Intent intent = new Intent(this, DeviceConnectActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.action_connect_pb)
    public void onConnectingClicked() {
        Intent intent = new Intent(this, DeviceConnectActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.action_set)
    public void onSettingClicked() {
        Intent intent = new Intent(this, RemoteControlSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.action_focusing)
    public void onFocusClicked() {
        // When getItem did not set the field, it falls back to the tag under which
        // FragmentPagerAdapter stored page 1.
        if (controlFragment == null) {
            controlFragment = (RemoteControlWrapperFragment) getSupportFragmentManager()
                    .findFragmentByTag(getPageTag(1));
        }
        controlFragment.showFocusView();
    }

    @Override
    protected void setupToolbar() {
        setSupportActionBar(mToolbar);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Looks up the page fragment by its pager tag, and nothing is refreshed if that page has
        // not been created yet. Each page fragment must implement Refreshable for the cast to
        // succeed, as AppsMainFragment does.
        Fragment fragWrapper = getSupportFragmentManager().findFragmentByTag(getPageTag(position));
        if (fragWrapper != null) {
            Refreshable fragment = (Refreshable) fragWrapper;
            fragment.refresh();
        }
        // Listeners run after the fragment's refresh, in the order they were added.
        if (pageListeners.size() > 0) {
            for (PageSelectListener listener : pageListeners) {
                listener.onPageChanged(position);
            }
        }
    }


    @Override
    public void onPageScrollStateChanged(int position) {

    }

    private void updateConnectionViews() {
        // Other state values leave all the views unchanged.
        switch (RemoteManager.getInstance().getConnectionState()) {
            case 0:
                // 已经连接设备
                connectImageView.setImageResource(R.drawable.remote_conn_success_selector);
                connectImageView.setVisibility(View.VISIBLE);
                connectProgressBar.setVisibility(View.GONE);
                ZenrevoDevice device = RemoteManager.getInstance().getTargetDevice();
                if (device != null) {
                    // The focusing icon appears only for projector devices. With no target device,
                    // the focusing icon and the app store tab keep their previous visibility.
                    focusingImageView.setVisibility(device.isProjectorDevice() ? View.VISIBLE : View.GONE);
                    appRadioButton.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                // 未连接上设备
                connectImageView.setImageResource(R.drawable.remote_conn_fail_selector);
                connectImageView.setVisibility(View.VISIBLE);
                connectProgressBar.setVisibility(View.GONE);
                focusingImageView.setVisibility(View.GONE);
                // The app store tab is about to be hidden, so if it was selected, the control tab
                // and page 1 are selected first.
                if (appRadioButton.isChecked()) {
                    controlRadioButton.setChecked(true);
                    mViewPager.setCurrentItem(1);
                }
                appRadioButton.setVisibility(View.GONE);
                break;
            case 2:
                // 连接设备中
                connectProgressBar.setVisibility(View.VISIBLE);
                connectImageView.setVisibility(View.GONE);
                focusingImageView.setVisibility(View.GONE);

                break;
            default:
                break;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceConnectionChanged(DeviceConnectEvent event) {
        updateConnectionViews();
        // Event state 1 is the connected state, which matches AppsMainFragment mapping connection
        // state 0 to event 1. The "connected to" toast appears only for a device with a non-empty
        // name.
        if (event.getState() == 1) {
            ZenrevoDevice device = RemoteManager.getInstance().getTargetDevice();
            if (device!=null && !TextUtils.isEmpty(device.getName()) ) {
                ToastUtils.show("已连接到:" + device.getName());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOldDeviceConnected(com.zenrevo.remote.device.event.DeviceConnectEvent event) {
        // A state 1 event of the com.zenrevo.remote DeviceConnectEvent type closes this screen and
        // then disconnects RemoteManager.
        if (event.getState() == 1) {
            finish();
            RemoteManager.getInstance().disconnect();
        }
    }

    private String getPageTag(int position) {
        // Rebuilds the tag FragmentPagerAdapter gives each page from the pager's view id and the
        // position; for example, pager id 7 and position 1 give android:switcher:7:1.
        return "android:switcher:" + mViewPager.getId() + ":" + position;
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the activity and its
        // pages stay alive.
        this.moveTaskToBack(true);
    }

    public interface PageSelectListener {
        void onPageChanged(int position);
    }

    /**
     * The list keeps a strong reference to each listener until removePageListener is called.
     */
    public void addPageListener(PageSelectListener listener) {
        this.pageListeners.add(listener);
    }

    public void removePageListener(PageSelectListener listener) {
        this.pageListeners.remove(listener);
    }
}
