package com.selrilin.moyou.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoaderUtil {

    /**
     * Created once when the class loads and shared by every display call.
     */
    private static ImageLoadingListener loadingListener = new FadeInListener();
    private static ImageLoader imageLoader = ImageLoader.getInstance();

    private static class InstanceHolder {
        /**
         * Class initialization runs once, so the instance is created on the first getInstance
         * call.
         */
        private static final ImageLoaderUtil INSTANCE = new ImageLoaderUtil();
    }

    public static ImageLoaderUtil getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 圆角半径为0
     */
    public void displayImage(ImageView imageView, String imageUrl, int resourceId) {
        displayRoundedImage(imageView, imageUrl, resourceId, 0);
    }

    /**
     * 自定义圆角
     */
    public void displayRoundedImage(ImageView imageView, String imageUrl, int resourceId, int roundedRadius) {

        String displayUrl = "";
        if (imageUrl != null && imageUrl.startsWith("http://")) {
            displayUrl = imageUrl + "!150x150";
        } else {
            displayUrl = imageUrl;
        }

        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. The rounded displayer
        // applies the given radius.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(resourceId)
                .showImageForEmptyUri(resourceId)
                .showImageOnFail(resourceId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(roundedRadius))
                .build();
        imageLoader.displayImage(displayUrl, imageView, options, loadingListener);
        // Checked after each display call; when the cache holds more than 25 keys, the whole
        // memory cache is emptied rather than trimmed.
        if (imageLoader.getMemoryCache().keys().size() > 25) {
            imageLoader.clearMemoryCache();
        }
    }

    /**
     * 仅内存缓存
     */
    public void displayImageMemoryOnly(ImageView imageView, String imageUrl, int resourceId) {

        String displayUrl = "";
        if (imageUrl != null && imageUrl.startsWith("http://")) {
            displayUrl = imageUrl + "!150x150";
        } else {
            displayUrl = imageUrl;
        }
        // Differs from displayRoundedImage only in turning disc caching off and in the displayer
        // it uses.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(resourceId)
                .showImageForEmptyUri(resourceId)
                .showImageOnFail(resourceId)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new CustomBitmapDisplayer())
                .build();
        imageLoader.displayImage(displayUrl, imageView, options, loadingListener);
        if (imageLoader.getMemoryCache().keys().size() > 25) {
            imageLoader.clearMemoryCache();
        }
    }

    private static class FadeInListener extends SimpleImageLoadingListener {
        static final List<String> loadedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The cast assumes the view is an ImageView, which holds for both display methods.
                ImageView imageView = (ImageView) view;
                // contains() is a linear scan of the synchronized list, and the list grows by one
                // for each new URI.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    // Fades in over 500 ms, only the first time a URI completes.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

}
