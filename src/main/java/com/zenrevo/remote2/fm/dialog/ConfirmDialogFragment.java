package com.zenrevo.remote2.fm.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

/**
 * Two-button dialog whose texts travel in the arguments Bundle, so they survive fragment
 * re-creation. The listener is a plain field: it is not restored and stays null after re-creation.
 */
public class ConfirmDialogFragment extends DialogFragment{
    private ConfirmListener listener;

    private static final String KEY_TITLE = "title";
    private static final String KEY_LEFT_TEXT = "leftText";
    private static final String KEY_RIGHT_TEXT = "rightText";

    /**
     * Use this rather than the constructor, so that title and button texts are present in
     * getArguments().
     */
    public static ConfirmDialogFragment newInstance(String title, String leftText, String rightText) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_LEFT_TEXT, leftText);
        bundle.putString(KEY_RIGHT_TEXT, rightText);

        ConfirmDialogFragment ft = new ConfirmDialogFragment();
        ft.setArguments(bundle);
        return ft;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // The title is shown as the dialog message. No title bar is set.
        String title = bundle.getString(KEY_TITLE);
        String leftText = bundle.getString(KEY_LEFT_TEXT);
        String rightText = bundle.getString(KEY_RIGHT_TEXT);

        // leftText labels the positive button and rightText the negative one. Back or an outside
        // tap cancels without calling either listener method.
        return new AlertDialog
                .Builder(getActivity())
                .setMessage(title)
                .setCancelable(true)
                .setPositiveButton(leftText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener may be unset or lost after re-creation. The button then
                        // only closes the dialog.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(rightText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
