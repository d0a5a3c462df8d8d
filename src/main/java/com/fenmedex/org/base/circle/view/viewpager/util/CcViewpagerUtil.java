package com.fenmedex.org.base.circle.view.viewpager.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenmedex.org.base.circle.util.CcImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a ViewPager with one image per url and lets it turn endlessly: with more than one image
 * the pages are [last, 1st .. last, 1st], and reaching an end page jumps to its twin, so page p
 * (1..n) shows image p-1. With autoPlay the pages turn every few seconds.
 */
public class CcViewpagerUtil {
    private static final long PLAY_DELAY = 4000;

    private final Context context;
    private final ViewPager viewPager;
    private final CcImageLoaderUtil imageLoader;
    private final boolean autoPlay;
    private final Handler handler = new Handler();
    private final List<String> urls = new ArrayList<>();
    private int defaultImage;
    private OnAdItemClickListener onAdItemClickListener;
    private OnAdPageChangeListener onAdPageChangeListener;

    public interface OnAdItemClickListener {
        /** flag is the index of the tapped image in the url list. */
        void onItemClick(View v, int flag);
    }

    public interface OnAdPageChangeListener {
        void onPageSelected(int position);

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);
    }

    private final Runnable play = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, PLAY_DELAY);
            }
        }
    };

    public CcViewpagerUtil(Context context, ViewPager viewPager, CcImageLoaderUtil imageLoader,
                           boolean autoPlay) {
        this.context = context;
        this.viewPager = viewPager;
        this.imageLoader = imageLoader;
        this.autoPlay = autoPlay;
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageScrolled(position, offset, offsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int n = urls.size();
                if (state == ViewPager.SCROLL_STATE_IDLE && n > 1) {
                    int current = CcViewpagerUtil.this.viewPager.getCurrentItem();
                    if (current == 0) {
                        CcViewpagerUtil.this.viewPager.setCurrentItem(n, false);
                    } else if (current == n + 1) {
                        CcViewpagerUtil.this.viewPager.setCurrentItem(1, false);
                    }
                }
                if (onAdPageChangeListener != null) {
                    onAdPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (CcViewpagerUtil.this.autoPlay) {
                    handler.removeCallbacks(play);
                    handler.postDelayed(play, PLAY_DELAY);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(play);
            }
        });
    }

    /** The image shown while a page's image loads and when it cannot be loaded. */
    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    public void setOnAdItemClickListener(OnAdItemClickListener listener) {
        this.onAdItemClickListener = listener;
    }

    public void setOnAdPageChangeListener(OnAdPageChangeListener listener) {
        this.onAdPageChangeListener = listener;
    }

    /** Shows the images of list, starting at the first. */
    public void initVps(List<String> list) {
        handler.removeCallbacks(play);
        urls.clear();
        urls.addAll(list);
        viewPager.setAdapter(new ImageAdapter());
        viewPager.setCurrentItem(urls.size() > 1 ? 1 : 0, false);
        if (autoPlay) {
            handler.postDelayed(play, PLAY_DELAY);
        }
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size() > 1 ? urls.size() + 2 : urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int n = urls.size();
            final int index = n > 1 ? (position + n - 1) % n : position;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (defaultImage != 0) {
                imageLoader.display(urls.get(index), imageView, defaultImage);
            } else {
                imageLoader.display(urls.get(index), imageView);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdItemClickListener != null) {
                        onAdItemClickListener.onItemClick(v, index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
