/*
 * Binds the share popup's five buttons with ButterKnife. The constructor looks up each view in
 * source, stores it in the matching field of target, and attaches a debounced click listener. The
 * four share buttons pass the clicked view to target.onClick, so target must tell them apart by
 * view. The cancel button calls target.onCancelClick instead. unbind reverses all of this by
 * nulling target's fields, detaching each listener and dropping target, and it may run only once
 * per instance.
 */
package com.zenrevo.remote2.feature.screenshot.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zenrevo.remote.R;

public class ScreenshotSharePopupWindowUnbinder<T extends ScreenshotSharePopupWindow> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind uses null here to detect a second call,
     * which throws.
     */
    protected T target;

    /**
     * Kept apart from target's fields because unbind nulls those first and still needs each view
     * to detach its listener.
     */
    private View weixinBtnView;//微信
    private View friendsBtnView;//朋友圈
    private View qqBtnView;//QQ
    private View weiboBtnView;//微博
    private View cancelBtnView;//取消

    public ScreenshotSharePopupWindowUnbinder(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is absent from source, so
        // every one of these ids must exist in the popup layout.
        view = finder.findRequiredView(source, R.id.screenshot_share_weixin, "field 'shareWeixinBtn' and method 'onClick'");
        target.shareWeixinBtn = view;
        weixinBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.screenshot_share_friends, "field 'shareFriendsBtn' and method 'onClick'");
        target.shareFriendsBtn = view;
        friendsBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.screenshot_share_qq, "field 'shareQQBtn' and method 'onClick'");
        target.shareQQBtn = view;
        qqBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.screenshot_share_weibo, "field 'shareWeiboBtn' and method 'onClick'");
        target.shareWeiboBtn = view;
        weiboBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.screenshot_share_cancel, "field 'cancelBtn' and method 'onCancelClick'");
        // cancelBtn is typed Button, so the view is cast with a type check, while the untyped view
        // is still kept for unbind.
        target.cancelBtn = finder.castView(view, R.id.screenshot_share_cancel, "field 'cancelBtn'", Button.class);
        cancelBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.shareWeixinBtn = null;
        target.shareFriendsBtn = null;
        target.shareQQBtn = null;
        target.shareWeiboBtn = null;
        target.cancelBtn = null;

        weixinBtnView.setOnClickListener(null);
        weixinBtnView = null;
        friendsBtnView.setOnClickListener(null);
        friendsBtnView = null;
        qqBtnView.setOnClickListener(null);
        qqBtnView = null;
        weiboBtnView.setOnClickListener(null);
        weiboBtnView = null;
        cancelBtnView.setOnClickListener(null);
        cancelBtnView = null;

        this.target = null;
    }
}
