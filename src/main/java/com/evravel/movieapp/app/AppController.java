/*
 * Sets up app-wide state when the process starts: onCreate stores the Application in a static
 * field for getInstance and initialises analytics. The request queue and image loader are built
 * lazily on first use, the loader on top of that queue with a BitmapMemoryCache as its image
 * cache, so image fetches and addToRequestQueue calls share one queue.
 */
package com.evravel.movieapp.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.evravel.movieapp.commutility.BitmapMemoryCache;
import com.evravel.movieapp.commutility.RequestQueueFactory;
import com.evravel.movieapp.commutility.analytics.AnalyticsManager;

/**
 * The Application: holds the one Volley queue and image loader of the app and starts analytics.
 */
public class AppController extends Application {

    /**
     * Assigned in onCreate; getInstance returns null until then.
     */
    private static AppController instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsManager.initialize(this);
    }

    public static synchronized AppController getInstance() {
        return instance;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.createRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapMemoryCache());
        }
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }
}
