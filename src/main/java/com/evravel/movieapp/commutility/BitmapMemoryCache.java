/*
 * Bounded in-memory bitmap cache keyed by URL that Volley's ImageLoader reads and fills through
 * getBitmap and putBitmap, evicting least recently used entries.
 */
package com.evravel.movieapp.commutility;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;

public class BitmapMemoryCache extends android.support.v4.util.LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public static int defaultCacheSize() {
        // Sizes are in kilobytes. A 64 MB heap gives 65536 KB, so the default cache holds 8192 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        return cacheSize;
    }

    public BitmapMemoryCache() {
        this(defaultCacheSize());
    }

    public BitmapMemoryCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counts kilobytes to match the limit. A 100x100 ARGB_8888 bitmap has 400 row bytes and
        // counts as 400*100/1024 = 39, and anything under 1 KB counts as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
