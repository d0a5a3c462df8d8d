/*
 * Shows the user's current parking details (avatar, name, plate, space number, entry time and fee)
 * and refreshes them every 60 seconds. getData opens a load dialog and starts a background POST
 * that looks up the space number. Its outcome is posted to the main-thread handler as getdata,
 * which runs getmoney to query the fee through baseInterface. getdata then schedules getdata2 a
 * minute later to repeat the lookup. spaceNo, carmoneys and inTime are shared between the worker
 * thread and the UI callbacks, and the loop ends once onDestroy sets destroyed and clears the
 * handler.
 */
package com.fenmedex.org.stopcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.base.util.XLogUtil;
import com.fenmedex.org.stopcar.model.ParkPayModel;
import com.evvivo.samples.utils.CcThreadPoolUtils;
import com.evvivo.samples.utils.DESEDE;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 停车详情界面
 *
 */
public class CarMainActivity2 extends BaseActivity {
	UserInfo userInfo = null;
	CcCircleImageView userHead;
	TextView userName;
	LinearLayout allbg;
	TextView plateNumss;
	TextView parkSpaceNum;
	String plateNum;
	Dialog dialogAll;
	TextView carparkingtime;
	TextView carparkingmoney;
	TextView carparkingplace;
	/**
	 * Last fee text shown. It is kept across refreshes, so a failed query still displays the
	 * previous amount.
	 */
	String carmoneys;
	String inTime;
	String resmsg;
	/**
	 * Written on the worker thread and read on the main thread when the fee result arrives.
	 */
	String spaceNo;
	String parkTime;
	/**
	 * Created while the activity is constructed on the main thread. It moves results off the
	 * worker thread and times the refresh.
	 */
	Handler handler = new Handler();
	/**
	 * Checked by getdata, so a lookup that finishes after onDestroy does not restart the loop.
	 */
	boolean destroyed = false;
	@Override
	public void setRootView() {
		setContentView(R.layout.activity_car_parking2);
		allbg = (LinearLayout)findViewById(R.id.all_bg);
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
	}
	@Override
	public void initView() {
		initTitleView(0, null);
		titleLayout.setDefault("停车场");
		allbg=(LinearLayout)findViewById(R.id.all_bg);
		userHead = (CcCircleImageView) findViewById(R.id.userHead);
		userName = (TextView) findViewById(R.id.userName);
		plateNumss = (TextView)findViewById(R.id.plateNums);
		parkSpaceNum = (TextView) findViewById(R.id.parkSpaceNum);
		carparkingtime= (TextView) findViewById(R.id.car_parking_time);
		carparkingmoney = (TextView) findViewById(R.id.car_parking_money);
		carparkingplace = (TextView) findViewById(R.id.car_parking_place);
		userInfo = commomUtil.getUserInfo();
		parkSpaceNum.setOnClickListener(new myListener());
	}
	@Override
	public void getData() {
		// Without user info nothing is loaded, so the refresh loop never starts.
		if (userInfo == null) // 未取到用户信息时不加载
			return;
		commomUtil.imageLoaderUtil.display(userInfo.getUserHead(),
				userHead, R.mipmap.defaultroundpannel);
		userName.setText(userInfo.getUserName());
		plateNumss.setText(plateNum);
		// The dialog is handed to getmoney's CcHandler; the exception path of the space lookup
		// dismisses it directly.
		dialogAll =commomUtil.showLoadDialog(dialogAll);
		getCarInfoByCarNo(plateNum);
	}
	@Override
	public void initDefaultData(Intent intent) {
		plateNum = intent.getStringExtra("plateNums");
	}
	// 点击查询停车费用
	private class myListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.parkSpaceNum:
					start();
					break;
				default:
					break;
			}
		}
	}
	private void start(){
		commomUtil.getPay(plateNum, true, new CcHandler() {
			@Override
			public void hasNoNet() {

			}
			@Override
			public void dealMessage(Message msg) {
				ParkPayModel parkPayModel = (ParkPayModel)msg.obj;
				if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")){
					Intent intent = new Intent(baseContext,CarPayMentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("plateNums", plateNum);
					intent.putExtras(bundle);
					startActivity(intent);
				}else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3")||CcStringUtil.checkRt(parkPayModel.getRt(), "2")||(CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))){
					showToast("未产生停车费用");
				}else{
					showToast("查询停车信息失败,请稍后再试");
				}
			}
		});
	}
	// 根据车牌获取车位编号
	private void getCarInfoByCarNo(final String carnum) {
		// Runs on the thread pool because request blocks on network I/O; results reach the UI only
		// through handler.post.
		CcThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				// 建立连接
				String url = "http://203.0.113.10:8099/api/find/GetCarLocInfo";
				String result = "";
				try {
					JSONObject paramObject = new JSONObject();
					paramObject.put("plateNo", carnum);
					String paramData = paramObject.toString();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
					String DESVI = simpleDateFormat.format(new Date());
					// The JSON parameters go through DESEDE.get3DES with the current date as an
					// eight-digit yyyyMMdd string as its second argument.
					String newParam = DESEDE.getIns().get3DES(paramData, DESVI);
					// The server receives the transformed text wrapped as {"data":"..."}.
					paramData = "{\"data\":\""+newParam+"\"}";
					result = request(url, paramData);
					JSONObject objs = new JSONObject(result);
					// resCode "0" is success. The loop keeps the last entry's spaceNo. An empty
					// array leaves the previous value, which is null on the first run and is then
					// displayed as the text "null".
					if("0".equals(objs.getString("resCode"))) {
						JSONArray obj2 = objs.getJSONArray("data");
						for(int i=0; i<obj2.length(); i++) {
							JSONObject temp = new JSONObject(obj2.getString(i));
							spaceNo = temp.getString("spaceNo");
						}
					}
					else {
						resmsg = objs.getString("resMsg");
						spaceNo = "暂无内容";
					}
					// Both success and failure post getdata, so the fee query and the next refresh
					// happen either way.
					handler.post(getdata);
					XLogUtil.E("responsess", inTime);
				} catch (Exception e) {
					// This also catches an empty or non-JSON reply, since request returns "" when
					// the connection fails.
					dialogAll.dismiss();
					e.printStackTrace();
					spaceNo = "暂无内容";
					handler.post(getdata);
				}
			}
		});
	}
	// 根据车牌获取车费
	private void getmoney(String result) {
		getPays(result, true, new CcHandler(dialogAll) {
			@Override
			public void hasNoNet() {

			}
			@Override
			public void dealMessage(Message msg) {
				ParkPayModel parkPayModel = (ParkPayModel)msg.obj;
				if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")){
					carmoneys = commomUtil.changeToMoney(parkPayModel.getOrderCharge());
				}else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3")||CcStringUtil.checkRt(parkPayModel.getRt(), "2")||(CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))){
					carmoneys="未产生费用";
				}else{
					commomUtil.showToast("查询停车信息失败,请稍后再试...");
					// On failure an earlier fee is kept; 暂无内容 is written only if no fee was ever
					// shown.
					if (carmoneys == null) {
						carmoneys = "暂无内容";
					}
				}
				carparkingmoney.setText("停车费用：" + carmoneys);

				// A null model gives a null inTime. Like "" or "0", it shows the not-entered text.
				inTime = parkPayModel != null ? parkPayModel.getInTimes() : null;
				if(inTime!= null && !"".equals(inTime)&&!"0".equals(inTime)){
					carparkingtime.setText("入场时间：" + inTime);
				} else {
					carparkingtime.setText("入场时间：车辆未入场");
				}
				carparkingplace.setText("车位编号：" + spaceNo);
			}
		});
	}
	Runnable getdata = new Runnable() {
		@Override
		public void run() {
			// Dropping pending copies first stops the same step from running twice when it was
			// posted more than once.
			handler.removeCallbacks(getdata);
			if (destroyed) {
				return;
			}
			getmoney(plateNum);
			// The cycle is space lookup, then fee query, then a 60000 ms wait, then the space
			// lookup again.
			handler.postDelayed(getdata2, 60000);
		}
	};
	Runnable getdata2 = new Runnable() {
		@Override
		public void run() {
			handler.removeCallbacks(getdata2);
			getCarInfoByCarNo(plateNum);
		}
	};
	// 这里可以做查费用的功能，联网查询
	public void getPays(String plateNums, boolean isShow, CcHandler ccHandler) {
		String userId = commomUtil.getDefaultValue("userId");
		// 纯数字时按barcode查询
		String paramsName = "plateNum";
		// Input made only of digits is sent as barcode, for example "12345" becomes
		// <barcode>12345</barcode>; any other input is sent as plateNum.
		if (CcStringUtil.isNumber(plateNums)){
			paramsName = "barcode";
		}
		String params = "<opType>getParklotFee</opType><" + paramsName + ">" + plateNums + "</"+paramsName+"><userId>" + userId+ "</userId>";
		// The reply reaches ccHandler.dealMessage, where callers cast msg.obj to ParkPayModel.
		commomUtil.baseInterface.getCcObjectInfo("", params, new ParkPayModel(), ccHandler);
	}
	// 同步发送POST请求
	public String request(String url,String param){
		// Stays "" if any exception occurs. Body lines are joined with their line breaks dropped.
		String returnLine = "";
		HttpURLConnection connection = null;
		DataOutputStream out = null;
		BufferedReader reader = null;
		try{
			XLogUtil.sys("**************开始http通讯**************");
			XLogUtil.sys("**************调用的接口地址为**************"+url);
			XLogUtil.sys("**************请求发送的数据为**************"+param);
			URL my_url=new URL(url);
			connection = (HttpURLConnection) my_url.openConnection();
			connection.setDoOutput( true );
			connection.setDoInput( true );
			connection.setRequestMethod( "POST" );
			connection.setUseCaches( false );
			connection.setInstanceFollowRedirects( true );
			connection.setRequestProperty("Content-Type", "application/json");
			// Credentials are sent as the user and pwd request headers.
			connection.setRequestProperty("user", "YOUR_API_USER");
			connection.setRequestProperty("pwd", "YOUR_API_PASSWORD");
			connection.connect();
			out = new DataOutputStream(connection.getOutputStream());
			byte[] content = param.getBytes("utf-8");
			out.write(content,0, content.length);
			out.flush();
			out.close();


			String request = "";
			// getInputStream sends the finished body and waits for the response.
			reader = new BufferedReader( new InputStreamReader(connection.getInputStream(),"utf-8"));
			XLogUtil.sys("Contents of post request start");

			while((request = reader.readLine()) != null){
				returnLine += request;
				XLogUtil.sys(request);
			}
			XLogUtil.sys("Contents of post request ends");
			reader.close();
			connection.disconnect();
			XLogUtil.sys("========返回的结果的为========"+returnLine);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			// Repeats the cleanup for the case where an exception interrupted the try block; close
			// errors are ignored.
			try{
				if(out != null) out.close();
			}catch(Exception ignored){
			}
			try{
				if(reader != null) reader.close();
			}catch(Exception ignored){
			}
			if(connection != null) connection.disconnect();
		}
		return returnLine;
	}
	@Override
	public void onDestroy() {
		// Setting the flag and clearing all callbacks stops the loop. A lookup already running may
		// still post getdata, which then returns early.
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
