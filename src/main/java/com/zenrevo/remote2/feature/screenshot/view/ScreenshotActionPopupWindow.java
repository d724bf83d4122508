/*
 * Bottom action bar with share and delete buttons, shown as a full-width popup. ButterKnife fills
 * the view fields from the inflated layout before anything else touches them. applyTheme then
 * switches the background, text colours, icons and share visibility between light and dark styles.
 * setShareEnabled and isShareEnabled keep the share enabled state on the icon and label.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;

public class ScreenshotActionPopupWindow extends PopupWindow {
    @BindView(R.id.screenshot_action_bar)
    public View barView;
    @BindView(R.id.screenshot_action_share)
    public View shareBtn;
    @BindView(R.id.screenshot_action_delete)
    public View deleteBtn;
    @BindView(R.id.action_bar_delete_image)
    ImageView deleteImageView;
    @BindView(R.id.action_bar_share_image)
    ImageView shareImageView;
    @BindView(R.id.action_bar_delete_text)
    TextView deleteTextView;
    @BindView(R.id.action_bar_share_text)
    TextView shareTextView;
    private Context context;

    public ScreenshotActionPopupWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.remote2_screenshot_action_bar, null);
        // Must come before applyTheme, which dereferences the bound fields.
        ButterKnife.bind(this, view);
        setContentView(view);

        // 弹出窗口的宽度/高度
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // 点击外部不可以关闭
        setOutsideTouchable(false);

        // Starts dark with share hidden; ScreenshotPopupManager calls applyTheme again with its
        // own values right after construction.
        applyTheme(false, false);

        // 设置动画
        this.setAnimationStyle(R.style.screenshot_popwindow_anim);
    }

    public void applyTheme(boolean isLightTheme, boolean enableShare) {
        barView.setBackgroundResource(isLightTheme ? R.color.white : R.color.screenshot_popwindow_bg_dark);
        shareTextView.setTextColor(context.getResources().getColorStateList(isLightTheme ? R.color.screenshot_action_text_selector : R.color.screenshot_action_text_light_selector));
        deleteTextView.setTextColor(context.getResources().getColorStateList(isLightTheme ? R.color.screenshot_action_text_selector : R.color.screenshot_action_text_light_selector));
        shareImageView.setBackground(context.getResources().getDrawable(isLightTheme ? R.drawable.screenshot_action_share : R.drawable.screenshot_action_share_light_selector));
        deleteImageView.setBackground(context.getResources().getDrawable(isLightTheme ? R.drawable.screenshot_action_delete : R.drawable.screenshot_action_delete_light_selector));
        // Visibility of the share button depends only on enableShare; its enabled state is handled
        // separately by setShareEnabled.
        shareBtn.setVisibility(enableShare ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the icon and label change, so the share button's own click listener still fires. The
     * manager then reads this state through isShareEnabled to choose between the share popup and a
     * toast.
     */
    public void setShareEnabled(boolean enabled) {
        shareImageView.setEnabled(enabled);
        shareTextView.setEnabled(enabled);
    }

    public boolean isShareEnabled() {
        // The icon's enabled state stands for the whole share action.
        return shareImageView.isEnabled();
    }
}
