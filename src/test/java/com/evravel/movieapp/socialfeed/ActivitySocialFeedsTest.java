/*
 * Opens the social feeds screen from home and checks its title and that the Twitter search URL
 * loads first. It then taps Instagram, Google+ and Flickr in turn, checks each URL, and pushes
 * every page into the web view's history. After waiting until both analytics logs record the
 * Flickr view once, it presses Back through the history until the screen finishes.
 */
package com.evravel.movieapp.socialfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.commutility.AnalyticsTest;
import com.evravel.movieapp.commutility.AppUtils;
import com.evravel.movieapp.main.ActivityHome;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ActivitySocialFeedsTest {

    @Test
    public void eachChoiceLoadsItsFeedAndBackStepsThroughTheHistory() {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.linearLayout_feed).performClick();
        ActivitySocialFeeds feeds = AppRun.follow(home, ActivitySocialFeeds.class);
        assertEquals("Social Feeds - " + AppUtils.movieTitle, feeds.getSupportActionBar().getTitle().toString());
        WebView webView = (WebView) feeds.findViewById(R.id.webView_social_feed);
        assertEquals(AppUtils.twitterSearchUrl, shadowOf(webView).getLastLoadedUrl());
        // Robolectric's web view keeps a history only of the pages it is told were visited.
        shadowOf(webView).pushEntryToHistory(AppUtils.twitterSearchUrl);

        // choices and urls pair by index.
        int[] choices = {R.id.textView_instagram, R.id.textView_google_plus, R.id.textView_flickr};
        String[] urls = {AppUtils.instagramUrl, AppUtils.googlePlusSearchUrl, AppUtils.flickrSearchUrl};
        for (int i = 0; i < choices.length; i++) {
            feeds.findViewById(choices[i]).performClick();
            assertEquals(urls[i], shadowOf(webView).getLastLoadedUrl());
            // After the loop the history holds four pages: Twitter, Instagram, Google+ and Flickr.
            shadowOf(webView).pushEntryToHistory(urls[i]);
        }
        // AnalyticsTest.count reads the log lines that both analytics classes write. The Flurry
        // line matches logEvent with a parameter map and timed=true, and each count must be
        // exactly one.
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AnalyticsTest.count("FlurryAgent", "logEvent Viewed Social Feed {Source=Flickr} timed=true") == 1
                        && AnalyticsTest.count("GoogleAnalytics", "action=Viewed Social Feed", "label=Flickr") == 1;
            }
        });

        // The first Back moves from Flickr to Google+ and leaves the screen open.
        feeds.onBackPressed();
        assertFalse(feeds.isFinishing());
        assertEquals(AppUtils.googlePlusSearchUrl, webView.getUrl());
        // The second and third presses reach Instagram, then Twitter; the fourth has no history
        // left and finishes the screen.
        feeds.onBackPressed();
        feeds.onBackPressed();
        feeds.onBackPressed();
        assertTrue(feeds.isFinishing());
    }
}
