package com.fenmedex.org.util.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fenmedex.org.base.circle.view.imageview.CcRoundAngleImageView;

/**
 * 圆角图片(头像):旧版界面对 CcRoundAngleImageView 的叫法
 */
public class RoundAngleImageView extends CcRoundAngleImageView {

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
