/*
 * Launch screen that gates startup on the launching intent, checks for an app update and then
 * opens the main UI. getData posts to handler, which proceeds only for intents with no data URI or
 * with the appaquacity scheme; handler2 then calls checkVersion, whose server reply arrives in
 * handlerForVision. A result code of 2 offers an update, where accepting downloads and verifies
 * the package before installing and declining exits the app; any other code, or no network, goes
 * straight to the main UI. model is shared between the version check and the update download.
 */
package com.fenmedex.org.splash;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcActivityStack;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.view.dialog.DownLoadProgressDialog;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.model.VisionModel;
import com.fenmedex.org.base.util.DownLoadManager;

import java.io.File;
import java.util.Arrays;

public class LoadActivity extends BaseActivity {

	private String userDev;
	boolean isNext = false;

	Intent intents = null;

	VisionModel model;
	MessageDialog messageDialog;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String scheme = intents.getScheme();
			Uri uri = intents.getData();
			// A data URI with any other scheme leaves isNext false, so loadThread is never called
			// and the activity goes no further.
			if (null != uri) {
				if (scheme.equals("appaquacity")) {
					isNext = true;
				}
			} else {
				isNext = true;
			}

			if (isNext) {
				loadThread();
			}
		};
	};

	private Handler handler2 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			checkVersion();
		};
	};

	private CcHandler handlerForVision = new CcHandler() {
		@Override
		public void hasNoNet() {
			commomUtil.goMainUI();
		}

		@Override
		public void dealMessage(Message msg) {
			// A null model maps to code 0 and falls through to default; e.g. rt "2" gives 2 and
			// shows the update prompt, while any other value goes on to checkWelcome.
			model = (VisionModel) getObject(msg);
			if (model == null) {
				msg.what = 0;
			} else {
				msg.what = CcStringUtil.toInt(model.getRt(), 0);
			}
			switch (msg.what) {
			case 2:
				messageDialog = MessageDialog
						.getIns(baseContext, messageDialog)
						.setDialogTitle("发现新版本,是否更新?")
						.setDialogMsg(model.getDescription())
						.setDoubleBtn(
								new String[] { "立即更新", "以后再说" },
								null,
								new MessageDialog.OnDoubleBtnClick() {

									@Override
									public void onClickRight(View v) {
										// Declining the update exits the whole app rather than
										// continuing to the main UI.
										CcActivityStack.create().appExit();
									}

									@Override
									public void onClickLeft(View v) {
										update();
									}
								});
				break;
			default:
				checkWelcome();
				break;
			}
		}
	};

	private Handler handlerForUpdate = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 99 is the failure code posted by update; acknowledging the dialog still continues to
			// the main UI.
			case 99:
				messageDialog = MessageDialog
						.getIns(baseContext, messageDialog)
						.setDialogTitle("下载失败,请稍后重试").setSingleBtn("确定", null, new MessageDialog.OnSingleBtnClick() {

							@Override
							public void onClick(View v) {
								commomUtil.goMainUI();
							}
						});
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initDefaultData(Intent intents) {
		this.intents = intents;
	}

	public void setRootView() {
		setRegId();
	}

	public void initView() {
	}

	@Override
	public void getData() {
		handler.sendEmptyMessage(0);
	}

	private void loadThread() {
		handler2.sendEmptyMessage(0);
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void registerReceivers() {
	}

	@Override
	public void doAction() {
	}

	private void setRegId() {
	}

	/**
	 * Returns the installed versionName, or an empty string if the lookup throws, in which case
	 * checkVersion sends an empty version.
	 */
	public String getVersion() {
		String versionName = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// 按当前应用的包名读取包信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void checkVersion() {
		// Builds the XML-style request body carrying the current version; the reply is handled in
		// handlerForVision.
		String params = "<opType>checkVersion</opType><version>" + getVersion()
				+ "</version>";
		model = new VisionModel();
		baseInterface.getCcObjectInfo("", params, model, handlerForVision,
				1500, 1500);
	}

	// 下载app
	private void update() {
		final DownLoadProgressDialog pd = new DownLoadProgressDialog(
				LoadActivity.this);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在更新，请稍后");
		pd.show();
		new Thread() {
			public void run() {
				try {
					// The download runs on a worker thread and reports progress through pd.
					File file = DownLoadManager.getFileFromServer(
							model.getUrl(), pd);
					sleep(1000);
					// A missing file, or one that fails the package and signature check, is
					// deleted and reported as code 99 instead of being installed.
					if (file == null || !isSignedAsInstalledApp(file)) {
						if (file != null) {
							file.delete();
						}
						Message msg = new Message();
						msg.what = 99;
						pd.dismiss();
						handlerForUpdate.sendMessage(msg);
						return;
					}
					// Hands the verified APK to the system package installer, with NEW_TASK set on
					// the intent.
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setDataAndType(Uri.fromFile(file),
							"application/vnd.android.package-archive");
					startActivity(i);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = 99;
					handlerForUpdate.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * True only when the archive carries signatures, declares this app's package name, and its
	 * signature array equals the installed app's element by element in the same order; an
	 * unreadable archive returns false.
	 */
	private boolean isSignedAsInstalledApp(File file)
			throws PackageManager.NameNotFoundException {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| archive.signatures.length == 0) {
			return false;
		}
		PackageInfo installed = pm.getPackageInfo(getPackageName(),
				PackageManager.GET_SIGNATURES);
		return getPackageName().equals(archive.packageName)
				&& Arrays.equals(archive.signatures, installed.signatures);
	}

	public void checkWelcome() {
		userInfoIsExit();
	}

	public void userInfoIsExit() {
		commomUtil.goMainUI();
	}
}
