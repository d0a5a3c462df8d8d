package com.fenmedex.org.util.emoji;

import static org.junit.Assert.assertEquals;

import android.text.SpannableString;
import android.text.style.ImageSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FaceConversionUtilTest {

	@Test
	public void knownCodesBecomeImagesAndOtherTextStays() {
		SpannableString s = FaceConversionUtil.getInstace()
				.getExpressionString(RuntimeEnvironment.getApplication(), "好[微笑][未知]ok[爱心]");
		assertEquals("好[微笑][未知]ok[爱心]", s.toString());
		ImageSpan[] spans = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(1, s.getSpanStart(spans[0]));
		assertEquals(5, s.getSpanEnd(spans[0]));
		assertEquals(11, s.getSpanStart(spans[1]));
	}
}
