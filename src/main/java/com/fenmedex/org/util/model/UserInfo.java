package com.fenmedex.org.util.model;

/**
 * 登录用户(旧版),字段名即服务器返回的 XML 元素名
 */
public class UserInfo {

	private String rt;
	private String userId;
	private String userName;
	private String userPass;
	private String userHead;
	private String userSex;
	private String userAge;
	private String userPhone;
	private String userChannel;
	private String userSign;
	private String userLevel;
	private String userGold;
	private String userFigure;
	private String figureUrl;
	private String background;
	private String backgroundUrl;
	private String isRegist;
	private String userDev;
	private String userExperience;
	private String nextLvExp;
	private String userStamina;
	private String maxStamina;
	private String userCalorie;

	public String getRt() {
		return rt;
	}

	public void setRt(String rt) {
		this.rt = rt;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public String getUserHead() {
		return userHead;
	}

	public void setUserHead(String userHead) {
		this.userHead = userHead;
	}

	public String getUserSex() {
		return userSex;
	}

	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}

	public String getUserAge() {
		return userAge;
	}

	public void setUserAge(String userAge) {
		this.userAge = userAge;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserChannel() {
		return userChannel;
	}

	public void setUserChannel(String userChannel) {
		this.userChannel = userChannel;
	}

	public String getUserSign() {
		return userSign;
	}

	public void setUserSign(String userSign) {
		this.userSign = userSign;
	}

	public String getUserLevel() {
		return userLevel;
	}

	public void setUserLevel(String userLevel) {
		this.userLevel = userLevel;
	}

	public String getUserGold() {
		return userGold;
	}

	public void setUserGold(String userGold) {
		this.userGold = userGold;
	}

	public String getUserFigure() {
		return userFigure;
	}

	public void setUserFigure(String userFigure) {
		this.userFigure = userFigure;
	}

	public String getFigureUrl() {
		return figureUrl;
	}

	public void setFigureUrl(String figureUrl) {
		this.figureUrl = figureUrl;
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public String getIsRegist() {
		return isRegist;
	}

	public void setIsRegist(String isRegist) {
		this.isRegist = isRegist;
	}

	public String getUserDev() {
		return userDev;
	}

	public void setUserDev(String userDev) {
		this.userDev = userDev;
	}

	public String getUserExperience() {
		return userExperience;
	}

	public void setUserExperience(String userExperience) {
		this.userExperience = userExperience;
	}

	public String getNextLvExp() {
		return nextLvExp;
	}

	public void setNextLvExp(String nextLvExp) {
		this.nextLvExp = nextLvExp;
	}

	public String getUserStamina() {
		return userStamina;
	}

	public void setUserStamina(String userStamina) {
		this.userStamina = userStamina;
	}

	public String getMaxStamina() {
		return maxStamina;
	}

	public void setMaxStamina(String maxStamina) {
		this.maxStamina = maxStamina;
	}

	public String getUserCalorie() {
		return userCalorie;
	}

	public void setUserCalorie(String userCalorie) {
		this.userCalorie = userCalorie;
	}
}
