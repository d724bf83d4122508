/*
 * Collects feedback text and an optional contact and sends both through Bugtags as one JSON
 * string. Text watchers update a character counter and keep the submit button enabled only while
 * the feedback field is non-empty. Submission checks network connectivity first and clears both
 * fields on success.
 */
package com.zenrevo.remote.feature.more;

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
import com.zenrevo.remote.base.activity.BaseActivity;
import com.zenrevo.utils.NetworkUtils;
import com.zenrevo.utils.ToastUtils;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity {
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

        // Must follow setContentView, since the watchers attach to fields from that layout.
        addTextWatchers();
    }

    @Override
    protected void setupToolbar() {
        getToolbar().setTitle(getResources().getString(R.string.feedback));
        super.setupToolbar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the button with the current feedback text whenever the screen comes to the
        // front.
        updateSubmitButton();
    }

    private void addTextWatchers() {

        feedbackEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 400; for example, five typed
                // characters give 5/400.
                wordCountTextView.setText(feedbackEditText.length() + "/400");
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        contactEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The contact field does not affect the button's state, but the state is refreshed
                // on its changes too.
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void updateSubmitButton() {
        // Empty feedback disables submit; any length from one character up enables it.
        if (feedbackEditText.length() == 0) {
            submitBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        // Only connectivity is checked, and the success toast follows right after sendFeedback
        // returns. For example, feedback say "hi" is sent as the JSON string value "say \"hi\"".
        if (NetworkUtils.isNetworkConnected(RemoteApp.getApp())) {
            // User text is quoted and escaped so it cannot break the JSON payload.
            Bugtags.sendFeedback(
                    String.format("{\"content\":%s, \"contact\":{\"plain\":%s}}",
                            JSONObject.quote(feedbackEditText.getText().toString()),
                            JSONObject.quote(contactEditText.getText().toString())));
            ToastUtils.show("发送成功");
            // Clearing the feedback field fires its watcher, which resets the counter to 0/400 and
            // disables submit.
            feedbackEditText.setText("");
            contactEditText.setText("");
        } else {
            // The toast reports failure and asks the user to check the network; both fields keep
            // their text.
            ToastUtils.show("发送失败，请检查网络");
        }
    }
}
