/*
 * Sends analytics to Flurry through the static FlurryAgent API. startSession initializes Flurry
 * once per context and records the context in a list so repeated starts are skipped. endSession
 * ends the Flurry session and forgets the context, so the next start initializes again.
 * logUserEvent maps each event type to a string resource name and logs it as a plain event, a
 * timed event, or an event with one source parameter taken from the first argument. Names come
 * from resolveString, which falls back to the numeric resource id when the string is missing.
 */
package com.evravel.movieapp.commutility.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.evravel.movieapp.commutility.AppUtils;
import com.k24movie.msdhonitheuntoldstory.R;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FlurryAnalyticsAgent implements AnalyticsAgent {

    private static final String TAG = FlurryAnalyticsAgent.class.getSimpleName();

    // Contexts for which Flurry has already been initialized
    private CopyOnWriteArrayList<Context> contexts = new CopyOnWriteArrayList<>();


    /**
     * Initializes at most once per context until endSession removes it; a failed start leaves the
     * context unrecorded, so the next start retries.
     */
    @Override
    public void startSession(Context context) {
        try {
            initializeFlurry(context, AppUtils.apiKey);
        } catch (Exception e) {
            Log.w(TAG + " startSession() exception caught: " + e.getMessage(), "");
        }
    }

    /**
     * The session is ended before the context is dropped; if stopping throws, the context stays
     * recorded and a later startSession skips initialization for it.
     */
    @Override
    public void endSession(Context context) {
        try {
            stopFlurrySession(context);
            contexts.remove(context);
        } catch (Exception e) {
            Log.w(TAG + " endSession() exception caught: " + e.getMessage(), "");
        }
    }

    /**
     * All ENTERED and VIEWED events except ENTERED_WEBSITE, plus the help-us, more-apps and
     * song-download taps, are logged as timed events; the rest are plain events. Any failure, such
     * as a non-String first argument or a null arguments array, is caught as Throwable and logged,
     * dropping only this event.
     */
    @Override
    public void logUserEvent(Context context, AnalyticsManager.EventType eventType, Object... arguments) {
        try{
            Log.d(TAG + "  logUserEvent() eventType: " + eventType, "");
            // A fresh map for each call; the cases with a source put exactly one entry in it,
            // keyed by the flurry_source string.
            HashMap<String, String> flurryParams = new HashMap<>();
            switch (eventType){
                case ENTERED_MOVIE_INFO:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_movie_info), true);
                    break;
                case ENTERED_LYRICS_LIST:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_lyrics_list), true);
                    break;
                case ENTERED_LYRICS_DESCRIPTION:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_lyrics_description), true);
                    break;
                case TAPPED_LYRICS_DOWNLOAD_BUTTON:
                    logFlurryEvent(resolveString(context, R.string.flurry_tapped_lyrics_download_button));
                    break;
                case ENTERED_NEWS_LIST:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_news_list), true);
                    break;
                case ENTERED_NEWS_DESCRIPTION:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_news_description), true);
                    break;
                case TAPPED_HELP_US:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_tapped_help_us), true);
                    break;
                case TAPPED_MORE_APP:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_tapped_more_apps), true);
                    break;
                case ENTERED_GALLERY_PICTURE_GRID:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_gallery_picture_grid), true);
                    break;
                case ENTERED_PICTURE_VIEW:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_picture_view), true);
                    break;
                case TAPPED_IMG_SET_AS_BUTTON:
                    logFlurryEvent(resolveString(context, R.string.flurry_tapped_img_set_as_button));
                    break;
                case TAPPED_IMG_DOWNLOAD_BUTTON:
                    logFlurryEvent(resolveString(context, R.string.flurry_tapped_img_download_button));
                    break;
                case ENTERED_SOCIAL_FEED:
                    // The source is the first argument cast to String, or empty when none was
                    // passed; for example, logEvent(ctx, ENTERED_SOCIAL_FEED, "x") yields one
                    // parameter whose value is x.
                    String site = arguments.length > 0 ? (String) arguments[0] : "";
                    flurryParams.put(resolveString(context, R.string.flurry_source), site);
                    logFlurryTimedEventWithParams(resolveString(context, R.string.flurry_entered_social_feed), flurryParams, true);
                    break;
                case VIEWED_SOCIAL_FEED:
                    String site1 = arguments.length > 0 ? (String) arguments[0] : "";
                    flurryParams.put(resolveString(context, R.string.flurry_source), site1);
                    logFlurryTimedEventWithParams(resolveString(context, R.string.flurry_viewed_social_feed), flurryParams, true);
                    break;
                // Same source parameter as the social feed cases, but logged as a plain, untimed
                // event.
                case ENTERED_WEBSITE:
                    String site2 = arguments.length > 0 ? (String) arguments[0] : "";
                    flurryParams.put(resolveString(context, R.string.flurry_source), site2);
                    logFlurryEventWithParams(resolveString(context, R.string.flurry_entered_website), flurryParams);
                    break;
                case TAPPED_SHARE_BUTTON:
                    String site3 = arguments.length > 0 ? (String) arguments[0] : "";
                    flurryParams.put(resolveString(context, R.string.flurry_source), site3);
                    logFlurryEventWithParams(resolveString(context, R.string.flurry_tapped_share_button), flurryParams);
                    break;
                case ENTERED_VIDEO_GALLERY_LIST:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_video_gallery_list), true);
                    break;
                case ENTERED_VIDEO_SONG_LIST:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_video_song_list), true);
                    break;
                case ENTERED_MORE_ON_YOUTUBE_LIST:
                    logFlurryTimedEvent(resolveString(context, R.string.flurry_entered_more_on_youtube), true);
                    break;
                case ENTERED_YOUTUBE_PLAYER:
                    String site4 = arguments.length > 0 ? (String) arguments[0] : "";
                    flurryParams.put(resolveString(context, R.string.flurry_source), site4);
                    logFlurryTimedEventWithParams(resolveString(context, R.string.flurry_entered_youtube_player), flurryParams, true);
                    break;
                case ENTERED_MUSIC_PLAYER:
                    String site5 = arguments.length > 0 ? (String) arguments[0] : "";
                    flurryParams.put(resolveString(context, R.string.flurry_source), site5);
                    logFlurryTimedEventWithParams(resolveString(context, R.string.flurry_entered_music_player), flurryParams, true);
                    break;
                case TAPPED_SONG_DOWNLOAD_BUTTON:
                    String site6 = arguments.length > 0 ? (String) arguments[0] : "";
                    flurryParams.put(resolveString(context, R.string.flurry_source), site6);
                    logFlurryTimedEventWithParams(resolveString(context, R.string.flurry_tapped_song_download_button), flurryParams, true);
                    break;
                case TAPPED_SEARCH_ACTION_MENU:
                    String site7 = arguments.length > 0 ? (String) arguments[0] : "";
                    flurryParams.put(resolveString(context, R.string.flurry_source), site7);
                    logFlurryEventWithParams(resolveString(context, R.string.flurry_tapped_search_action_menu), flurryParams);
                    break;
                // START_SESSION and END_SESSION land here if passed directly; the manager routes
                // them to startSession and endSession instead.
                default:
                    break;
            }
        } catch (Throwable ex){
            Log.w(TAG + " logUserEvent() exception caught: " + ex.getMessage(), "");
            ex.printStackTrace();
        }
    }

    /**
     * Returns true when Flurry is already set up for the context or setup succeeds, and false if
     * setup throws.
     */
    private boolean initializeFlurry(Context context, String apiKey){
        boolean result = false;
        try{
            // The context is recorded only after setup and the user id succeed, so a failure
            // leaves it absent and the next start tries again.
            if(!contexts.contains(context)) {
                setupFlurry(context, apiKey);
                setFlurryUserId(AppUtils.appPackageName);
                contexts.add(context);
                Log.v(TAG + " initialize() initializing : FlurryAnalytics agent", "");
            }
            result = true;
        } catch (Exception ex){
            Log.w(TAG + " initialize() exception caught: " + ex.getMessage(), "");
        }
        return result;
    }

    private void setupFlurry(Context context, String flurryApiKey){
        Log.i(TAG + " logFlurryInit()", "");
        // Flurry's own logging is turned off before init with the given key.
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(context, flurryApiKey);
        Log.i(TAG + " logFlurryInit()", "");
    }

    /**
     * A null context throws on the log line before Flurry is called, and endSession catches that.
     */
    private void stopFlurrySession(Context context) {
        Log.v(TAG + " logFlurryStopSession() stopping session: "+context.getClass().getSimpleName(), "");
        FlurryAgent.onEndSession(context);
        System.out.println("logFlurry - session - StopSession - done");
    }


    private void logFlurryEvent(String eventID) {
        Log.d(TAG, "logFlurry - eventID: " + eventID);
        FlurryAgent.logEvent(eventID);
    }

    /**
     * Passes mTimed through, so Flurry records the event as timed when it is true.
     */
    private void logFlurryTimedEvent(String eventID, boolean mTimed) {
        Log.d(TAG, "logFlurry - timed: " + mTimed + ", eventID: " + eventID);
        FlurryAgent.logEvent(eventID, mTimed);
    }

    /**
     * Writes every parameter to the debug log before sending, stopping when either enumeration
     * runs out; with the single-entry maps from logUserEvent, this logs one key and value line.
     */
    private void logFlurryEventWithParams(String eventID, HashMap<String, String> flurryParams) {
        Log.d(TAG, "logFlurry - eventID: " + eventID);
        Enumeration keyEnum = Collections.enumeration(flurryParams.keySet());
        Enumeration valEnum = Collections.enumeration(flurryParams.values());

        while (keyEnum.hasMoreElements() && valEnum.hasMoreElements()) {
            String key = (String) keyEnum.nextElement();
            String val = (String) valEnum.nextElement();
            Log.d(TAG, "logFlurry -    " + key + ": " + val);
        }
        FlurryAgent.logEvent(eventID, flurryParams);
    }

    /**
     * Same debug dump as logFlurryEventWithParams, then sends the parameters along with the timed
     * flag.
     */
    private void logFlurryTimedEventWithParams(String eventID, HashMap<String, String> flurryParams, boolean mTimed) {
        Log.d(TAG, "logFlurry - timed: " + mTimed + ", eventID: " + eventID);
        Enumeration keyEnum = Collections.enumeration(flurryParams.keySet());
        Enumeration valEnum = Collections.enumeration(flurryParams.values());
        while (keyEnum.hasMoreElements() && valEnum.hasMoreElements()) {
            String key = (String) keyEnum.nextElement();
            String val = (String) valEnum.nextElement();
            Log.d(TAG, "logFlurry -    " + key + ": " + val);
        }
        FlurryAgent.logEvent(eventID, flurryParams, mTimed);
    }

    /**
     * Sets Flurry's user id; initializeFlurry passes AppUtils.appPackageName here.
     */
    private void setFlurryUserId(String appId){
        Log.d(TAG, "logFlurry - appId: " + appId);
        FlurryAgent.setUserId(appId);
    }

    /**
     * Looks up the event name; if the id has no string resource, the decimal id is used instead,
     * so resource 42 would be logged under the name "42".
     */
    private String resolveString(Context context, int resID){
        String str;
        try {
            str = context.getString(resID);
        } catch (Resources.NotFoundException e) {
            str = Integer.toString(resID);
        }
        return str;
    }
}
