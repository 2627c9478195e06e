/*
 * Fans analytics calls out to a list of backend agents on one background thread. initialize builds
 * the single shared instance and registers a Flurry agent and a Google Analytics agent, and
 * addAgent can append more. logEvent queues a task that calls startSession, endSession or
 * logUserEvent on every registered agent, depending on the event type. Extra arguments are passed
 * on only for the event types that carry them. initialize must run before logEvent, which reads
 * the shared instance without checking it.
 */
package com.evravel.movieapp.commutility.analytics;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AnalyticsManager {

    private static final String TAG = AnalyticsManager.class.getSimpleName();

    /**
     * Shared instance, set once by initialize and read by addAgent and by every queued logEvent
     * task.
     */
    private static AnalyticsManager instance = null;

    /**
     * Copy-on-write list, so the loops on the executor thread walk a snapshot and a concurrent
     * addAgent cannot make them throw ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<AnalyticsAgent> agents = new CopyOnWriteArrayList<>();
    private Context context;
    private ExecutorService executor = null;


    private AnalyticsManager(Context context){
        this.context = context;
        // One worker thread runs queued events one after another in submission order, so a
        // START_SESSION queued before an event reaches the agents first.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Only the first successful call creates the instance and registers the agents; later calls
     * return true and ignore their context. Returns false only if building the instance or one of
     * the agents throws.
     */
    public static synchronized boolean initialize(Context context){
        try{
            if(instance == null){
                synchronized (AnalyticsManager.class){
                    if(instance == null){
                        Log.i(TAG + " initialize() creating new instance.", "");
                        instance = new AnalyticsManager(context);
                        // Agents are called in list order for every event: Flurry first, then
                        // Google Analytics.
                        instance.addAgent(new FlurryAnalyticsAgent());
                        instance.addAgent(new GoogleAnalyticsAgent());
                    }
                }
            }
        } catch (Exception e){
            Log.i(TAG + " initialize() exception caught: "+e.getMessage(), "");
            return false;
        }
        return true;
    }

    /**
     * Returns the list's add result, and duplicates are allowed, so an agent added twice gets
     * every call twice. Before initialize, the null instance throws inside the try, so this logs
     * and returns false.
     */
    public static synchronized boolean addAgent (AnalyticsAgent agent){
        boolean result = false;
        try{
            Log.v(TAG + " addAnalyticsAgent() adding agent type:"+agent.getClass().getSimpleName(), "");
            result = instance.agents.add(agent);
        }
        catch (Exception e){
            Log.i(TAG + " addAnalyticsAgent() exception caught: "+e.getMessage(), "");
        }
        return result;
    }
    /**
     * The call only queues work and returns at once; the agent calls happen later on the executor
     * thread with the context passed here. Called before initialize, it throws
     * NullPointerException to the caller because the dereference sits outside the try.
     */
    public static synchronized void logEvent(Context context, EventType eventType, Object... arguments){
        instance.executor.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    // A null eventType makes the switch throw, and the catch below logs it, so the
                    // event is dropped.
                    switch(eventType){
                        case START_SESSION :
                            for(AnalyticsAgent agent : instance.agents){
                                agent.startSession(context);
                            }
                            break;
                        case END_SESSION:
                            for(AnalyticsAgent agent : instance.agents){
                                agent.endSession(context);
                            }
                            break;
                        // These events carry no extra data, so the arguments are not forwarded and
                        // the agents receive an empty array.
                        case ENTERED_MOVIE_INFO:
                        case ENTERED_LYRICS_LIST:
                        case ENTERED_LYRICS_DESCRIPTION:
                        case TAPPED_LYRICS_DOWNLOAD_BUTTON:
                        case ENTERED_NEWS_LIST:
                        case ENTERED_NEWS_DESCRIPTION:
                        case TAPPED_HELP_US:
                        case TAPPED_MORE_APP:
                        case ENTERED_GALLERY_PICTURE_GRID:
                        case ENTERED_PICTURE_VIEW:
                        case TAPPED_IMG_SET_AS_BUTTON:
                        case TAPPED_IMG_DOWNLOAD_BUTTON:
                        case ENTERED_VIDEO_GALLERY_LIST:
                        case ENTERED_VIDEO_SONG_LIST:
                        case ENTERED_MORE_ON_YOUTUBE_LIST:
                            for(AnalyticsAgent agent : instance.agents){
                                agent.logUserEvent(context, eventType);
                            }
                            break;
                        // These events forward the caller's arguments, and the agents read the
                        // first one as a String source or label.
                        case ENTERED_SOCIAL_FEED:
                        case VIEWED_SOCIAL_FEED:
                        case ENTERED_WEBSITE:
                        case TAPPED_SHARE_BUTTON:
                        case ENTERED_YOUTUBE_PLAYER:
                        case ENTERED_MUSIC_PLAYER:
                        case TAPPED_SONG_DOWNLOAD_BUTTON:
                        case TAPPED_SEARCH_ACTION_MENU:
                            for(AnalyticsAgent agent : instance.agents){
                                agent.logUserEvent(context, eventType, arguments);
                            }
                            break;
                        // Every current EventType has a case above, so only a constant added later
                        // without a case would reach this branch.
                        default:
                            break;
                    }
                } catch (Exception e){
                    Log.i(TAG + " logAnalyticEvent() exception caught: " + e.getMessage(), "");
                }
            }
        });
    }

    /**
     * Every event the manager dispatches; a new value also needs a case in the logEvent switch, or
     * it falls into the default branch and is dropped.
     */
    public enum EventType {
        START_SESSION,
        END_SESSION,
        ENTERED_MOVIE_INFO,
        ENTERED_SOCIAL_FEED,
        VIEWED_SOCIAL_FEED,
        ENTERED_NEWS_LIST,
        ENTERED_NEWS_DESCRIPTION,
        ENTERED_MUSIC_PLAYER,
        TAPPED_SONG_DOWNLOAD_BUTTON,
        ENTERED_WEBSITE,
        TAPPED_SHARE_BUTTON,
        ENTERED_GALLERY_PICTURE_GRID,
        ENTERED_PICTURE_VIEW,
        TAPPED_IMG_DOWNLOAD_BUTTON,
        TAPPED_IMG_SET_AS_BUTTON,
        ENTERED_VIDEO_GALLERY_LIST,
        ENTERED_MORE_ON_YOUTUBE_LIST,
        ENTERED_VIDEO_SONG_LIST,
        ENTERED_LYRICS_LIST,
        ENTERED_LYRICS_DESCRIPTION,
        TAPPED_LYRICS_DOWNLOAD_BUTTON,
        TAPPED_HELP_US,
        TAPPED_MORE_APP,
        ENTERED_YOUTUBE_PLAYER,
        TAPPED_SEARCH_ACTION_MENU
    }
}
