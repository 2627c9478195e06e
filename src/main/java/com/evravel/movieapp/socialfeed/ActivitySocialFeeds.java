/*
 * Shows one social feed at a time in a single JavaScript-enabled web view. Four text views each
 * pick a URL from AppUtils, and the screen opens on the Twitter one. Each pick logs a
 * VIEWED_SOCIAL_FEED event labelled with the tapped view's text. The StartAppAd instance follows
 * the activity's resume and pause and is told when the up button or a back press leaves the
 * screen, while back first steps through the web view's own history.
 */
package com.evravel.movieapp.socialfeed;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

/**
 * Shows the movie's feeds on Twitter, Instagram, Google+ and Flickr in a web view, one at a time.
 */
public class ActivitySocialFeeds extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * Built during construction with this activity, before onCreate runs; the lifecycle and
     * navigation methods below all drive this same instance.
     */
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_feeds);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar was installed as the action bar on the line before, which is what makes
        // getSupportActionBar non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        SpannableString title = new SpannableString("Social Feeds - " + AppUtils.movieTitle);
        // The bold font covers the whole title, from index 0 to its full length.
        title.setSpan(new CustomFontSpan(this, AppUtils.boldFontFile), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getSupportActionBar().setTitle(title);

        webView = (WebView) findViewById(R.id.webView_social_feed);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this web view, so back can step through them.
        webView.setWebViewClient(new WebViewClient());

        findViewById(R.id.textView_twitter).setOnClickListener(this);
        findViewById(R.id.textView_instagram).setOnClickListener(this);
        findViewById(R.id.textView_google_plus).setOnClickListener(this);
        findViewById(R.id.textView_flickr).setOnClickListener(this);
        // Calling the handler directly loads the Twitter feed first and logs it exactly as a tap
        // would.
        onClick(findViewById(R.id.textView_twitter));
    }

    @Override
    public void onClick(View view) {
        String url;
        switch (view.getId()) {
            case R.id.textView_instagram:
                url = AppUtils.instagramUrl;
                break;
            case R.id.textView_google_plus:
                url = AppUtils.googlePlusSearchUrl;
                break;
            case R.id.textView_flickr:
                url = AppUtils.flickrSearchUrl;
                break;
            // Twitter is the fallback, so the Twitter view and any unlisted view id both load the
            // Twitter search.
            default:
                url = AppUtils.twitterSearchUrl;
                break;
        }
        // The label is the tapped view's own text, so each view registered above must be a
        // TextView for this cast to hold.
        AnalyticsManager.logEvent(this, AnalyticsManager.EventType.VIEWED_SOCIAL_FEED, ((TextView) view).getText().toString());
        webView.loadUrl(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The ad is shown, then the next one is loaded, before the screen finishes.
            startAppAd.showAd();
            startAppAd.loadAd();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back walks the feed's page history first; only when no page is left to return to does
        // the ad hear of it and the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            startAppAd.onBackPressed();
            super.onBackPressed();
        }
    }
}
