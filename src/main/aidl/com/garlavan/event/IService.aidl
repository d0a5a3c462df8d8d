package com.garlavan.event;

/** 计步服务接口: MyService 实现, 旧主界面 MainActivity 绑定后调用 **/
interface IService {
	void setUser(String uId);
	void startCalorie();
	void stopCalorie();
	int getFrequency();
	double getCalorie();
	double getDistance();
	void resetCalorie();
	void resetData(float sensitivity, int interval);
	void saveData();
	void saveData2();
}
