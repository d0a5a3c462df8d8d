package com.fenmedex.org;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.util.LoadDialog;
import com.fenmedex.org.util.model.CheckMessage;
import com.fenmedex.org.util.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版界面的基类:登录用户、屏幕尺寸、标题栏、列表头、对话框与本地设置
 */
public class BaseActivity extends FragmentActivity {

	/** 登录用户(保存在 "userInfo" 里) */
	public String userId;
	public Dialog dg;
	public AlertDialog dlg;
	public TextView title;
	public View back;
	/** 列表头,里面的 mImg 是"暂无数据"图 */
	public View mPannel;
	public ImageView mImg;
	/** 屏幕宽、高(像素) */
	public int w1, h1;
	public int currPage = 1;
	public int pageSize = 10;
	public BaseInterface baseInterface = new BaseInterfaceImpl();
	/** 子类在 onResume 注册,onPause 时注销 */
	public BroadcastReceiver broadcastReceiverMission;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityCollector.addActivity(this);
		userId = getByName("userId");
		DisplayMetrics dm = getResources().getDisplayMetrics();
		w1 = dm.widthPixels;
		h1 = dm.heightPixels;
		mPannel = getLayoutInflater().inflate(R.layout.old_list_pannel, null);
		mImg = (ImageView) mPannel.findViewById(R.id.no);
	}

	@Override
	public void onContentChanged() {
		super.onContentChanged();
		back = findViewById(R.id.back);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (broadcastReceiverMission != null) {
			unregisterReceiver(broadcastReceiverMission);
			broadcastReceiverMission = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityCollector.removeActivity(this);
	}

	/** 标题栏:title,返回键关闭界面 */
	protected void initHead(final Activity activity) {
		title = (TextView) activity.findViewById(R.id.title);
		back = activity.findViewById(R.id.back);
		if (back != null) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}

	/** 子类注册自己的广播 */
	protected void regBroadcastReceiver() {
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public Dialog showDialogLoad(Context context) {
		return showLoading(context, getString(R.string.old_dialog_load));
	}

	public Dialog showDialogDeal(Context context) {
		return showLoading(context, getString(R.string.old_dialog_deal));
	}

	private Dialog showLoading(Context context, String text) {
		LoadDialog dialog = new LoadDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.old_dialog_load);
		((TextView) dialog.findViewById(R.id.old_dialog_text)).setText(text);
		dialog.show();
		dg = dialog;
		return dialog;
	}

	/** 确定/取消;确定时调用 ok */
	public void showAlert(String msg, View.OnClickListener ok) {
		dlg = alert(0, null, msg, ok, true, null);
	}

	public AlertDialog showAlert_msg(String titleText, String msg, View.OnClickListener ok) {
		return alert(0, titleText, msg, ok, false, null);
	}

	public AlertDialog showAlert_msg(int icon, String titleText, String msg, View.OnClickListener ok) {
		return alert(icon, titleText, msg, ok, false, null);
	}

	public AlertDialog showAlert_msg2(String titleText, String msg, View.OnClickListener ok,
			View.OnClickListener cancel) {
		return alert(0, titleText, msg, ok, true, cancel);
	}

	/** 按钮先关闭对话框,再调用所给的监听 */
	private AlertDialog alert(int icon, String titleText, String msg, final View.OnClickListener ok,
			boolean withCancel, final View.OnClickListener cancel) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.old_alert);
		if (icon != 0) {
			ImageView iconView = (ImageView) window.findViewById(R.id.old_alert_icon);
			iconView.setImageResource(icon);
			iconView.setVisibility(View.VISIBLE);
		}
		if (titleText != null && titleText.length() > 0) {
			TextView titleView = (TextView) window.findViewById(R.id.old_alert_title);
			titleView.setText(titleText);
			titleView.setVisibility(View.VISIBLE);
		}
		((TextView) window.findViewById(R.id.old_alert_msg)).setText(msg);
		window.findViewById(R.id.old_alert_ok).setOnClickListener(dismissThen(dialog, ok));
		View cancelButton = window.findViewById(R.id.old_alert_cancel);
		cancelButton.setVisibility(withCancel ? View.VISIBLE : View.GONE);
		cancelButton.setOnClickListener(dismissThen(dialog, cancel));
		return dialog;
	}

	private View.OnClickListener dismissThen(final Dialog dialog, final View.OnClickListener l) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (l != null) {
					l.onClick(v);
				}
			}
		};
	}

	/** 新手引导走到第几步:"" 未开始,之后 "0".."7" */
	public String getIsWel() {
		return getSharedPreferences("isWel", MODE_PRIVATE).getString("isWel", "");
	}

	public void setIsWel(String isWel) {
		getSharedPreferences("isWel", MODE_PRIVATE).edit().putString("isWel", isWel).commit();
	}

	/** 与用户信息放在一起的设置("userInfo") */
	public String getByName(String name) {
		return getSharedPreferences("userInfo", MODE_PRIVATE).getString(name, "");
	}

	public void setByName(String name, String value) {
		getSharedPreferences("userInfo", MODE_PRIVATE).edit().putString(name, value).commit();
	}

	public int getDrawableId(String packageName, String resName) {
		return getResources().getIdentifier(resName, "drawable", packageName);
	}

	public UserInfo getUserInfo() {
		SharedPreferences sp = getSharedPreferences("userInfo", MODE_PRIVATE);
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

	public void setUserInfo(UserInfo userInfo) {
		getSharedPreferences("userInfo", MODE_PRIVATE).edit()
				.putString("userId", userInfo.getUserId())
				.putString("userName", userInfo.getUserName())
				.putString("userPass", userInfo.getUserPass())
				.putString("userHead", userInfo.getUserHead())
				.putString("userSex", userInfo.getUserSex())
				.putString("userAge", userInfo.getUserAge())
				.putString("userPhone", userInfo.getUserPhone())
				.putString("userChannel", userInfo.getUserChannel())
				.putString("userSign", userInfo.getUserSign())
				.putString("userLevel", userInfo.getUserLevel())
				.putString("userGold", userInfo.getUserGold())
				.putString("userFigure", userInfo.getUserFigure())
				.putString("figureUrl", userInfo.getFigureUrl())
				.putString("background", userInfo.getBackground())
				.putString("backgroundUrl", userInfo.getBackgroundUrl())
				.putString("isRegist", userInfo.getIsRegist())
				.commit();
	}

	/**
	 * 向服务器查询各处的小红点;成功时给 handler 发 what 0,obj 为 CheckMessage,否则发 what 1
	 */
	public void getAllRedPoint(final String userId, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getAllRedPoint</opType><userId>" + userId + "</userId>");
				Message msg = Message.obtain();
				msg.what = 1;
				try {
					CheckMessage cm = (CheckMessage) baseInterface.getObjectInfo(condition, new CheckMessage());
					if (cm != null && "0".equals(cm.getRt())) {
						msg.what = 0;
						msg.obj = cm;
					}
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		}).start();
	}
}
