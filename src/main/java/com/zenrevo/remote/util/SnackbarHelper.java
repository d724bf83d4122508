/*
 * Builds support-library Snackbars with a chosen duration and recolors their view, either with
 * caller-supplied text and background colors or with a preset picked by one of the TYPE_
 * constants. Each make method calls Snackbar.make, paints the resulting view through
 * setBackgroundColor or setTextAndBackgroundColor, and returns the Snackbar without showing it, so
 * the caller still calls show(). addCustomLayout inserts an inflated layout into an already
 * created Snackbar's view.
 */
package com.zenrevo.remote.util;

import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;

public class SnackbarHelper {

    /**
     * Type codes accepted by the typed make methods; applyTypeColor maps each one to a preset, and
     * any other value keeps the default look.
     */
    public static final int TYPE_INFO = 1;
    public static final int TYPE_ERROR = 2;
    public static final int TYPE_WARNING = 3;
    public static final int TYPE_SUCCESS = 4;

    /**
     * ARGB color ints passed straight to View.setBackgroundColor; they are public and not final,
     * so a change to colorInfo, colorError, colorWarning or colorAccent affects every typed
     * Snackbar built afterwards.
     */
    public static int colorAccent = 0xff4caf50;
    public static int colorError = 0xfff44336;
    public static int colorInfo = 0xff2195f3;
    public static int colorWarning = 0xffffc107;
    public static int colorDefault = 0x642a2a34;

    public static Snackbar makeShortSnackbar(View view, String title, int textColor, int bgColor) {
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_SHORT);
        setTextAndBackgroundColor(snackbar, textColor, bgColor);
        return snackbar;
    }

    public static Snackbar makeLongSnackbar(View view, String title, int textColor, int bgColor) {
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_LONG);
        setTextAndBackgroundColor(snackbar, textColor, bgColor);
        return snackbar;
    }

    public static Snackbar makeIndefiniteSnackbar(View view, String title, final int duration, int textColor, int bgColor) {
        // setDuration replaces the LENGTH_INDEFINITE given to make, so the Snackbar stays up only
        // for the caller's duration; passing Snackbar.LENGTH_INDEFINITE keeps it up until
        // dismissed.
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_INDEFINITE).setDuration(duration);
        setTextAndBackgroundColor(snackbar, textColor, bgColor);
        return snackbar;
    }

    public static Snackbar makeShortTypedSnackbar(View view, String title, int type) {
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_SHORT);
        applyTypeColor(snackbar, type);
        return snackbar;
    }

    public static Snackbar makeLongTypedSnackbar(View view, String title, int type) {
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_LONG);
        applyTypeColor(snackbar, type);
        return snackbar;
    }

    public static Snackbar makeIndefiniteTypedSnackbar(View view, String title, int duration, int type) {
        Snackbar snackbar = Snackbar.make(view, title, Snackbar.LENGTH_INDEFINITE).setDuration(duration);
        applyTypeColor(snackbar, type);
        return snackbar;
    }

    private static void applyTypeColor(Snackbar snackbar, int type) {
        // INFO, ERROR and WARNING change only the background and keep the default text color;
        // SUCCESS also sets the text color; an unknown type leaves the view untouched.
        switch (type) {
            case TYPE_INFO:
                setBackgroundColor(snackbar, colorInfo);
                break;
            case TYPE_ERROR:
                setBackgroundColor(snackbar, colorError);
                break;
            case TYPE_WARNING:
                setBackgroundColor(snackbar, colorWarning);
                break;
            case TYPE_SUCCESS:
                setTextAndBackgroundColor(snackbar, 0xffffff00, colorAccent);
                break;
            default:
                break;
        }
    }

    /**
     * Change background color of Snackbar
     *
     * @param snackbar Snackbar object which has been just created
     * @param toColor  new background color for snackbar
     */
    public static void setBackgroundColor(Snackbar snackbar, int toColor) {
        View snackBarView = snackbar.getView();
        if (snackBarView != null) {
            snackBarView.setBackgroundColor(toColor);
        }
    }

    public static void setTextAndBackgroundColor(Snackbar snackbar, int textColor, int toColor) {
        View snackBarView = snackbar.getView();
        if (snackBarView != null) {
            snackBarView.setBackgroundColor(toColor);
            // Finds the message TextView by the support library's snackbar_text id, which the
            // Snackbar layout uses for its text.
            TextView textView = (TextView) snackBarView.findViewById(R.id.snackbar_text);
            textView.setTextColor(textColor);
        }
    }

    public static void addCustomLayout(Snackbar snackbar, int layoutId, int index) {
        View snackBarView = snackbar.getView();
        // The cast assumes the Snackbar's root view is a SnackbarLayout, so the custom view can be
        // added as its child; any other view type throws ClassCastException.
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackBarView;
        LayoutInflater mInflater = LayoutInflater.from(snackBarView.getContext());
        // Inflating with a null parent drops the layout root's own layout params, so the params
        // built below decide the custom view's size.
        View customView = mInflater.inflate(layoutId, null);

        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.gravity = Gravity.CENTER_HORIZONTAL;

        // index is the child position inside the Snackbar layout: 0 inserts the custom view before
        // the existing children, and -1 appends it last.
        snackbarLayout.addView(customView, index, params);
    }
}
