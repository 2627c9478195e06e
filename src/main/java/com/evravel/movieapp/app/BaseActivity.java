package com.evravel.movieapp.app;

import android.support.v7.app.AppCompatActivity;

import com.evravel.movieapp.commutility.analytics.AnalyticsManager;

/**
 * Every screen extends this: each one's start and stop begin and end its analytics session.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.logEvent(this, AnalyticsManager.EventType.START_SESSION);
    }

    @Override
    protected void onStop() {
        AnalyticsManager.logEvent(this, AnalyticsManager.EventType.END_SESSION);
        super.onStop();
    }
}
