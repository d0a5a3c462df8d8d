package com.fenmedex.org.friend.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 按中文拼音顺序比较分组的键;"#" 排在最后
 */
public class LanguageComparator_CN implements Comparator<String> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	@Override
	public int compare(String a, String b) {
		if ("#".equals(a) != "#".equals(b)) {
			return "#".equals(a) ? 1 : -1;
		}
		return collator.compare(a, b);
	}
}
