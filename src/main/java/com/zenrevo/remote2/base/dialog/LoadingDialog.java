/*
 * A non-dismissable-by-touch progress dialog using the dialog_progress layout, placed at the
 * bottom centre and raised by toast_margin_bottom. setMessage updates its single text view.
 */
package com.zenrevo.remote2.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenrevo.remote.R;

public class LoadingDialog extends Dialog{

    private TextView messageView;

    public LoadingDialog(Context context) {
        this(context, R.style.ProgressDialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_progress);
        messageView = ((TextView) findViewById(R.id.text));
        // With BOTTOM gravity, layoutParams.y is an offset up from the bottom edge rather than a
        // position measured from the top.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        layoutParams.y = context.getResources().getDimensionPixelOffset(R.dimen.toast_margin_bottom);
        getWindow().setAttributes(layoutParams);

        // Touches outside do not close the dialog, but the cancelable setting is left at its
        // default.
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(CharSequence message){
        messageView.setText(message);
    }



}
