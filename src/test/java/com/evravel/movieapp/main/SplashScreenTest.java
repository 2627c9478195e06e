/*
 * Launches the splash screen with no active network and checks that it shows the offline toast,
 * then starts the home screen no sooner than about three seconds later. The start time is taken
 * before the activity is built, so the elapsed check covers the whole splash delay.
 */
package com.evravel.movieapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void offlineStartShowsItsToastAndOpensHomeAfterThreeSeconds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long start = System.currentTimeMillis();

        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();

        assertEquals("Please enable your network connection to get latest updates ...!", ShadowToast.getTextOfLatestToast());
        Intent home = null;
        // Polls every 100 ms for up to six seconds, twice the expected delay, so a home screen
        // that never starts fails the assertion below instead of looping forever.
        while (home == null && System.currentTimeMillis() - start < 6000) {
            Thread.sleep(100);
            home = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull(home);
        assertEquals(ActivityHome.class.getName(), home.getComponent().getClassName());
        // The lower bound sits 100 ms under three seconds, one polling step.
        assertEquals(true, System.currentTimeMillis() - start >= 2900);
    }
}
