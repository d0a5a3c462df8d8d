package com.fenmedex.org.base.circle.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * Effects on a screen's whole content.
 */
public class CcViewUtil {

    /** The content opens by growing from 90% to full size while it fades in. */
    public static void scaleContentView(View contentView) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new ScaleAnimation(0.9f, 1f, 0.9f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(300);
        contentView.startAnimation(set);
    }
}
