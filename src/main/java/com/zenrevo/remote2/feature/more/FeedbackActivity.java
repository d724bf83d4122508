/*
 * A feedback form with a feedback field, a contact field, a character counter and a submit button.
 * Text watchers keep the counter and the button's enabled state current as the user types. On
 * submit, it checks for a network connection, sends both fields as a JSON string through Bugtags,
 * and then clears the form. Views and the submit click are wired by the matching generated binder.
 */
package com.zenrevo.remote2.feature.more;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bugtags.library.Bugtags;
import com.zenrevo.common.RemoteApp;
import com.zenrevo.remote.R;
import com.zenrevo.remote2.base.activity.BaseActivity2;
import com.zenrevo.utils.NetworkUtils;
import com.zenrevo.utils.ToastUtils;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity2 {
    @BindView(R.id.et_feedback)
    EditText feedbackEditText;
    @BindView(R.id.et_contact)
    EditText contactEditText;
    @BindView(R.id.tv_feedback_word_count)
    TextView wordCountTextView;
    @BindView(R.id.btn_submit)
    Button submitBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Needs the bound views to be non-null, so it runs after the layout is set.
        setupTextWatchers();
    }

    @Override
    protected void setupToolbar() {
        getToolbar().setTitle(getResources().getString(R.string.feedback));
        super.setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Watchers fire only on edits, so the button state is also set here; an empty form starts
        // with submit disabled.
        updateSubmitState();
    }

    private void setupTextWatchers() {
        feedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For 12 characters this shows "12/400". The counter only displays the length; no
                // limit is enforced in this class.
                wordCountTextView.setText(feedbackEditText.length() + "/400");
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        contactEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Submit is enabled exactly when the feedback field has at least one character. Whitespace
     * counts, and the contact field plays no part.
     */
    private void updateSubmitState() {
        if (feedbackEditText.length() == 0) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        // Without a network the form keeps its text and only shows a failure toast.
        if (NetworkUtils.isNetworkAvailable(RemoteApp.getApp())) {
            // Values are quoted so quotes and line breaks stay valid JSON
            Bugtags.sendFeedback(String.format("{\"content\":%s, \"contact\":{\"plain\":%s}}",
                    JSONObject.quote(feedbackEditText.getText().toString()),
                    JSONObject.quote(contactEditText.getText().toString())));
            ToastUtils.showToast("发送成功");
            // Clearing fires the watchers, which resets the counter to "0/400" and disables
            // submit.
            feedbackEditText.setText("");
            contactEditText.setText("");
        } else {
            ToastUtils.showToast("发送失败，请检查网络");
        }
    }
}
