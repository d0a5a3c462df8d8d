/*
 * Callbacks a gesture detector delivers: drag deltas, fling start and velocities, scale about a
 * focus.
 */
package com.fenmedex.org.show;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);

}
