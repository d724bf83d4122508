/*
 * Full-screen dimmed popup with a left and a right button that send focus steps to the remote
 * side. Each action-down callback on a button builds a new Focusing message with a fixed step and
 * sends it through RemoteCommands. A tap on the content view outside the buttons dismisses the
 * popup. The views come from Butter Knife, so binding must happen after inflation and before the
 * button listeners are set.
 */
package com.zenrevo.remote2.control.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.helper.RemoteCommands;
import com.zenrevo.remote2.base.view.ContinuousActionImageView;
import com.zenrevo.remote2.core.model.Focusing;

public class FocusPopupWindow extends PopupWindow {

    @BindView(R.id.popwindow_focus_right)
    ContinuousActionImageView rightBtn;

    @BindView(R.id.popwindow_focus_left)
    ContinuousActionImageView leftBtn;

    public FocusPopupWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_focus, null);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setContentView(contentView);

        // Must run before the listeners below, because leftBtn and rightBtn stay null until bound.
        ButterKnife.bind(this, contentView);

        this.setFocusable(true);
        // Fills the window behind the content with the black40 colour.
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black40)));
        // Taps on the content itself close the popup; the buttons handle their own touches.
        contentView.setOnClickListener(v -> onDismissClick(v));
        leftBtn.setOnActionDownListener(new ContinuousActionImageView.OnActionDownListener() {
            @Override
            public void onAction(View view, boolean isLargePress) {
                Focusing focusing = new Focusing();
                // The left button sends a step of -8 and the right button +8, with a new message
                // for every callback.
                focusing.setStep(-8);
                RemoteCommands.sendMessage(focusing);
            }
        });
        rightBtn.setOnActionDownListener(new ContinuousActionImageView.OnActionDownListener() {
            @Override
            public void onAction(View view, boolean isLargePress) {
                Focusing focusing = new Focusing();
                focusing.setStep(8);
                RemoteCommands.sendMessage(focusing);
            }
        });
    }

    /**
     * Called from the content view's click listener.
     */
    final void onDismissClick(View v)
    {
       this.dismiss();
    }

}
