package com.fenmedex.org.base.app;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows pictures from urls (through CcImageLoaderUtil) and reads drawables as small bitmaps.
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
     * or fails; every caller passes roundPx 0 (square corners).
     */
    public void display(String url, ImageView imageView, int defaultRes, int roundPx) {
        CcImageLoaderUtil.getIns().display(url, imageView, defaultRes);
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
