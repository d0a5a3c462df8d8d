package com.fenmedex.org.util.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 聊天的输入栏 (输入框与发送键); 表情由输入法输入, 显示时由 FaceConversionUtil 转换,
 * 所以这里没有单独的表情面板, hideFaceView 无需收起什么
 */
public class FaceRelativeLayout extends RelativeLayout {

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void hideFaceView() {
	}
}
