package com.fenmedex.org.base.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows pictures from urls (universal-image-loader, cached in memory and on disk) and reads
 * drawables as small bitmaps.
 */
public class ImageLoaderApp {

    private static ImageLoaderApp ins;

    public static synchronized ImageLoaderApp getIns() {
        if (ins == null) {
            ins = new ImageLoaderApp();
        }
        return ins;
    }

    /**
     * Loads url into imageView. defaultRes (0 = none) shows while loading and when the url is empty
     * or fails; roundPx above 0 rounds the corners by that many pixels.
     */
    public void display(String url, ImageView imageView, int defaultRes, int roundPx) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(
                    imageView.getContext().getApplicationContext()));
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
        if (roundPx > 0) {
            options.displayer(new RoundedBitmapDisplayer(roundPx));
        }
        imageLoader.displayImage(url, imageView, options.build());
    }

    /** The drawable resId decoded in RGB_565, which takes half the memory of ARGB_8888. */
    public Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        try {
            return BitmapFactory.decodeStream(is, null, opt);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
