/*
 * Builds a Volley request queue that sends requests through HurlStack, which uses
 * HttpURLConnection, and stores responses in a 25 MB disk cache.
 */
package com.evravel.movieapp.commutility;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.volley.RequestQueue;

import java.io.File;

public class RequestQueueFactory {

    public static RequestQueue createRequestQueue(Context context) {

        File rootCache = context.getExternalCacheDir();
        if (rootCache == null) {
            Log.i("Can't find External Cache Dir, ",
                    "switching to application specific cache directory");
            rootCache = context.getCacheDir();
        }

        File cacheDir;
        // When external storage is mounted, the cache lives at the storage root in a folder named
        // after movieName plus /cache; otherwise it uses the app's internal cache directory.
        // mkdirs creates it if it is absent.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheDir = new File(Environment.getExternalStorageDirectory(),
                    AppUtils.movieName + "/cache");
        } else
            cacheDir = context.getCacheDir();

        if (!cacheDir.exists())
            cacheDir.mkdirs();
        

        com.android.volley.toolbox.HurlStack stack = new com.android.volley.toolbox.HurlStack();
        com.android.volley.toolbox.BasicNetwork network = new com.android.volley.toolbox.BasicNetwork(stack);

        // disk cache for responses, kept in the cache folder chosen above
        com.android.volley.toolbox.DiskBasedCache diskCache = new com.android.volley.toolbox.DiskBasedCache(cacheDir, 25 * 1024 * 1024); 

        RequestQueue requestQueue = new RequestQueue(diskCache, network);
        // The queue is returned already started, so its dispatcher threads are running.
        requestQueue.start();

        return requestQueue;
    }



}
