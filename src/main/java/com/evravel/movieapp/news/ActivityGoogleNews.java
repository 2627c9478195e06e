/*
 * Shows a fixed news search page in a WebView, with a custom-font toolbar title, a share action
 * and a StartApp interstitial ad. Back and up step through the WebView's history first. Both do
 * this by posting message 1 to a main-thread Handler, which calls goBack. Once there is no
 * history, up shows an ad, preloads the next one and finishes. System back falls through to
 * onBackPressed, which informs the ad before closing. Resume, pause and back are forwarded to the
 * ad object.
 */
package com.evravel.movieapp.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evravel.movieapp.app.BaseActivity;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.commutility.CustomFontSpan;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

/**
 * WebView Activity To open latest news in webview
 */
public class ActivityGoogleNews extends BaseActivity {
    static final String TAG = ActivityGoogleNews.class.getSimpleName();
    private WebView webView;
    ProgressBar progressBar;
    private Toolbar toolbar;
    ActivityGoogleNews activity;
    /**
     * Created at field initialisation with this activity as context. Its lifecycle hooks are
     * called from onResume, onPause and onBackPressed below.
     */
    StartAppAd startAppAd = new StartAppAd(this);
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    goBack();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so it is ready as the context for CustomFontSpan below.
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_google_news);

        SpannableString s = new SpannableString("Latest News On " + AppUtils.movieTitle);
        // The span covers the whole title. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // end unstyled.
        s.setSpan(new CustomFontSpan(activity, AppUtils.boldFontFile), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(s);

        webView = (WebView) findViewById(R.id.webViewGoogleNews);
        progressBar = (ProgressBar) findViewById(R.id.progressBarGoogleNews);
        // Shown once here and hidden by onPageFinished. Nothing shows it again, so later link
        // loads run without the bar.
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                // Loading the URL here and returning true keeps every link inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
                progressBar.setVisibility(View.INVISIBLE);
            }

            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);
            }
        });
        // A fixed search URL, so the page content does not depend on any intent data.
        webView.loadUrl("https://www.google.co.in/#q=MS+Dhoni+The+Untold+Story&tbm=nws");
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Back is consumed only while the WebView has history. Otherwise false lets
                // onBackPressed show the ad and close. onKey is called for both key-down and
                // key-up of one press: only the key-down steps back, the key-up is consumed too.
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN)
                        handler.sendEmptyMessage(1);
                    handled = true;
                }
                return handled;
            }
        });

    }

    /**
     * Called only from the handler, and every sender checks canGoBack first.
     */
    private void goBack() {
        webView.goBack();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_only, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The key listener only sees back while the WebView has focus. Up mirrors it: step
            // back while history exists, otherwise show the ad, preload the next one with loadAd
            // and finish.
            case android.R.id.home:
                if (webView.canGoBack()) {
                    handler.sendEmptyMessage(1);
                } else {
                    startAppAd.showAd();
                    startAppAd.loadAd();
                    finish();
                }
                result = true;
                break;
            case R.id.action_share:
                // Shares plain text built from AppUtils.movieTitle and AppUtils.movieInfoText; the
                // chooser lets the user pick the target app.
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Update With Latest News On " +
                        AppUtils.movieTitle +
                        " Movie  @ MovieFan.example \n \n " +
                        AppUtils.movieInfoText);
                share.putExtra(Intent.EXTRA_SUBJECT, "Update With Latest News On " +
                        AppUtils.movieTitle +
                        " Movie  @ MovieFan.example \n ");
                startActivity(Intent.createChooser(share, "Share Via"));
                result = true;
                break;
            default:
                // Items other than home and share, such as system ones, go to the base class.
                result = super.onOptionsItemSelected(item);
        }

        return result;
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
        // The ad is told first, then super.onBackPressed finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
