/*
 * Walks the feedback form through its validation, then checks the mail it sends. It checks the
 * email error for an empty and a badly formed address, and the message error appearing and
 * clearing as the text changes, with no activity started while the form is invalid. Once the form
 * is valid, OK opens a chooser wrapping a mail intent to AppUtils.supportEmail, whose body lists
 * the name, email and message.
 */
package com.evravel.movieapp.others;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.main.ActivityHome;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    @Test
    public void badFieldsShowTheirErrorsAndAValidFormOpensTheMailChooser() {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.textView_Feedback).performClick();
        ActivityFeedback feedback = AppRun.follow(home, ActivityFeedback.class);
        TextInputLayout email = (TextInputLayout) feedback.findViewById(R.id.inputLayoutEmail);
        TextInputLayout message = (TextInputLayout) feedback.findViewById(R.id.inputLayoutMessage);

        // With every field empty, the email error is the one checked here; the message error is
        // checked only once the email is valid.
        feedback.findViewById(R.id.btnOK).performClick();
        assertEquals("Enter a valid email address", String.valueOf(email.getError()));
        // An address with no dot after the @ is still rejected, and the error is read straight
        // after typing, with no click.
        type(feedback, R.id.etEmail, "fan@moviehub");
        assertEquals("Enter a valid email address", String.valueOf(email.getError()));
        type(feedback, R.id.etEmail, "fan@moviehub.example");
        assertNull(email.getError());
        feedback.findViewById(R.id.btnOK).performClick();
        assertEquals("Enter your message", String.valueOf(message.getError()));
        type(feedback, R.id.etMessage, "Great songs");
        assertNull(message.getError());
        // Clearing the message brings its error back without pressing OK.
        type(feedback, R.id.etMessage, "");
        assertEquals("Enter your message", String.valueOf(message.getError()));
        // No activity has started so far, since each OK press came while a field was invalid.
        assertNull(shadowOf(feedback).getNextStartedActivity());

        type(feedback, R.id.etName, "Ravi");
        type(feedback, R.id.etMessage, "Great songs");
        feedback.findViewById(R.id.btnOK).performClick();
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals("Send feedback via:", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {AppUtils.supportEmail}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The body starts with " \n ", and each labelled field follows " \n ".
        assertEquals(" \n Name: Ravi \n Email: fan@moviehub.example \n Message: Great songs", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Sets a field's text by id; the error checks above run straight after it.
     */
    private static void type(ActivityFeedback feedback, int id, String text) {
        ((EditText) feedback.findViewById(id)).setText(text);
    }
}
