/*
 * Walks the app from its launcher intent through each screen it opens, printing what each one
 * shows. Each pass builds the activity named by the current intent and then polls the main looper
 * for the next intent that activity starts. A screen that starts nothing within the wait ends the
 * walk. After each wait the screen's simple name, the text of its visible views and the latest
 * toast are printed, and toasts are reset so that each screen reports only its own.
 */
package com.evravel.movieapp.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The README's start command: starts the app from its launcher intent in its host, Robolectric,
 * with the stand-in server up, follows each screen that it opens and prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // StandInServer is started before the launcher screen is built, so the app's first
        // requests find it up.
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (intent != null) {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Cleared before polling, so the loop below stops on the first intent this screen
            // starts and the walk ends if it starts none.
            intent = null;
            // 100 tries with a 100 ms sleep each gives roughly ten seconds per screen before
            // giving up.
            for (int waited = 0; intent == null && waited < 100; waited++) {
                shadowOf(Looper.getMainLooper()).idle();
                intent = shadowOf(activity).getNextStartedActivity();
                // The real sleep lets work on other threads finish between looper runs.
                Thread.sleep(100);
            }
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            }
            ShadowToast.reset();
        }
    }

    private static void print(View view) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // The collapsing toolbar's title does not live in a child TextView, so it is printed on
        // its own.
        if (view instanceof CollapsingToolbarLayout) {
            System.out.println(((CollapsingToolbarLayout) view).getTitle());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are visited depth first in child order, so the output follows the layout's
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
