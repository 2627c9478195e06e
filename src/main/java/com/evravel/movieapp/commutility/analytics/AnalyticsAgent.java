/*
 * Contract that each analytics backend implements to receive session starts, session ends and user
 * events.
 */
package com.evravel.movieapp.commutility.analytics;

import android.content.Context;

public interface AnalyticsAgent {

    void startSession(Context context);

    void logUserEvent(Context context, AnalyticsManager.EventType eventType, Object... arguments);

    void endSession(Context context);
}
