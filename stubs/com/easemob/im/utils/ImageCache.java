// Stand-in for the chat SDK's demo helper: chat thumbnails kept in memory by path.
package com.easemob.im.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class ImageCache {

    private static final ImageCache instance = new ImageCache();
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(50);

    public static ImageCache getInstance() {
        return instance;
    }

    public Bitmap get(String path) {
        return cache.get(path);
    }

    public void put(String path, Bitmap bitmap) {
        cache.put(path, bitmap);
    }
}
