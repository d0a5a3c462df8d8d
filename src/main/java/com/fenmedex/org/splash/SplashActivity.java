/*
 * Startup screen that checks the app version with the server, then either downloads and installs
 * an update or logs in with stored credentials. onCreate starts a version request whose result
 * goes to handlerForVision: code 0 with isUpdate "0" leads to checkLogin, other isUpdate values
 * lead to update. checkLogin ensures a device identifier exists, then opens the login screen after
 * a delay or calls login. The login worker stores the reply in userInfo, and hanlderLogin routes
 * to the profile, main or login screen. The fields model, condition and userInfo are written on
 * worker threads and read afterwards by the handlers.
 */
package com.fenmedex.org.splash;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.ActivityCollector;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.MainActivity;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.MyApplication;
import com.fenmedex.org.login.MainLoginActivity;
import com.fenmedex.org.userinfo.UserUpdateActivity;
import com.fenmedex.org.base.util.DownLoadManager;
import com.fenmedex.org.base.circle.view.dialog.DownLoadProgressDialog;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.UserGetHelp;
import com.fenmedex.org.util.model.UserInfo;
import com.fenmedex.org.base.model.VisionModel;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SplashActivity extends UserGetHelp {
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private VisionModel model;
	private Map<String, String> condition;
	private Dialog dlg;
	private UserInfo userInfo = null;
	/**
	 * The receiver unregisters itself on its first broadcast and nulls this field, so onDestroy
	 * skips a second unregister.
	 */
	private BroadcastReceiverRecyle broadcastReceiver;
	private RelativeLayout bg = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		bg = (RelativeLayout) findViewById(R.id.splash_bg);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("splashRecyle");
		broadcastReceiver = new BroadcastReceiverRecyle();
		registerReceiver(broadcastReceiver, intentFilter);
		// Read on the main thread before the worker starts; the worker captures it for the
		// request.
		String vision = getVersion();
		System.out.println("vision :" + vision);
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				String param = "<opType>checkVersion</opType><version>"
						+ vision + "</version><vType>Fenmedex</vType>";
				condition.put("param", param);
				condition.put("url", URL);
				Message msg = Message.obtain();
				model = new VisionModel();
				try {
					model = (VisionModel) baseInterface.getObjectInfo(
							condition, model);
					// A null reply maps to 1, which handlerForVision's default branch treats as a
					// network failure; a non-numeric rt throws and is caught as 2.
					if(model == null){
						msg.what = 1;
					}else {
						msg.what = Integer.valueOf(model.getRt());
						
					}
					
				} catch (Exception e) {
					msg.what = 2;
					e.printStackTrace();
				}
				handlerForVision.sendMessage(msg);
			}
		}).start();
	}

	public void checkLogin() {
		// 1.取得当前用户信息

		final UserInfo sysUser = getUserInfo();

		// 2.取得本地设备表示
		String userDev = getUserDev();
		// With no stored identifier, one is built from the current time in milliseconds followed
		// by four random digits from 0 to 3, for example the millisecond count followed by "2031".
		if (!StringUtil.checkStrNull(userDev)) {
			// 生成用户新标识
			Random r = new Random();
			String s = "";
			for (int i = 0; i < 4; i++) {
				s += r.nextInt(4);
			}
			userDev = System.currentTimeMillis() + s;
		}

		// 将设备标识保存到UserInfo中
		sysUser.setUserDev(userDev);

		// 3.将新的设备标识保存到本地
		setUserDev(userDev);

		// 4.查看用户信息是否为空,如果为空,进入登录页面
		if (sysUser == null || sysUser.getUserPhone() == null
				|| "".equals(sysUser.getUserPhone())
				|| sysUser.getUserPass() == null
				|| "".equals(sysUser.getUserPass())) {
			// Missing credentials: a worker thread waits 3.5 seconds so the splash stays visible,
			// then opens the login screen with type 1 and closes this one.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Intent intent = new Intent(SplashActivity.this,
								MainLoginActivity.class);
						intent.putExtra("userDev", sysUser.getUserDev());
						intent.putExtra("userChannel", "");
						intent.putExtra("type", 1);
						Thread.sleep(3500);
						startActivity(intent);
						finish();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			login(sysUser.getUserPhone(), sysUser.getUserPass(),
					sysUser.getUserDev());
		}

	}

	// 获取版本名
	public String getVersion() {
		String versionName;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	private Handler handlerForVision = new Handler() {
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Only the exact string "0" skips the update; null or any other value starts a
				// download.
				String isUpDate = model.getIsUpdate();
				if (isUpDate != null && "0".equals(isUpDate))
					checkLogin();
				else
					update();
				break;
			// Case 2 shares the default branch: any unknown code shows the network-failure toast
			// and closes the screen.
			case 2:
			default:
				Toast.makeText(SplashActivity.this, "网络加载失败,请稍后重试",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Posted by update when the download, signature check or install launch fails; it
			// closes every activity through ActivityCollector.
			case 99:
				Toast.makeText(SplashActivity.this, "下载失败",
						Toast.LENGTH_SHORT).show();
				ActivityCollector.finishAll();
				break;

			}
		}

	};

	private void update() {
		final DownLoadProgressDialog pd = new DownLoadProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在更新，请稍后");
		pd.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					File file = DownLoadManager.getFileFromServer(
							model.getUrl(), pd);
					// The downloaded package must carry this app's package name and its signing
					// certificates; otherwise the thrown SecurityException goes to the catch,
					// which posts 99.
					if (!hasSameSignature(file)) {
						throw new SecurityException("安装包签名不一致");
					}
					Thread.sleep(3000);
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					startActivity(intent);
					pd.dismiss();
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = 99;
					handlerForVision.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Returns true only when the file exists, its archive info can be read, it declares this
	 * package name, and its signature array equals the installed app's array element by element,
	 * in the same order.
	 */
	private boolean hasSameSignature(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		PackageManager manager = getPackageManager();
		PackageInfo archive = manager.getPackageArchiveInfo(
				file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = manager.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	protected void showAlert(String title, View.OnClickListener okListener,
			View.OnClickListener cancelListener) {
		// The dialog is shown before its window content is replaced with show_dialog, so the view
		// lookups below find the custom layout's message and buttons.
		dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.show_dialog);
		TextView dialog_msg = (TextView) window.findViewById(R.id.dialog_msg);
		dialog_msg.setText(title);
		Button dialog_ok = (Button) window.findViewById(R.id.dialog_ok);
		Button dialog_cancle = (Button) window.findViewById(R.id.dialog_cancle);
		dialog_ok.setOnClickListener(okListener);
		dialog_cancle.setOnClickListener(cancelListener);
	}

	class LoadVisionClick implements View.OnClickListener {
		@Override
		public void onClick(View view) {

		}

	};

	private Handler hanlderLogin = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String text = "";

			// 1、服务器故障
			// 2、登录成功
			// 3、登录失败,1:用户名或密码错误
			if (userInfo != null) {
				if ("0".equals(userInfo.getRt())) {
					// 登录成功
					setUserInfo(userInfo);

					// isRegist "0" means the profile is incomplete, so the user goes to
					// UserUpdateActivity; in that branch text stays empty and the toast below
					// shows nothing.
					if ("0".equals(userInfo.getIsRegist())) {
						// 注册信息完善不全，跳转至个人详细信息页面
						Intent intent = new Intent(SplashActivity.this,
								UserUpdateActivity.class);
						startActivity(intent);
					} else {
						text = "登录成功";
						Intent intent = new Intent(SplashActivity.this,
								MainActivity.class);
						intent.putExtra("userDev", "");
						intent.putExtra("userChannel", "");
						startActivity(intent);
					}
					// 结束当前Activity
					finish();
				} else {
					// 登录失败
					text = "登录失败,用户名或密码错误";
					Intent intent = new Intent(SplashActivity.this,
							MainLoginActivity.class);
					intent.putExtra("userDev", "");
					intent.putExtra("userChannel", "");
					startActivity(intent);
					finish();
				}
			} else {
				text = "服务器故障";
				Intent intent = new Intent(SplashActivity.this,
						MainLoginActivity.class);
				intent.putExtra("userDev", "");
				intent.putExtra("userChannel", "");
				startActivity(intent);
				finish();
			}

			// Runs on every path and uses the application context, because this activity has
			// already been finished.
			Toast.makeText(getApplication(), text, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Packs the phone, password, device identifier and channel into the tagged request string; the
	 * reply arrives later through userLoginSys and hanlderLogin.
	 */
	private void login(String userName, String userPass, String userDev) {

		condition = new HashMap<String, String>();
		String param = "<opType>phoneLogin</opType>" + "<userPhone>"
				+ userName + "</userPhone>" + "<userPassword>" + userPass
				+ "</userPassword>" + "<userDev>" + userDev + "</userDev>"
				+ "<userChannel>" + getUserChannel() + "</userChannel>"
				+ "<userFlag>Android</userFlag>"
				+ "<vType>Fenmedex</vType>";
		condition.put("param", param);
		condition.put("url", URL);
		UserInfo user = new UserInfo();
		userLoginSys(condition, user);
	}

	public void userLoginSys(final Map<String, String> condition,
			final UserInfo userInfos) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On a reflection error userInfo keeps its previous value; the handler is
				// signalled either way.
				try {
					userInfo = (UserInfo) baseInterface.getObjectInfo(
							condition, userInfos);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				hanlderLogin.sendEmptyMessage(0);
			}
		}).start();
	}

	private BroadcastReceiver brRefashFinishSplash = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 检查用户信息是否存在
			String userId = getUserInfo().getUserId();
			// With no stored user id, the screen waits 1.5 seconds and closes; otherwise the
			// device identifier is sent to the server.
			if (userId == null || "".equals(userId)) {
				try {
					Thread.sleep(1500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				finish();
			} else {
				setUserDev();
			}
		}

	};

	class BroadcastReceiverRecyle extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Clears the splash background image before the receiver removes itself.
			bg.setBackgroundResource(0);
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
	};

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes come from the updateUserDev reply: 0 closes the screen, 1 exits the app, 2
			// does nothing.
			switch (msg.what) {
			// 注册唯一标识成功
			case 0:
				finish();
				break;
			// 无网络
			case 1:
				MyApplication.getInstance().exit(1);
				break;
			// 注册唯一标识失败
			case 2:
				break;
			}
		}
	};

	private void setUserDev() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url", URL);
				String param = "<opType>updateUserDev</opType>"
						+ "<userId>" + getUserInfo().getUserId() + "</userId>"
						+ "<userDev>" + getUserDev() + "</userDev>"
						+ "<userChannel>" + getUserChannel() + "</userChannel>"
						+ "<userFlag>Andiord</userFlag>";
				condition.put("param", param);

				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				// An empty or null reply is treated as 1, which makes the handler exit the app.
				if (result == null || "".equals(result)) {
					result = "1";
				}
				msg.what = Integer.parseInt(result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if the splashRecyle broadcast has not already removed the receiver.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}
		ActivityCollector.removeActivity(this);
	}

}
