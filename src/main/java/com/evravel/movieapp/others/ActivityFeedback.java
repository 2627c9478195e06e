/*
 * Collects a name, email and message, checks the email and message, and then hands the text to an
 * email app through a chooser. It does not send anything itself. A FieldTextWatcher on each of the
 * two checked fields calls the same validateEmail or validateMessage that submitFeedback uses.
 * Each of those sets or clears the error on its TextInputLayout and moves focus to a field that
 * fails. The name field has no watcher and no check, so it may be empty.
 */
package com.evravel.movieapp.others;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.k24movie.msdhonitheuntoldstory.R;

public class ActivityFeedback extends BaseActivity
{

    private EditText nameEditText;
    private EditText emailEditText;
    private EditText messageEditText;
    private Button submitButton;
    private TextInputLayout nameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout messageLayout;
    ActivityFeedback self;

    private Toolbar toolbar;
    private static Bundle savedBundle = null;
    final static String TAG = ActivityFeedback.class.getSimpleName();

    Context context = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        self = this;
        context = self.getBaseContext();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Feedback");

        nameEditText = (EditText)findViewById(R.id.etName);
        emailEditText = (EditText)findViewById(R.id.etEmail);
        messageEditText = (EditText)findViewById(R.id.etMessage);
        submitButton = (Button)findViewById(R.id.btnOK);
        nameLayout = (TextInputLayout)findViewById(R.id.inputLayoutName);
        emailLayout = (TextInputLayout)findViewById(R.id.inputLayoutEmail);
        messageLayout = (TextInputLayout)findViewById(R.id.inputLayoutMessage);
        // Only email and message are watched; the name field is never validated.
        emailEditText.addTextChangedListener(new FieldTextWatcher(emailEditText));
        messageEditText.addTextChangedListener(new FieldTextWatcher(messageEditText));


        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                submitFeedback();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void submitFeedback()
    {
        // The || short-circuits, so the email is checked first. If it fails, validateMessage is
        // not run, its error is not refreshed and focus stays on the email field.
        if ((!validateEmail())  || (!validateMessage()))
        {
            return;
        }
        else
        {
            Toast.makeText(self, "Submitting feedback...", Toast.LENGTH_LONG).show();

            String sendMessageText = " \n Name: " + nameEditText.getText().toString() + " \n Email: " + emailEditText.getText().toString() + " \n Message: " + messageEditText.getText().toString();
            Intent i = new Intent(Intent.ACTION_SEND);
            String myEmail = AppUtils.supportEmail;
            // EXTRA_EMAIL expects an array of recipients, here the single support address.
            i.putExtra(Intent.EXTRA_EMAIL, new String[] { myEmail });
            i.putExtra(Intent.EXTRA_SUBJECT, "Feedback From App User |  " + AppUtils.appDisplayName);
            i.putExtra(Intent.EXTRA_TEXT,sendMessageText);
            // The message/rfc822 type steers the chooser toward email-capable apps.
            i.setType("message/rfc822");
            // createChooser makes the user pick an app each time instead of using a default.
            startActivity(Intent.createChooser(i , "Send feedback via:"));
        }
    }

    private static  boolean isValidEmail(String email)
    {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocusOn(View view)
    {
        // The keyboard is forced visible only if the view actually took focus; requestFocus
        // returns false for a view that cannot.
        if (view.requestFocus())
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    private boolean validateMessage()
    {
        // Trimming makes a message of only spaces or newlines count as empty.
        if (messageEditText.getText().toString().trim().isEmpty())
        {
            messageLayout.setError(getString(R.string.err_msg_enter_message));
            requestFocusOn(messageEditText);
            return false;
        }
        else
        {
            // Disabling the error clears a message left by an earlier failed check and removes its
            // space under the field.
            messageLayout.setErrorEnabled(false);
        }
        return true;
    }


    private boolean validateEmail() {
        String email = emailEditText.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email))
        {
            emailLayout.setError(getString(R.string.err_msg_enter_email));
            requestFocusOn(emailEditText);
            return false;
        }
        else
        {
            emailLayout.setErrorEnabled(false);
        }


        return true;
    }

    /**
     * Ties one field to its validator; which validator runs depends on the id of the view passed
     * in.
     */
    private class FieldTextWatcher implements TextWatcher {

        private View view;

        private FieldTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every edit, so an error appears as soon as the text becomes invalid, for
            // example when the last character is deleted. Views with other ids do nothing.
            switch (view.getId()) {

                case R.id.etEmail:
                    validateEmail();
                    break;

                case R.id.etMessage:
                    validateMessage();
                    break;
            }
        }
    }
}
