package com.fenmedex.org.friend.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 把汉字转成拼音 (小写,不带声调),其他字符原样保留
 */
public class CharacterParser {

	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		for (char c : chs.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			if (pinyin == null || pinyin.length == 0) {
				buffer.append(c);
			} else {
				buffer.append(pinyin[0].replaceAll("[0-9]", ""));
			}
		}
		return buffer.toString();
	}
}
