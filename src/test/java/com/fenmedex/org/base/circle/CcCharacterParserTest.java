package com.fenmedex.org.base.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenmedex.org.base.circle.util.pinyin.CcCharacterParser;

import org.junit.Test;

public class CcCharacterParserTest {

    @Test
    public void spellsChineseInToneLessPinyinAndKeepsOtherCharacters() {
        CcCharacterParser parser = CcCharacterParser.getInstance();
        assertEquals("beijing", parser.getSelling("北京"));
        assertEquals("A1zuo", parser.getSelling("A1座"));
        assertEquals("lv", parser.getSelling("绿"));
        assertTrue(parser.getSelling("上海市").startsWith("shang"));
    }
}
