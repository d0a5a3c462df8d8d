package com.fenmedex.org.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void checkStrNullRefusesEmptyBlankAndTheWordNull() {
        assertFalse(StringUtil.checkStrNull(null));
        assertFalse(StringUtil.checkStrNull(""));
        assertFalse(StringUtil.checkStrNull("null"));
        assertFalse(StringUtil.checkStrNull("   "));
        assertTrue(StringUtil.checkStrNull("a"));
    }

    @Test
    public void escapesBracketsSoUserTextCannotOpenAnXmlTag() {
        assertEquals("&lt;opType&gt;x", StringUtil.getStringByEscapeBrackets("<opType>x"));
        assertEquals("", StringUtil.getStringByEscapeBrackets(""));
    }

    @Test
    public void trimDropsSpacesAndLineBreaks() {
        assertEquals("ab", StringUtil.trim(" a\nb "));
    }
}
