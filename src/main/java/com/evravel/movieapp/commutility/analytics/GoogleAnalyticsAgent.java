/*
 * Sends analytics to Google Analytics through a Tracker built from the R.xml.app_tracker
 * configuration. startSession creates a tracker the first time each context is seen and stores it
 * in the one shared field, so later hits go to the most recently created tracker. logUserEvent
 * reuses the Flurry string resources as action names and sends an event hit for every handled
 * type. For most screen-entry types it then sends a screen-view hit. endSession does nothing, so a
 * context stays recorded once it has been seen.
 */
package com.evravel.movieapp.commutility.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.k24movie.msdhonitheuntoldstory.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleAnalyticsAgent implements AnalyticsAgent {

    private static final String TAG = GoogleAnalyticsAgent.class.getSimpleName();

    // Contexts for which the tracker has already been created
    private CopyOnWriteArrayList<Context> contexts = new CopyOnWriteArrayList<>();
    /**
     * Written by initializeGoogleAnalytics and read by the send methods; it is null until a
     * startSession succeeds, and each new context replaces it.
     */
    Tracker tracker;


    /**
     * Creates a tracker only for a context not seen before; a failed attempt leaves the context
     * unrecorded, so the next start retries.
     */
    @Override
    public void startSession(Context context) {
        try {
            initializeGoogleAnalytics(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is undone here, so contexts are never removed and a context that was started once
     * never gets a new tracker.
     */
    @Override
    public void endSession(Context context) {
        // do nothing
    }

    /**
     * Tap events send only an event hit. Entered and viewed events send the event first and then a
     * screen view with the same name, except ENTERED_WEBSITE and ENTERED_YOUTUBE_PLAYER, which
     * send no screen view. A null tracker, a non-String first argument or any other failure is
     * caught as Throwable and logged.
     */
    @Override
    public void logUserEvent(Context context, AnalyticsManager.EventType eventType, Object... arguments) {
        try{
            Log.d(TAG + "  logUserEvent() eventType: " + eventType, "");
            switch (eventType){
                case ENTERED_MOVIE_INFO:
                    sendEvent(resolveString(context, R.string.flurry_entered_movie_info));
                    sendScreenView(resolveString(context, R.string.flurry_entered_movie_info));
                    break;
                case ENTERED_LYRICS_LIST:
                    sendEvent(resolveString(context, R.string.flurry_entered_lyrics_list));
                    sendScreenView(resolveString(context, R.string.flurry_entered_lyrics_list));
                    break;
                case ENTERED_LYRICS_DESCRIPTION:
                    sendEvent(resolveString(context, R.string.flurry_entered_lyrics_description));
                    sendScreenView(resolveString(context, R.string.flurry_entered_lyrics_description));
                    break;
                case TAPPED_LYRICS_DOWNLOAD_BUTTON:
                    sendEvent(resolveString(context, R.string.flurry_tapped_lyrics_download_button));
                    break;
                case ENTERED_NEWS_LIST:
                    sendEvent(resolveString(context, R.string.flurry_entered_news_list));
                    sendScreenView(resolveString(context, R.string.flurry_entered_news_list));
                    break;
                case ENTERED_NEWS_DESCRIPTION:
                    sendEvent(resolveString(context, R.string.flurry_entered_news_description));
                    sendScreenView(resolveString(context, R.string.flurry_entered_news_description));
                    break;
                case TAPPED_HELP_US:
                    sendEvent(resolveString(context, R.string.flurry_tapped_help_us));
                    break;
                case TAPPED_MORE_APP:
                    sendEvent(resolveString(context, R.string.flurry_tapped_more_apps));
                    break;
                case ENTERED_GALLERY_PICTURE_GRID:
                    sendEvent(resolveString(context, R.string.flurry_entered_gallery_picture_grid));
                    sendScreenView(resolveString(context, R.string.flurry_entered_gallery_picture_grid));
                    break;
                case ENTERED_PICTURE_VIEW:
                    sendEvent(resolveString(context, R.string.flurry_entered_picture_view));
                    sendScreenView(resolveString(context, R.string.flurry_entered_picture_view));
                    break;
                case TAPPED_IMG_SET_AS_BUTTON:
                    sendEvent(resolveString(context, R.string.flurry_tapped_img_set_as_button));
                    break;
                case TAPPED_IMG_DOWNLOAD_BUTTON:
                    sendEvent(resolveString(context, R.string.flurry_tapped_img_download_button));
                    break;
                case ENTERED_SOCIAL_FEED:
                    // The first argument becomes the event label, or empty when none was passed;
                    // if sending the event throws, the screen view that follows is skipped.
                    String site = arguments.length > 0 ? (String) arguments[0] : "";
                    sendEventWithValue(resolveString(context, R.string.flurry_entered_social_feed), site);
                    sendScreenView(resolveString(context, R.string.flurry_entered_social_feed));
                    break;
                case VIEWED_SOCIAL_FEED:
                    String site1 = arguments.length > 0 ? (String) arguments[0] : "";
                    sendEventWithValue(resolveString(context, R.string.flurry_viewed_social_feed), site1);
                    sendScreenView(resolveString(context, R.string.flurry_viewed_social_feed));
                    break;
                case ENTERED_WEBSITE:
                    String site2 = arguments.length > 0 ? (String) arguments[0] : "";
                    sendEventWithValue(resolveString(context, R.string.flurry_entered_website), site2);
                    break;
                case TAPPED_SHARE_BUTTON:
                    String site3 = arguments.length > 0 ? (String) arguments[0] : "";
                    sendEventWithValue(resolveString(context, R.string.flurry_tapped_share_button), site3);
                    break;
                case ENTERED_VIDEO_GALLERY_LIST:
                    sendEvent(resolveString(context, R.string.flurry_entered_video_gallery_list));
                    sendScreenView(resolveString(context, R.string.flurry_entered_video_gallery_list));
                    break;
                case ENTERED_VIDEO_SONG_LIST:
                    sendEvent(resolveString(context, R.string.flurry_entered_video_song_list));
                    sendScreenView(resolveString(context, R.string.flurry_entered_video_song_list));
                    break;
                case ENTERED_MORE_ON_YOUTUBE_LIST:
                    sendEvent(resolveString(context, R.string.flurry_entered_more_on_youtube));
                    sendScreenView(resolveString(context, R.string.flurry_entered_more_on_youtube));
                    break;
                case ENTERED_YOUTUBE_PLAYER:
                    String site4 = arguments.length > 0 ? (String) arguments[0] : "";
                    sendEventWithValue(resolveString(context, R.string.flurry_entered_youtube_player), site4);
                    break;
                case ENTERED_MUSIC_PLAYER:
                    String site5 = arguments.length > 0 ? (String) arguments[0] : "";
                    sendEventWithValue(resolveString(context, R.string.flurry_entered_music_player), site5);
                    sendScreenView(resolveString(context, R.string.flurry_entered_music_player));
                    break;
                case TAPPED_SONG_DOWNLOAD_BUTTON:
                    String site6 = arguments.length > 0 ? (String) arguments[0] : "";
                    sendEventWithValue(resolveString(context, R.string.flurry_tapped_song_download_button), site6);
                    break;
                case TAPPED_SEARCH_ACTION_MENU:
                    String site7 = arguments.length > 0 ? (String) arguments[0] : "";
                    sendEventWithValue(resolveString(context, R.string.flurry_tapped_search_action_menu), site7);
                    break;
                // START_SESSION and END_SESSION land here if passed directly; the manager sends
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
     * Returns true when a tracker already exists for the context or creation succeeds, and false
     * if creation throws.
     */
    private boolean initializeGoogleAnalytics(Context context){
        boolean result = false;
        try{
            if(!contexts.contains(context)) {
                // Each new context gets its own tracker, which replaces the previous one in the
                // shared field for all later hits.
                tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
                // Recorded only after the tracker is built, so a failed build is retried on the
                // next startSession.
                contexts.add(context);
                Log.v(TAG + " initialize() initializing : GoogleAnalytics agent", "");
            }
            result = true;
        } catch (Exception ex){
            Log.w(TAG + " initialize() exception caught: " + ex.getMessage(), "");
        }
        return result;
    }

    /**
     * Sends an event hit with the action and with the value as its label; before any tracker
     * exists this throws NullPointerException.
     */
    public void sendEventWithValue(String actionName, String eventValue){
        tracker.send(new HitBuilders.EventBuilder().setAction(actionName).setLabel(eventValue).build());
    }

    /**
     * Event hit with the action only and no label; it needs a tracker from startSession, like the
     * other send methods.
     */
    public void sendEvent(String actionName){
        tracker.send(new HitBuilders.EventBuilder().setAction(actionName).build());
    }

    /**
     * Sets the screen name on the shared tracker first, so the screen-view hit built next is sent
     * under that name.
     */
    public void sendScreenView(String screenName){
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Same lookup as in the Flurry agent: a missing string resource yields the decimal id as the
     * name, so id 42 gives "42".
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
