/*
 * Checks, through the log lines the two analytics agents write, that one tapped event reaches each
 * agent exactly once and that starting and stopping a screen opens and ends sessions. From the
 * home screen it taps the share icon and the first video tile, then waits for the matching Flurry
 * and Google Analytics lines. It then builds a disclaimer screen, stops it and starts it again,
 * counting "init " lines against a baseline. Finally it checks that the share event was not
 * duplicated.
 */
package com.evravel.movieapp.commutility;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;

import com.evravel.movieapp.AppRun;
import com.evravel.movieapp.main.ActivityHome;
import com.evravel.movieapp.others.ActivityDisclaimer;
import com.k24movie.msdhonitheuntoldstory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void screensOpenAndCloseSessionsAndEventsReachBothAgentsOnce() {
        ActivityHome home = AppRun.startOnline();
        home.findViewById(R.id.linearLayout_shar).performClick();
        ((LinearLayout) home.findViewById(R.id.linearLayout_video_gallery_list)).getChildAt(0).performClick();
        waitFor(1, "FlurryAgent", "logEvent Tapped Share Button {Source=Home Page Top Icon}");
        waitFor(1, "GoogleAnalytics", "action=Tapped Share Button", "label=Home Page Top Icon");
        waitFor(1, "FlurryAgent", "logEvent Entered Youtube Player {Source=Video Gallery Horizontal} timed=true");
        waitFor(1, "GoogleAnalytics", "action=Entered Youtube Player", "label=Video Gallery Horizontal");

        // Earlier screens in this run have already logged inits, so the session checks below count
        // up from this baseline.
        int started = count("FlurryAgent", "init ");
        ActivityController<ActivityDisclaimer> screen = Robolectric.buildActivity(ActivityDisclaimer.class).setup();
        waitFor(started + 1, "FlurryAgent", "init ");
        // Pausing before stopping keeps the real lifecycle order.
        screen.pause().stop();
        waitFor(1, "FlurryAgent", "onEndSession ActivityDisclaimer");
        screen.start();
        waitFor(started + 2, "FlurryAgent", "init ");
        // Everything logged before the stop is delivered: each agent got the event once.
        assertEquals(1, count("FlurryAgent", "Tapped Share Button"));
        assertEquals(1, count("GoogleAnalytics", "Tapped Share Button"));
    }

    /**
     * Waits for an exact count: a count that goes past the expected number does not match, so the
     * wait runs on until waitUntil times out.
     */
    private static void waitFor(final int times, final String tag, final String... parts) {
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(tag, parts) == times;
            }
        });
    }

    /** How many logs under {@code tag} hold all of {@code parts}; the agents log on their own thread. */
    public static int count(String tag, String... parts) {
        // With parts "action=Tapped Share Button" and "label=Home Page Top Icon", a line counts
        // only if it holds both; with no parts, every line under the tag counts.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String part : parts) {
                // The non-short-circuit &= checks every part, and any single miss leaves the line
                // uncounted.
                all &= item.msg.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }
}
