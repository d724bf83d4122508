/*
 * Walks from the features tab through More to the feedback screen, then fills in and submits the
 * form. Each screen is rebuilt from the intent the previous screen started. open builds a screen
 * and drains the looper, and click taps and drains. The asserts read the submit button's state,
 * the word count, the latest toast and the first log entry under the Bugtags tag.
 */
package com.zenrevo.remote2.feature.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenrevo.remote.R;
import com.zenrevo.remote.Sandbox;
import com.zenrevo.remote2.base.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 13, feedback: from the features tab's More page, the feedback and the contact are sent (to
 * the Bugtags stand-in), the word count follows the text, and an empty feedback cannot be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @After
    public void tearDown() {
        Sandbox.reset();
    }

    @Test
    public void feedbackAndContactAreSentAndTheFormCleared() throws Exception {
        Activity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(main.findViewById(R.id.main_func));
        click(main.findViewById(R.id.setting_base_item_more));
        // The More screen started by the tap is taken from the application's queue of started
        // activities.
        Activity more = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(more.findViewById(R.id.feedback));
        Activity feedback = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse("an empty feedback cannot be sent", feedback.findViewById(R.id.btn_submit).isEnabled());

        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The remote is great");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("me@example.org");
        // The count is of characters: "The remote is great" has 19, out of a limit of 400.
        assertEquals("19/400", ((TextView) feedback.findViewById(R.id.tv_feedback_word_count)).getText().toString());
        assertTrue(feedback.findViewById(R.id.btn_submit).isEnabled());
        click(feedback.findViewById(R.id.btn_submit));

        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The first Bugtags log entry carries the content and the contact as JSON.
        assertEquals("feedback: {\"content\":\"The remote is great\", \"contact\":{\"plain\":\"me@example.org\"}}",
                ShadowLog.getLogsForTag("Bugtags").get(0).msg);
        // After the send the form is cleared: the count reads 0/400 and submit is disabled again.
        assertEquals("0/400", ((TextView) feedback.findViewById(R.id.tv_feedback_word_count)).getText().toString());
        assertFalse(feedback.findViewById(R.id.btn_submit).isEnabled());
    }

    /** A tap, and the main thread run after it (ButterKnife takes the next tap only then). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
