/*
 * Shows one of several user lists, chosen by the integer "type" extra. initDefaultData reads that
 * extra and the others first, because initHead, setListView and setParam all branch on the values
 * it stores. setListView picks single- or two-way pull refresh from "isPage", and refreshes call
 * getThreadType, whose request body comes from setParam. setParam builds an XML-style request
 * whose opType and ids depend on typeCode.
 */
package com.fenmedex.org.friend;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.friend.model.FriendModel;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 默认好友列表
 *
 */
public class DefaultFriendListActivity extends BaseListActivity<FriendModel> {

	/**
	 * Types 8 and 9 are also handled below, while 4 and any unlisted code match no branch.
	 */
	private int typeCode;//0 手机联系人 	1  黑名单  	2  点赞的用户 	3	我的关注 	5 我的粉丝 	6 用户粉丝  	7  用户好友
	private String titleStr;
	private String photoBook;
	private String photoWallId;
	private String friendId;
	
	/**
	 * When true, the list also supports pulling up for more pages; when false, only pulling down
	 * to reload.
	 */
	private boolean isPage=false;
	
	@Override
	protected Class<FriendModel> initObject() {
		return FriendModel.class;
	}
	
	@Override
	public void initDefaultData(Intent data) {
		super.initDefaultData(data);
		// A missing "type" extra falls back to 0, the phone-book request.
		typeCode=data.getIntExtra("type", 0);
		isPage=data.getBooleanExtra("isPage", false);
		friendId=data.getStringExtra("friendId");
		photoBook=data.getStringExtra("photoBook");
		// Only types 2, 8 and 9 read photoWallId and set a title; every other type leaves both null.
		if(typeCode==2||typeCode==8){
			photoWallId=data.getStringExtra("photoWallId");
			titleStr="赞过的用户";
		}
		else if(typeCode==9){
			photoWallId=data.getStringExtra("photoWallId");
			titleStr="浏览过的人";
		}
	}
	
	@Override
	protected void initHead() {
		// Only type 2 gets the inflated banner text; type 8 shares its title but not the banner.
		if(typeCode==2){
			initTop();
			viewStubTop.setLayoutResource(R.layout.item_text_defaut);
			ViewGroup defaultView=(ViewGroup) viewStubTop.inflate();
			AutoUtils.auto(defaultView);
			TextView ccDefaultText=(TextView) defaultView.findViewById(R.id.default_text);
			ccDefaultText.setText("他们觉得很赞");
		}
		initTitleView(0, null);
		// titleStr is still null here for every type except 2, 8 and 9.
		titleLayout.setDefault(titleStr);
		StatusBarCompat.compat(this);
	}

	@Override
	protected void setListView() {
		if(isPage){
			listView.setMode(PullToRefreshBase.Mode.BOTH);
			setListViewBoth(new PullToRefreshBase.OnRefreshListener2() {
	
				@Override
				public void onPullDownToRefresh(PullToRefreshBase refreshView) {
					// A pull-down calls getThreadType with 1 and a pull-up with 2, and both pass
					// true.
					getThreadType(1, true);
				}
	
				@Override
				public void onPullUpToRefresh(PullToRefreshBase refreshView) {
					getThreadType(2, true);
				}
			});
		}
		else{
			// Without paging only pull-from-start is enabled, so refreshing always reloads with 1.
			listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setListViewStart(new PullToRefreshBase.OnRefreshListener() {
	
				@Override
				public void onRefresh(PullToRefreshBase refreshView) {
					getThreadType(1, true);
				}
			});
		}
	}

	@Override
	protected CcBaseAdapter setListViewAdapter() {
		adapter=new DefaultFriendListAdapter(this, commomUtil);
		return adapter;
	}

	@Override
	protected String setParam() {
		// Stays empty for type 4 or any other code with no branch, so the request then carries no
		// opType.
		String param="";
		if(typeCode==0){
			param="<opType>getPhoneBook</opType>"
			+"<phoneBook>"+photoBook+"</phoneBook>"
			+"<userId>"+userId+"</userId>";
		}
		else if(typeCode==1){
			param="<opType>getAllBlackList</opType>"
			+"<userId>"+userId+"</userId>";
		}
		else if(typeCode==2){
			// Types 2 and 8 send size 0 and no page number.
			param="<opType>getPhotoWallSupportUser</opType>"
			+"<photoWallId>"+photoWallId+"</photoWallId>"
			+"<size>"+0+"</size>";
		}
		else if(typeCode==3){
			// Types 3 and 5 send both the current user and friendId, plus page and pageSize for
			// paging.
			param="<opType>getFollowsList</opType>"
			+"<userId>"+userId+"</userId>"
			+"<friendId>"+friendId+"</friendId>"
			+"<page>"+page+"</page>"
			+"<size>"+pageSize+"</size>";
		}
		else if(typeCode==5){
			param="<opType>getFansList</opType>"
			+"<userId>"+userId+"</userId>"
			+"<friendId>"+friendId+"</friendId>"
			+"<page>"+page+"</page>"
			+"<size>"+pageSize+"</size>";
		}
		else if(typeCode==6){
			// Type 6 swaps the ids: friendId goes in as userId and the current user as
			// operatorUserId.
			param="<opType>getFansList</opType>"
			+"<userId>"+friendId+"</userId>"
			+"<operatorUserId>"+userId+"</operatorUserId>"
			+"<page>"+page+"</page>"
			+"<size>"+pageSize+"</size>";
		}
		else if(typeCode==7){
			// friendId is reused as the socId for this request.
			param="<opType>findSocUsersBySocId</opType>"
			+"<socId>"+friendId+"</socId>";
		}
		else if(typeCode==8){
			// The value read from the "photoWallId" extra is sent as the postId here.
			param="<opType>getPostSupportUser</opType>"
			+"<postId>"+photoWallId+"</postId>"
			+"<size>"+0+"</size>";
		}
		else if(typeCode==9){
			param="<opType>getPhotoBrowseUser</opType>"
			+"<photoWallId>"+photoWallId+"</photoWallId>";
		}
		return param;
	}

}
