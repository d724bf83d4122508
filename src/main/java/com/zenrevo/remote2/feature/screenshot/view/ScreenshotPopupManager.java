/*
 * Owns the two screenshot popups, the bottom action bar and the share chooser, and routes their
 * clicks. showActionPopup builds and themes the action bar and wires its buttons to the two small
 * listener classes. The share button comes back to onShareClick, which opens the chooser or shows
 * a toast depending on the bar's share state. The chooser's choices are mapped to SHARE_MEDIA and
 * handed to OnShareListener. Each popup field is set when this manager creates that window and
 * cleared only by the matching dismiss method; show calls are ignored while the field is set.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.util.ResourceUtils;

/**
 * 截屏Action和分享Popup的控制器
 */

public class ScreenshotPopupManager {
    private static String TAG = ScreenshotPopupManager.class.getSimpleName();
    private Context context;
    private OnShareListener listener;

    public ScreenshotActionPopupWindow actionPopup;
    public ScreenshotSharePopupWindow sharePopup;

    public ScreenshotPopupManager(Context context, OnShareListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void dismissAll() {
        dismissActionPopup();
        dismissSharePopup();
    }

    /**
     * A second call before dismissActionPopup only logs a warning and keeps the existing bar, so
     * new theme and share arguments are ignored.
     */
    public void showActionPopup(final View parent, boolean isLightTheme, boolean enableShare) {
        if (null != actionPopup) {
            Log.w(TAG, "action popwindow is NOT null");
        } else {
            actionPopup = new ScreenshotActionPopupWindow(context);
            actionPopup.applyTheme(isLightTheme, enableShare);
            // parent is captured here so the share popup later opens over the same view.
            actionPopup.shareBtn.setOnClickListener(ActionShareClickListener.create(this, parent));
            actionPopup.deleteBtn.setOnClickListener(DeleteClickListener.create(this));
            actionPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Runs from the action bar's share button, which exists only while actionPopup is set.
     */
    final void onShareClick(final View parent, View v) {
        Log.d(TAG, "mActionPopWindow.shareBtn.setOnClickListener");
        if (actionPopup.isShareEnabled()) {
            //显示上方菜单popwindow
            showSharePopup(parent);
        } else {
            Toast.makeText(context,
                    ResourceUtils.getString2(R.string.video_share_toast),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used by the delete button; it reports onCancel to the listener and dismisses nothing itself.
     */
    void notifyCancel(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void dismissActionPopup() {
        if (null != actionPopup) {
            actionPopup.dismiss();
            actionPopup = null;
        }
    }

    /**
     * Toggles the whole button, icon and label for both actions, which also re-enables the share
     * icon and label that setShareEnabled may have disabled.
     */
    public void setActionEnabled(boolean enabled) {
        if (actionPopup != null) {
            actionPopup.deleteBtn.setEnabled(enabled);
            actionPopup.deleteImageView.setEnabled(enabled);
            actionPopup.deleteTextView.setEnabled(enabled);
            actionPopup.shareBtn.setEnabled(enabled);
            actionPopup.shareImageView.setEnabled(enabled);
            actionPopup.shareTextView.setEnabled(enabled);
        }
    }

    /**
     * Same guard as the action bar; the chooser is likewise shown at the bottom of parent.
     */
    public void showSharePopup(final View parent) {
        if (null != sharePopup) {
            Log.w(TAG, "share popwindow is NOT null");
        } else {
            sharePopup = new ScreenshotSharePopupWindow(context);
            sharePopup.setListener(new ScreenshotSharePopupWindow.ShareActionListener() {
                @Override
                public void onShare(ScreenshotSharePopupWindow.ScreenshotShareType type) {
                    // The chooser is closed and its field cleared before the listener is told, so
                    // a listener may call showSharePopup again.
                    dismissSharePopup();
                    // Each of the four ScreenshotShareType values has its own case below, so this
                    // initial QZONE is replaced whenever the switch completes.
                    SHARE_MEDIA share_media = SHARE_MEDIA.QZONE;
                    switch (type) {
                        case Weixin:
                            share_media = SHARE_MEDIA.WEIXIN;
                            break;
                        case Friends:
                            share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                            break;
                        case QQ:
                            share_media = SHARE_MEDIA.QQ;
                            break;
                        case Weibo:
                            share_media = SHARE_MEDIA.SINA;
                            break;
                    }
                    if (listener != null) {
                        listener.onShare(share_media);
                    }
                }

                @Override
                public void onCancel() {
                    // A cancel in the chooser only closes it; OnShareListener.onCancel is not
                    // called from here.
                    dismissSharePopup();
                }
            });

            sharePopup.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissSharePopup() {
        if (null != sharePopup) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    /**
     * Does nothing when no action bar is shown, and a bar created later does not pick the value
     * up.
     */
    public void setShareEnabled(boolean b) {
        if (actionPopup != null) {
            actionPopup.setShareEnabled(b);
        }
    }

    /**
     * 分享监听
     */
    public interface OnShareListener {
        /**
         * Receives the platform mapped from the chooser's share type.
         */
        void onShare(SHARE_MEDIA type);

        /**
         * Fired by the action bar's delete button through notifyCancel.
         */
        void onCancel();
    }
}
