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
        waitFor("FlurryAgent", "logEvent Tapped Share Button {Source=Home Page Top Icon}", 1);
        waitFor("GoogleAnalytics", "action=Tapped Share Button", "label=Home Page Top Icon", 1);
        waitFor("FlurryAgent", "logEvent Entered Youtube Player {Source=Video Gallery Horizontal} timed=true", 1);
        waitFor("GoogleAnalytics", "action=Entered Youtube Player", "label=Video Gallery Horizontal", 1);

        int started = count("FlurryAgent", "init ");
        ActivityController<ActivityDisclaimer> screen = Robolectric.buildActivity(ActivityDisclaimer.class).setup();
        waitFor("FlurryAgent", "init ", started + 1);
        screen.pause().stop();
        waitFor("FlurryAgent", "onEndSession ActivityDisclaimer", 1);
        screen.start();
        waitFor("FlurryAgent", "init ", started + 2);
        // The worker has delivered everything logged before the stop: each event reached each agent once.
        assertEquals(1, count("FlurryAgent", "Tapped Share Button"));
        assertEquals(1, count("GoogleAnalytics", "Tapped Share Button"));
    }

    private static void waitFor(final String tag, final String part, final String other, final int times) {
        AppRun.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count(tag, part, other) == times;
            }
        });
    }

    private static void waitFor(String tag, String part, int times) {
        waitFor(tag, part, part, times);
    }

    private static int count(String tag, String... parts) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            boolean all = true;
            for (String part : parts) {
                all &= item.msg.contains(part);
            }
            count += all ? 1 : 0;
        }
        return count;
    }
}
