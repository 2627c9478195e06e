/*
 * Stand-in for Google Analytics (an analytics service, not served by any registry here), under the
 * real API's names. It sends nothing: its trackers log what they are given.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private GoogleAnalytics() {
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
