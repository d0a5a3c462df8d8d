package com.fenmedex.org.draw_pic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁切框:一个边长为高度一半的正方形, 水平居中, 上边在高度的四分之一处; 框外变暗
 * (与 ClipPictureActivity 截取的区域一致)
 */
public class ClipView extends View {

	private final Paint shade = new Paint();
	private final Paint border = new Paint();

	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		shade.setColor(0xAA000000);
		border.setColor(0xFFFFFFFF);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int side = height / 2;
		int left = (width - side) / 2;
		int top = height / 4;
		canvas.drawRect(0, 0, width, top, shade);
		canvas.drawRect(0, top, left, top + side, shade);
		canvas.drawRect(left + side, top, width, top + side, shade);
		canvas.drawRect(0, top + side, width, height, shade);
		canvas.drawRect(left, top, left + side, top + side, border);
	}
}
