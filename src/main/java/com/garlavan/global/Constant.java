package com.garlavan.global;

public class Constant {
	/** 桌面按钮: 播放/暂停计步 **/
	public static final String ACTION_DESKTOP_CLICK_PLAY = "com.garlavan.action.DESKTOP_CLICK_PLAY";
}
