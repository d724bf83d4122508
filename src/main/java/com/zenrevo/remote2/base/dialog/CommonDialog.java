/*
 * Builds dialogs from the dialog layout with the Dialog style. A Builder inflates the layout once
 * and collects an optional title, a message or custom content, and positive and negative labels
 * with their listeners. create() then fills the inflated views and wraps them in a CommonDialog.
 * Sections whose text was never set are hidden, and a message takes precedence over custom
 * content. The constructors are protected, so outside callers go through Builder.
 */
package com.zenrevo.remote2.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrevo.remote.R;

public class CommonDialog extends Dialog {

    protected CommonDialog(Context context) {
        super(context);
    }

    protected CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Setters only store values and return the builder for chaining; no view is touched until
     * create.
     */
    public static class Builder {
        private Context context;

        private LayoutInflater inflater;

        private View rootView;

        private String title;

        private String message;

        private TextView messageView;

        private View contentView;

        private String positiveText;

        private DialogInterface.OnClickListener positiveListener;

        private String negativeText;

        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout is inflated with no parent, so its size comes from the layout params
            // passed in create.
            rootView = inflater.inflate(R.layout.dialog, null);
            messageView = (TextView) rootView.findViewById(R.id.message);
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The text is resolved at once, and a later setMessage(String) call replaces it.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;

            return this;
        }

        /**
         * A null listener leaves the button visible with its label but attaches no click handler
         * to it.
         */
        public Builder setPositiveButton(int positiveButtonText, final DialogInterface.OnClickListener listener) {
            this.positiveText = (String) context.getText(positiveButtonText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveButtonText;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, final DialogInterface.OnClickListener listener) {
            this.negativeText = (String) context.getText(negativeButtonText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeButtonText;
            this.negativeListener = listener;
            return this;
        }

        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            dialog.addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Title text is shown only when one was set; a null title uses GONE, so the row takes
            // no space.
            if (title != null) {
                rootView.findViewById(R.id.title).setVisibility(View.VISIBLE);
                ((TextView) rootView.findViewById(R.id.title)).setText(title);
            } else {
                rootView.findViewById(R.id.title).setVisibility(View.GONE);
            }
            // Each button follows the same rule. For example, if setNegativeButton was never
            // called, only the positive button shows.
            if (positiveText != null) {
                ((TextView) rootView.findViewById(R.id.positiveButton)).setText(positiveText);
                if (positiveListener != null) {
                    rootView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These are plain layout views, not AlertDialog buttons, so nothing
                            // dismisses the dialog automatically. The listener gets the dialog and
                            // BUTTON_POSITIVE, and must dismiss the dialog itself if needed.
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                rootView.findViewById(R.id.positiveButton).setVisibility(View.GONE);
            }
            if (negativeText != null) {
                ((TextView) rootView.findViewById(R.id.negativeButton)).setText(negativeText);
                if (negativeListener != null) {
                    rootView.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                rootView.findViewById(R.id.negativeButton).setVisibility(View.GONE);
            }

            // If both a message and a content view were set, only the message is shown and the
            // content view is ignored. Custom content first removes everything the layout placed
            // in the content container.
            if (this.message != null) {
                messageView.setText(this.message);
            } else if (contentView != null) {
                // add the contentView to the dialog body
                ((LinearLayout) rootView.findViewById(R.id.content)).removeAllViews();
                ((LinearLayout) rootView.findViewById(R.id.content)).addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            dialog.setContentView(rootView);
            return dialog;
        }
    }
}
