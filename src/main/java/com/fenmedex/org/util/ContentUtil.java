package com.fenmedex.org.util;

import com.fenmedex.org.util.model.RegionByLoc;
import com.fenmedex.org.util.model.UserInfo;
import com.baidu.location.BDLocation;

import java.util.HashMap;
import java.util.Map;

public class ContentUtil {
	
	private static ContentUtil contentUtil;
	public RegionByLoc message = new RegionByLoc();
	public UserInfo userInfo = new UserInfo();
	public BDLocation location = new BDLocation();
	//通过BDLocation获取当前地理位置
	public int currPage = 1;
	public int pageSize = 13;
	public boolean isStart = false;
	public boolean showMsg;
	public boolean isRunning;
	
	public Map<String, String> conditionPhotoIds = new HashMap<String, String>();
	
	public static final String PACKAGE_NAME = "com.fenmedex.org";
	
	//设备信息
	public static final int PUSH_TYPE_LVUP = 100;//升级
	public static final int PUSH_TYPE_EXIT = 101;//重复登录，被顶下来
	
	//消息类型
	public static final int PUSH_TYPE_SYSTEM = 11;//系统消息
	public static final int PUSH_TYPE_COMMENT = 12;//评论消息
	public static final int PUSH_TYPE_SUPPORT = 13;//点赞消息
	
	//好友
	public static final int PUSH_TYPE_TALK = 21;//群聊回复
	public static final int PUSH_TYPE_NEWFRIEND = 22;
	public static final int PUSH_TYPE_NEWADD = 23;
	public static final int PUSH_TYPE_DELFRIEND = 24;
	
	//任务徽章
	public static final int PUSH_TYPE_DAYTASK = 31;
	public static final int PUSH_TYPE_SHOPTASK = 32;
	public static final int PUSH_TYPE_DAYACHI = 41;
	public static final int PUSH_TYPE_SHOPACHI = 42;
	
	//消息通知
	public static final String COMMENT_MESSAGE = "comment_message";//评论消息
	public static final String SUPPORT_MESSAGE = "support_message";//点赞消息
	public static final String TALK_MESSAGE = "talk_message";//群聊回复
	public static final String TASKACHI_MESSAGE = "taskachi_message";
	public static final String SYSTEM_MESSAGE = "system_message";//系统消息
	
	public static final String MESSAGE_TIME = "message_time";
	public static final String MESSAGE_SHOCK = "message_shock";
	
	//系统变量
	public static final int SUPPORT_PEOPLE = 0;
	public static final int MAIL_LIST = 1;
	public static final int PHTOT_NUMBER = 1;
	
	public static final String FINISHCODE_0 = "0";
	public static final String FINISHCODE_1 = "1";
	
	
	/**
	* 动态表情总数个数
	*/
	public static final int EmojiNum = 20;
	/**
	* 表情一页3行
	*/
	public static final int Row = 3;
	/**
	* 表情一行7列*/
	public static final int NumColumns = 7;
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String REQUEST_URL = "http://203.0.113.10/cowboy/app_func.php";

	
	public static ContentUtil getInstance() {
		if(contentUtil == null) {
			contentUtil = new ContentUtil();
		}
		return contentUtil;
	}
	
	
}
