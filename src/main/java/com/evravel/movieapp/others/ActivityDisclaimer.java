/*
 * Shows four disclaimer strings from resources in TextViewEx views under a toolbar whose title is
 * a bold custom-font span. A StartAppAd is bound to the activity: it is created with the instance,
 * and onResume, onPause and onBackPressed are forwarded to it. Leaving through the toolbar's up
 * arrow shows an ad, starts loading the next one, then finishes.
 */
package com.evravel.movieapp.others;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.TextViewEx;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

@SuppressLint("NewApi")
public class ActivityDisclaimer extends BaseActivity {

    TextViewEx disclaimerText1,disclaimerText2,disclaimerText3,disclaimerText4;
    private Toolbar toolbar;
    Context context = null;
    ActivityDisclaimer self;
    /**
     * Built in a field initializer, so it exists before onCreate and is tied to this activity for
     * its whole life.
     */
    StartAppAd ad = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // self and context are set before super.onCreate; getBaseContext is available by then
        // because the base context is attached before onCreate runs.
        self = this;
        context = self.getBaseContext();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);

        SpannableString spannableString = new SpannableString("Disclaimer");
        // The span runs from 0 to the string's length, so all ten characters of "Disclaimer" get
        // the bold font.
        spannableString.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so these calls
        // must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(spannableString);

        disclaimerText1 = (TextViewEx)findViewById(R.id.textview_disclaimer1);
        disclaimerText2 = (TextViewEx)findViewById(R.id.textview_disclaimer2);
        disclaimerText3 = (TextViewEx)findViewById(R.id.textview_disclaimer3);
        disclaimerText4 = (TextViewEx)findViewById(R.id.textview_disclaimer4);

        String disc1 = getResources().getString(R.string.disclaimer1);
        String disc2 = getResources().getString(R.string.disclaimer2);
        String disc3 = getResources().getString(R.string.disclaimer3);
        String disc4 = getResources().getString(R.string.disclaimer4);

        // A bottom padding of 30 pixels on each view spaces the paragraphs apart.
        disclaimerText1.setPadding(0, 0, 0, 30);
        disclaimerText2.setPadding(0, 0, 0, 30);
        disclaimerText3.setPadding(0, 0, 0, 30);
        disclaimerText4.setPadding(0, 0, 0, 30);

        // Each string goes through TextViewEx's two-argument setText with true, the same way the
        // movie info storyline is set.
        disclaimerText1.setText(disc1, true);
        disclaimerText2.setText(disc2, true);
        disclaimerText3.setText(disc3, true);
        disclaimerText4.setText(disc4, true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                // The ad is shown before loadAd requests the next one, and both run before finish
                // closes the screen.
                ad.showAd();
                ad.loadAd();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super so the ad follows the activity's own resume and pause.
        ad.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        ad.onPause();
    }

    @Override
    public void onBackPressed() {
        // The ad sees the back press before super.onBackPressed finishes the activity.
        ad.onBackPressed();
        super.onBackPressed();
    }
}
