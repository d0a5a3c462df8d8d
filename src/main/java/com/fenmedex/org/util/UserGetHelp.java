package com.fenmedex.org.util;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.fenmedex.org.ActivityCollector;
import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.util.model.UserInfo;

public class UserGetHelp extends BaseActivity {
	
	public String URL = "http://203.0.113.10/cowboy/app_func.php";
	/**
	 * 
	 * <p>Title : getUserDev</p>
	 *
	 * @return String
	 */
	public String getUserDev() {
		
		SharedPreferences sp;
		sp = this.getSharedPreferences("userDev", this.MODE_PRIVATE);
		
		String userId = sp.getString("userDev", "");
		
		return userId;
	}
	
	/**
	 * 
	 * <p>Title : setUserDev</p>
	 *
	 * @param userDev
	 * @return void
	 */
	public void setUserDev(String userDev) {
		
		SharedPreferences sp = this.getSharedPreferences("userDev", this.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		
		edit.putString("userDev", userDev);
		edit.commit();  
		
	}

	/**
	 * 
	 * <p>Title : getWxType</p>
	 *
	 * @return String
	 */
	public String getWxType() {

		SharedPreferences sp;
		sp = this.getSharedPreferences("wxType", this.MODE_PRIVATE);
		
		String wxType = sp.getString("wxType", "");
		
		return wxType;
	}
	
	/**
	 * 
	 * <p>Title : setWxType</p>
	 *
	 * @param wxType
	 * @return void
	 */
	public void setWxType(String wxType) {
		
		SharedPreferences sp = this.getSharedPreferences("wxType", this.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		
		edit.putString("wxType", wxType);
		edit.commit();  
		
	}
	
	/**
	 * 
	 * <p>Title : getUserChannel</p>
	 *
	 * @return String
	 */
	public String getUserChannel() {

		SharedPreferences sp;
		sp = this.getSharedPreferences("userChannel", this.MODE_PRIVATE);
		
		String userChannel = sp.getString("userChannel", "");
		
		return userChannel;
	}
	
	/**
	 * 
	 * <p>Title : setUserChannel</p>
	 *
	 * @param userChannel
	 * @return void
	 */
	public void setUserChannel(String userChannel) {
		
		SharedPreferences sp = this.getSharedPreferences("userChannel", this.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		
		edit.putString("userChannel", userChannel);
		edit.commit();  
		
	}
	
	/**
	 * 
	 * <p>Title : getUserInfo</p>
	 *
	 * @return UserInfo
	 */
	@Override
	public UserInfo getUserInfo() {
		
		SharedPreferences sp;
		sp = this.getSharedPreferences("userInfo", this.MODE_PRIVATE);
		
		UserInfo userInfo = new UserInfo();
		userInfo.setUserId(sp.getString("userId", ""));
		userInfo.setUserName(sp.getString("userName", ""));
		userInfo.setUserPass(sp.getString("userPass", ""));
		userInfo.setUserHead(sp.getString("userHead", ""));
		userInfo.setUserSex(sp.getString("userSex", ""));
		userInfo.setUserAge(sp.getString("userAge", ""));
		userInfo.setUserPhone(sp.getString("userPhone", ""));
		userInfo.setUserChannel(sp.getString("userChannel", ""));
		userInfo.setUserSign(sp.getString("userSign", ""));
		userInfo.setUserLevel(sp.getString("userLevel", ""));
		userInfo.setUserGold(sp.getString("userGold", ""));
		userInfo.setUserFigure(sp.getString("userFigure", ""));
		userInfo.setFigureUrl(sp.getString("figureUrl", ""));
		userInfo.setBackground(sp.getString("background", ""));
		userInfo.setBackgroundUrl(sp.getString("backgroundUrl", ""));
		userInfo.setIsRegist(sp.getString("isRegist", ""));
		return userInfo;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ActivityCollector.addActivity(this);
	}
	
	/**
	 * 
	 * <p>Title : setUserInfo</p>
	 *
	 * @param userInfo
	 * @return void
	 */
	@Override
	public void setUserInfo(UserInfo userInfo) {
		
		SharedPreferences sp = this.getSharedPreferences("userInfo", this.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();  
		
		edit.putString("userId", userInfo.getUserId());
		edit.putString("userName", userInfo.getUserName());
		edit.putString("userPass", userInfo.getUserPass());
		edit.putString("userLevel", userInfo.getUserLevel());
		edit.putString("userHead", userInfo.getUserHead());
		edit.putString("userSex", userInfo.getUserSex());
		edit.putString("userAge", userInfo.getUserAge());
		edit.putString("userPhone", userInfo.getUserPhone());
		edit.putString("userChannel", userInfo.getUserChannel());
		edit.putString("userSign", userInfo.getUserSign());
		edit.putString("userGold", userInfo.getUserGold());
		edit.putString("userFigure", userInfo.getUserFigure());
		edit.putString("figureUrl", userInfo.getFigureUrl());
		edit.putString("background", userInfo.getBackground());
		edit.putString("backgroundUrl", userInfo.getBackgroundUrl());
		edit.putString("isRegist", userInfo.getIsRegist());
		
		edit.commit();
		
	}
	
	/**
	 * 
	 * <p>Title : updateUserInfo</p>
	 *
	 * @param field
	 * @param value
	 * @return void
	 */
	public void updateUserInfo(String[] field, String[] value) {
		
		SharedPreferences sp = this.getSharedPreferences("userInfo", this.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();  
		
		for(int i=0; i<field.length; i++) {
			
			edit.putString(field[i], value[i]);
			
		}
		edit.commit();
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);		
	}
	
	/**
	 * 
	 * <p>Title : setPhone</p>
	 *
	 * @param user
	 * @param channel
	 * @return void
	 */
	public void setPhone(String user, String channel) {
		
		SharedPreferences sp = this.getSharedPreferences("phone", this.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		edit.putString("user_id", user);
		edit.putString("channel_id", channel);
		edit.commit();  
		
	}
	
	/**
	 * 
	 * <p>Title : getPhone</p>
	 *
	 * @return String[]
	 */
	public String[] getPhone() {
		
		SharedPreferences sp;	
		sp = this.getSharedPreferences("phone", this.MODE_PRIVATE);
				
		String[] result = new String[2];
		result[0] = sp.getString("user_id", "");
		result[1] = sp.getString("channel_id", "");
		
		return result;
		
	}
	
	/**
	 * 
	 * <p>Title : setInstall</p>
	 *
	 * @param install
	 * @return void
	 */
	public void setInstall(String install) {
		
		SharedPreferences sp = this.getSharedPreferences("install", this.MODE_PRIVATE);

		SharedPreferences.Editor edit = sp.edit();
		edit.putString("isInstall", install);
		edit.commit();  
		
	}
	
	/**
	 * 
	 * <p>Title : getInstall</p>
	 *
	 * @return String
	 */
	public String getInstall() {
		
		SharedPreferences sp;	
		sp = this.getSharedPreferences("install", this.MODE_PRIVATE);
		
		String result = sp.getString("isInstall", "");
		
		return result;
		
	}
}
