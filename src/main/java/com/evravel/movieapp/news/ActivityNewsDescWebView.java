/*
 * Opens one news item's URL in a WebView. The item is picked by the "newsPtr" index from the
 * "newsLine" list in the intent, and its HTML-stripped title becomes the custom-font toolbar
 * title. That same index drives the title, the loaded URL and the share text. Back and up step
 * through WebView history through a main-thread Handler message 1. Without history, up shows an
 * ad, preloads the next one and finishes, while system back goes through onBackPressed. Lifecycle
 * events are forwarded to the ad object.
 */
package com.evravel.movieapp.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Html;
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
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;
import com.evravel.movieapp.model.NewsLine;
import com.k24movie.msdhonitheuntoldstory.R;
import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;

/**
 * WebView Activity To open news in webview
 */
public class ActivityNewsDescWebView extends BaseActivity {
    static final String TAG = ActivityNewsDescWebView.class.getSimpleName();
    private WebView webView;
    ProgressBar progressBar;
    ActivityNewsDescWebView activity;
    /**
     * Replaced in onCreate by the list from the intent extras.
     */
    ArrayList<NewsLine> newsList = new ArrayList<NewsLine>();
    private Toolbar toolbar;
    /**
     * Read from "newsPtr" and used for the title, URL and share text. It must lie within
     * newsList's bounds, or ArrayList.get throws IndexOutOfBoundsException.
     */
    int newsIndex;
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
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_desc_webview);

        // Callers must supply extras. getExtras returns null when there are none, and getInt
        // returns 0 if "newsPtr" is missing.
        Bundle intentData = getIntent().getExtras();
        newsList = intentData.getParcelableArrayList("newsLine");
        newsIndex = intentData.getInt("newsPtr");
        // Html.fromHtml turns the title's tags and entities into plain text before the font span
        // is applied across its full length.
        SpannableString s = new SpannableString(Html.fromHtml(newsList.get(newsIndex).getTitle()).toString());
        s.setSpan(new CustomFontSpan(activity, AppUtils.boldFontFile), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(s);

        webView = (WebView) findViewById(R.id.webView_news_desc);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_news_desc);
        // Hidden by onPageFinished and never shown again, so later link loads show no bar.
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i(TAG, "Processing webview url click...");
                // Loading here and returning true keeps followed links inside this WebView.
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
        // Concatenating with "" makes a null URL into the string "null", which is then loaded as
        // is.
        webView.loadUrl("" + newsList.get(newsIndex).getUrl());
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
     * Reached only through the handler, after a canGoBack check.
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
            case android.R.id.home:
                // Mirrors the back key: step back while history exists. Otherwise show the ad,
                // preload the next with loadAd and finish.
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
                AnalyticsManager.logEvent(this, AnalyticsManager.EventType.TAPPED_SHARE_BUTTON,
                        getString(R.string.flurry_tapped_share_button_via_news_description));
                // The share always describes the item opened from the intent, even after the user
                // has followed links inside the WebView.
                String title = Html.fromHtml(newsList.get(newsIndex).getTitle()).toString();
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, title + "\n\n Stay update with latest news about " + AppUtils.movieTitle +
                        "   @ www.moviefan.example \n \n " + AppUtils.movieInfoText);
                share.putExtra(Intent.EXTRA_SUBJECT, title + " | Stay update with latest news about " + AppUtils.movieTitle +
                        " @ www.moviefan.example \n ");
                startActivity(Intent.createChooser(share, "Share Via"));
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the ad object after the activity's own resume.
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public void onBackPressed() {
        // The ad is informed first, then super.onBackPressed finishes the activity.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }
}
