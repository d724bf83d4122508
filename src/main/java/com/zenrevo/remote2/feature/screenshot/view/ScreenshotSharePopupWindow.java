/*
 * Full-screen share chooser popup with four platform buttons and a cancel button. Each platform
 * button carries its ScreenshotShareType as a view tag, so the single onClick handler reads the
 * type back from the clicked view. Cancel, and a click on the root view through
 * SharePopupClickListener, both report onCancel. All results go to the ShareActionListener set
 * through setListener, and clicks are ignored while none is set.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenrevo.remote.R;

public class ScreenshotSharePopupWindow extends PopupWindow {
    private ShareActionListener listener;
    @BindView(R.id.screenshot_share_weixin)
    public View shareWeixinBtn;
    @BindView(R.id.screenshot_share_friends)
    public View shareFriendsBtn;
    @BindView(R.id.screenshot_share_qq)
    public View shareQQBtn;
    @BindView(R.id.screenshot_share_weibo)
    public View shareWeiboBtn;
    @BindView(R.id.screenshot_share_cancel)
    public Button cancelBtn;

    public ScreenshotSharePopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.remote2_screenshot_share_bar, null);
        ButterKnife.bind(this, view);
        setContentView(view);

        // 弹出窗口的宽度/高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full height lets the root view cover the screen, so its click handler acts as the
        // outside-tap cancel.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        // 点击外部关闭窗口
        setOutsideTouchable(true);
        setFocusable(true);

        // 设置动画
        this.setAnimationStyle(R.style.screenshot_popwindow_anim);

        // These tags must cover the @OnClick ids below, since onClick casts the tag of whatever
        // view it receives.
        shareWeixinBtn.setTag(ScreenshotShareType.Weixin);
        shareFriendsBtn.setTag(ScreenshotShareType.Friends);
        shareQQBtn.setTag(ScreenshotShareType.QQ);
        shareWeiboBtn.setTag(ScreenshotShareType.Weibo);
        view.setOnClickListener(SharePopupClickListener.create(this));
    }

    @OnClick({R.id.screenshot_share_weixin, R.id.screenshot_share_friends, R.id.screenshot_share_qq, R.id.screenshot_share_weibo})
    public void onClick(View v) {
        ScreenshotShareType type = (ScreenshotShareType) v.getTag();
        if (listener != null) {
            listener.onShare(type);
        }

    }

    @OnClick(R.id.screenshot_share_cancel)
    public void onCancelClick() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Package-private entry for SharePopupClickListener; it behaves the same as the cancel button.
     */
    void onOutsideClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
    }

    public void setListener(ShareActionListener listener) {
        this.listener = listener;
    }

    public interface ShareActionListener {
        void onShare(ScreenshotShareType type);

        void onCancel();
    }

    public enum ScreenshotShareType {
        Weixin,//微信
        Friends,//朋友圈
        QQ,//QQ
        Weibo//新浪微博
    }
}
