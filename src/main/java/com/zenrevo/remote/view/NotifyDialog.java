/*
 * Popup banner with a text line and a close button, built as a PopupWindow. init inflates the
 * layout and wires a tap on the whole banner to OnDialogClickedListener and the close button to
 * dismiss. It then installs the layout as full-width, content-height popup content. Showing the
 * popup is left to the caller through the PopupWindow methods.
 */
package com.zenrevo.remote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;

public class NotifyDialog extends PopupWindow {
    private RelativeLayout root;
    private TextView text;
    private ImageButton backbutton;
    private OnDialogClickedListener onDialogClickedListener;

    public OnDialogClickedListener getOnDialogClickedListener() {
        return onDialogClickedListener;
    }

    public void setOnDialogClickedListener(OnDialogClickedListener onDialogClickedListener) {
        this.onDialogClickedListener = onDialogClickedListener;
    }

    public NotifyDialog(Context context) {
        super(context);
        init(context);
    }

    public NotifyDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NotifyDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because the PopupWindow hosts it through setContentView below.
        root = (RelativeLayout) inflater.inflate(R.layout.dialog_notify, null);
        text = (TextView) root.findViewById(R.id.text);
        backbutton = (ImageButton) root.findViewById(R.id.btn_close);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the banner only notifies; it does not dismiss the popup.
                if (onDialogClickedListener != null) {
                    onDialogClickedListener.onDialogClicked();
                }
            }
        });

        // The close button handles its own clicks, so they dismiss without reaching the banner's
        // listener.
        backbutton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(root);
        // Width fills the parent and height wraps the text, so the banner spans the full available
        // width.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setText(CharSequence text) {
        this.text.setText(text);
    }

    public void setText(int resid) {
        this.text.setText(resid);
    }

    /**
     * Replaces only the close button's image; its dismiss behavior stays the same.
     */
    public void setRightImageDrawable(int resid) {
        this.backbutton.setImageResource(resid);
    }

    public interface OnDialogClickedListener {
        public void onDialogClicked();
    }
}
