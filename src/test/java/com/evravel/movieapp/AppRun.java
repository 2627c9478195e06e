package com.evravel.movieapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evravel.movieapp.main.ActivityHome;
import com.evravel.movieapp.main.SplashScreen;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Test helper: runs the app as its launcher does, against the stand-in server, and follows the
 * screens that it opens.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the app online: SplashScreen syncs the stand-in server's movie, then home opens. */
    public static ActivityHome startOnline() {
        return follow(launch(), ActivityHome.class);
    }

    public static SplashScreen launch() {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
    }

    /** Builds the screen that {@code from} started last, from the intent it started it with. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next intent that {@code from} starts, waiting for the network and the main looper. */
    public static Intent nextStarted(final Activity from) {
        final Intent[] started = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(from).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        assertTrue("timed out", false);
    }
}
