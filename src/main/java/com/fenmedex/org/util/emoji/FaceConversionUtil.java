package com.fenmedex.org.util.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.fenmedex.org.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 把文字里的表情代码(如 [微笑])显示成表情图片
 */
public class FaceConversionUtil {

	private static FaceConversionUtil mFaceConversionUtil;

	/** 表情代码 -> 图片 */
	private final Map<String, Integer> emojiMap = new HashMap<String, Integer>();

	private static final Pattern EMOJI = Pattern.compile("\\[[^\\[\\]]+\\]");

	private FaceConversionUtil() {
		emojiMap.put("[微笑]", R.drawable.old_emoji_smile);
		emojiMap.put("[大哭]", R.drawable.old_emoji_cry);
		emojiMap.put("[爱心]", R.drawable.old_emoji_heart);
		emojiMap.put("[生气]", R.drawable.old_emoji_angry);
	}

	public static FaceConversionUtil getInstace() {
		if (mFaceConversionUtil == null) {
			mFaceConversionUtil = new FaceConversionUtil();
		}
		return mFaceConversionUtil;
	}

	/**
	 * 认识的表情代码换成图片,其余文字不变
	 */
	public SpannableString getExpressionString(Context context, String str) {
		SpannableString spannable = new SpannableString(str == null ? "" : str);
		int size = (int) (20 * context.getResources().getDisplayMetrics().density);
		Matcher m = EMOJI.matcher(spannable);
		while (m.find()) {
			Integer resId = emojiMap.get(m.group());
			if (resId != null) {
				Drawable d = context.getResources().getDrawable(resId);
				d.setBounds(0, 0, size, size);
				spannable.setSpan(new ImageSpan(d), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
