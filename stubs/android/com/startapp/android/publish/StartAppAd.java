/*
 * Stand-in for the StartApp ad SDK (an ad service, not served by any registry here). It shows no
 * ad: it only logs each call the app's screens make, so that their calls to it do not break them.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    private static final String TAG = "StartAppAd";
    private final String screen;

    public StartAppAd(Context context) {
        screen = context.getClass().getSimpleName();
    }

    public void showAd() {
        Log.i(TAG, "showAd " + screen);
    }

    public void loadAd() {
        Log.i(TAG, "loadAd " + screen);
    }

    public void onResume() {
        Log.i(TAG, "onResume " + screen);
    }

    public void onPause() {
        Log.i(TAG, "onPause " + screen);
    }

    public void onBackPressed() {
        Log.i(TAG, "onBackPressed " + screen);
    }
}
