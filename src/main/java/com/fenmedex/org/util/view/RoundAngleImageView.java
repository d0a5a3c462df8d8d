package com.fenmedex.org.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片(头像)
 */
public class RoundAngleImageView extends ImageView {

	private final Path mPath = new Path();
	private final float mRadius;

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRadius = 8 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
