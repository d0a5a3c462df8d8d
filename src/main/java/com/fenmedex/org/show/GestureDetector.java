/*
 * Touch gesture detector contract: consumes motion events, reports scaling, forwards gestures to a
 * listener.
 */
package com.fenmedex.org.show;

import android.view.MotionEvent;

public interface GestureDetector {

	public boolean onTouchEvent(MotionEvent ev);

	public boolean isScaling();

	public void setOnGestureListener(OnGestureListener listener);
}
