package com.fenmedex.org.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Md5UtilTest {

	@Test
	public void passwordIsSentAsLowerCaseHexMd5() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Util.string2MD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.string2MD5(""));
	}
}
