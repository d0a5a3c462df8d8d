package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenmedex.org.base.circle.util.CcStringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CcStringUtilTest {

    @Test
    public void checksTellTextCodesAndNumbers() {
        assertFalse(CcStringUtil.checkNotEmpty(null));
        assertFalse(CcStringUtil.checkNotEmpty("  "));
        assertTrue(CcStringUtil.checkNotEmpty("a"));

        assertTrue(CcStringUtil.checkRt("0", "0"));
        assertTrue(CcStringUtil.checkRt(" 0\n", "0"));
        assertFalse(CcStringUtil.checkRt(null, "0"));
        assertFalse(CcStringUtil.checkRt("10", "0"));

        assertTrue(CcStringUtil.isSame(null, null));
        assertFalse(CcStringUtil.isSame(null, "0"));
        assertTrue(CcStringUtil.isSame("0", "0"));

        // bar codes are digits only; a plate has letters
        assertTrue(CcStringUtil.isNumber("690123456789"));
        assertFalse(CcStringUtil.isNumber("粤B12345"));
        assertFalse(CcStringUtil.isNumber(""));
        assertFalse(CcStringUtil.isNumber(null));
    }

    @Test
    public void conversionsFallBackToTheDefault() {
        assertEquals(12, CcStringUtil.toInt("12", 1));
        assertEquals(3, CcStringUtil.toInt(Integer.valueOf(3)));
        assertEquals(1, CcStringUtil.toInt("abc", 1));
        assertEquals(7, CcStringUtil.toInt(null, 7));
        assertEquals(0, CcStringUtil.toInt("1.5"));
        assertEquals(12.5, CcStringUtil.toDouble("12.5"), 0);
        assertEquals(0, CcStringUtil.toDouble("x"), 0);
        assertEquals(0, CcStringUtil.toDouble(null), 0);
    }

    @Test
    public void emptyTextWithAMessageTellsTheUser() {
        assertTrue(CcStringUtil.checkNotEmpty("ok", "内容不能为空"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(CcStringUtil.checkNotEmpty("", "内容不能为空"));
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
    }
}
