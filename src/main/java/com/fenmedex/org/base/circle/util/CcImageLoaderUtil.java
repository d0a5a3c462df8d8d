package com.fenmedex.org.base.circle.util;

import android.widget.ImageView;

import com.fenmedex.org.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images from urls in ImageViews, kept in memory and on disk once loaded.
 */
public class CcImageLoaderUtil {
    private static CcImageLoaderUtil instance;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    private CcImageLoaderUtil() {
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(CcAppUtil.getAppContext()));
        }
    }

    public static CcImageLoaderUtil getIns() {
        if (instance == null) {
            instance = new CcImageLoaderUtil();
        }
        return instance;
    }

    public void display(String url, ImageView imageView) {
        display(url, imageView, R.drawable.circle_default_image);
    }

    /** defaultResId shows while loading, for an empty url and when loading fails. */
    public void display(String url, ImageView imageView, int defaultResId) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        imageLoader.displayImage(url, imageView, options);
    }
}
