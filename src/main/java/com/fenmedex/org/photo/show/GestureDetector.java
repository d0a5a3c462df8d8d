/*
 * Contract for a touch handler that takes motion events, reports scaling state, and notifies a
 * registered listener.
 */
package com.fenmedex.org.photo.show;

import android.view.MotionEvent;

public interface GestureDetector {
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(OnGestureListener listener);
}
