/*
 * Member centre screen: shows the signed-in user's card data, avatar and cache size, and sends
 * each row tap to its screen. onResume reads the stored user info, and initByUserInfo fills the
 * views, fetching the user by userId when nothing is stored. Changing the avatar runs a chain of
 * steps. PopBottomPhoto returns the picked path through the "refreshUserHeads" broadcast, and
 * handlerHead resizes and uploads the picture. uploadUserInfo then sends the new file name, and
 * uploadUserHeadHandler reports the result and updates both the stored and the shown avatar.
 */
package com.fenmedex.org.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcFileUtil;
import com.fenmedex.org.base.circle.util.CcImageUtil;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.circle.view.popup.PopBottomMenu;
import com.fenmedex.org.base.circle.view.viewgroup.CcLinearLayout;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.UploadResultModel;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.base.util.DataCleanManager;
import com.fenmedex.org.base.util.UploadFileUtil;
import com.fenmedex.org.imageutil.popup.PopBottomPhoto;
import com.fenmedex.org.main.MineCodeActivity;
import com.fenmedex.org.malls.mine.MyMallsPaperListActivity;
import com.fenmedex.org.pack.CouponPackPaperListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Func:我的界面
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

	ImageView leftminezh;
	ImageView rightminezh;

	ImageView leftminejf;
	ImageView rightminejf;

	ImageView leftminexf;
	ImageView rightminexf;

	ImageView leftmineyhq;
	ImageView rightmineyhq;

	ImageView leftminetcq;
	ImageView rightminetcq;

	ImageView leftminelpdhq;
	ImageView rightminelpdhq;

	ImageView leftmineedit;
	ImageView rightmineedit;

	TextView isPay, memberType, memberNumber, mine_cache;

	ImageView userBg, userCode;

	CcCircleImageView userHead;

	TextView userName;

	CcLinearLayout linearmineedit, linearminezh, linearminetcq, linearminejfdhlb, linearminelpdhq, linearmineyhq, linearminexf,
			linearminejf, linearminecache;

	Button exit;
	MessageDialog dialogExit = null;
	ScrollView srollView;

	/**
	 * Cached user data. It is reloaded on every onResume and replaced by the fetched copy when
	 * initByUserInfo has to ask the server.
	 */
	UserInfo userInfo;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_mine);
	}

	/**
	 * Listens for the action that editUserHead tells PopBottomPhoto to send back, so the picked
	 * picture reaches broadcastReceiverHead.
	 */
	@Override
	public void registerRefreshReceivers() {
		super.registerRefreshReceivers();
		addReceivers("refreshUserHeads", broadcastReceiverHead);
	}

	@Override
	public void initView() {
		initTitleView();
		StatusBarCompat.compat(MineActivity.this);
		titleLayout.setDefault("会员中心");
		userBg = findViewById(R.id.userBg);
		userHead = findViewById(R.id.userHead);
		userCode = findViewById(R.id.userCode);
		userName = findViewById(R.id.userName);
		memberType = findViewById(R.id.memberType);
		isPay = findViewById(R.id.isPay);
		memberNumber = findViewById(R.id.memberNumber);
		leftminezh = findViewById(R.id.left_mine_zh);
		rightminezh = findViewById(R.id.right_mine_zh);
		linearminezh = findViewById(R.id.linear_mine_zh);

		leftminejf = findViewById(R.id.left_mine_jf);
		rightminejf = findViewById(R.id.right_mine_jf);
		linearminejf = findViewById(R.id.linear_mine_jf);

		leftminexf = findViewById(R.id.left_mine_xf);
		rightminexf = findViewById(R.id.right_mine_xf);
		linearminexf = findViewById(R.id.linear_mine_xf);

		leftmineyhq = findViewById(R.id.left_mine_yhq);
		rightmineyhq = findViewById(R.id.right_mine_yhq);
		linearmineyhq = findViewById(R.id.linear_mine_yhq);

		leftminetcq = findViewById(R.id.left_mine_tcq);
		rightminetcq = findViewById(R.id.right_mine_tcq);
		linearminetcq = findViewById(R.id.linear_mine_tcq);

		leftminelpdhq = findViewById(R.id.left_mine_lpdhq);
		rightminelpdhq = findViewById(R.id.right_mine_lpdhq);
		linearminelpdhq = findViewById(R.id.linear_mine_lpdhq);

		leftmineedit = findViewById(R.id.left_mine_edit);
		rightmineedit = findViewById(R.id.right_mine_edit);
		linearmineedit = findViewById(R.id.linear_mine_edit);

		srollView = findViewById(R.id.srollView);

		linearminezh.setOnClickListener(this);
		linearminejf.setOnClickListener(this);
		linearminexf.setOnClickListener(this);
		linearmineyhq.setOnClickListener(this);
		linearminetcq.setOnClickListener(this);
		linearminelpdhq.setOnClickListener(this);
		linearmineedit.setOnClickListener(this);
		linearminejfdhlb = findViewById(R.id.linear_mine_jfdhlb);
		linearminecache = findViewById(R.id.linear_mine_cache);
		linearminejfdhlb.setOnClickListener(this);
		linearminecache.setOnClickListener(this);
		mine_cache = findViewById(R.id.mine_cache);

		exit = findViewById(R.id.exit);
		exit.setOnClickListener(this);
		// The avatar and the code image get their own listeners, so taps on them never reach
		// onClick below.
		userHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				editUserHead();
			}
		});
		userCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(baseContext, MineCodeActivity.class));
			}
		});

	}

	/**
	 * The photo popup is built once, on first use, and then reused; show is given the title
	 * layout.
	 */
	private void editUserHead() {
		if (popBottomHead == null) {
			popBottomHead = new PopBottomPhoto(baseContext, 0).setReturn("refreshUserHeads").setTitle("选择头像", 0, 0);
		}
		popBottomHead.show(titleLayout);
	}

	@Override
	public void getData() {

	}

	@Override
	public void initDefaultData(Intent intent) {

	}

	@Override
	public void registerReceivers() {

	}

	@Override
	public void doAction() {

	}

	/**
	 * With userInfo set, fills the header and the cache size text. Without it, requests the user
	 * by userId and calls itself again with the result, so the views fill once the reply arrives.
	 * No-net and failure replies leave the views unchanged.
	 */
	private void initByUserInfo() {
		if (userInfo != null) {
			commomUtil.imageLoaderUtil.display(userInfo.getUserHead(), userHead);
			userName.setText(userInfo.getRealName());
			memberNumber.setText(userInfo.getCardCode());
			memberType.setText(userInfo.getCardTypeName());
			isPay.setText(userInfo.getConsumeState());
			commomUtil.imageLoaderUtil.display(userInfo.getCardImg(), userBg);
			// A failure while measuring the cache only keeps the previous text; the rest of the
			// header is already filled.
			try {
				mine_cache.setText(DataCleanManager.getTotalCacheSize(baseContext));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {

				@Override
				public void getSuccess(UserInfo userInfo) {
					MineActivity.this.userInfo = userInfo;
					initByUserInfo();
				}

				@Override
				public void getNoNet() {
				}

				@Override
				public void getFail(int state) {
				}
			}, true);
		}
	}

	@Override
	public void onClick(View v) {
		// Defaults to MineSearchActivity, which the points and spending rows reuse with type 1 or
		// 2 and a title. Other rows replace the intent, and rows that act in place set it to null
		// so nothing starts.
		Intent intent = new Intent(baseContext, MineSearchActivity.class);
		switch (v.getId()) {
			case R.id.linear_mine_zh:
				intent = new Intent(baseContext, MineZHCXActivity.class);
				break;
			case R.id.linear_mine_jf:
				intent.putExtra("type", 1);
				intent.putExtra("title", "积分查询");
				break;
			case R.id.linear_mine_xf:
				intent.putExtra("type", 2);
				intent.putExtra("title", "消费查询");
				break;
			case R.id.linear_mine_jfdhlb:
				intent = new Intent(baseContext, MyMallsPaperListActivity.class);
				break;
			case R.id.linear_mine_edit:
				intent = new Intent(baseContext, MineInfoEditActivity.class);
				break;
			// Both coupon rows open the same screen; likewise jfdhlb and lpdhq both open
			// MyMallsPaperListActivity.
			case R.id.linear_mine_yhq:
			case R.id.linear_mine_tcq:
				intent = new Intent(baseContext, CouponPackPaperListActivity.class);
				break;
			case R.id.linear_mine_lpdhq:
				intent = new Intent(baseContext, MyMallsPaperListActivity.class);
				break;
			// Clears the application data, then measures the cache again so the label shows what
			// is left.
			case R.id.linear_mine_cache:
				intent = null;
				DataCleanManager.cleanApplicationData(baseContext);
				try {
					mine_cache.setText(DataCleanManager.getTotalCacheSize(baseContext));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.exit:
				intent = null;
				commomUtil.exitAPPUser(dialogExit);
				break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * Copies the "picPath" extra into the message's obj, which handlerHead reads back with
	 * toString.
	 */
	BroadcastReceiver broadcastReceiverHead = new CcBroadcastReceiver() {

		@Override
		public void onReceived(Context context, Intent intent, Message msg) {
			msg.obj = intent.getStringExtra("picPath");
			handlerHead.sendMessage(msg);
		}
	};
	PopBottomMenu popBottomHead;
	Dialog dgHead;
	/**
	 * Holds the one resized file of the current upload. It is cleared at the start of each handled
	 * message so an earlier path is not sent again.
	 */
	List<String> listHead = new ArrayList<>();
	UploadFileUtil uploadFileUtil = UploadFileUtil.getInstance();
	Handler handlerHead = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			listHead.clear();
			String picPath = msg.obj.toString();
			dgHead = commomUtil.showLoadDialog();
			try {
				// Names the copy after the current time in milliseconds, inside the temporary
				// folder that onUploadFinally later deletes as a whole.
				String destFileName = CcFileUtil.fileTemporaryDir + File.separator + System.currentTimeMillis() + ".jpg";
				// Writes the resized copy to destFileName, passing 480 and 800 as the target size
				// and the source picture's rotation degree.
				CcImageUtil.revitionImageSize(picPath, destFileName, 480, 800, CcImageUtil.readPictureDegree(picPath));
				listHead.add(destFileName);
				// The field name image0 matches the single entry in listHead.
				uploadFileUtil.uploadFileByPath(listHead, "http://api.mallservice.example:8081/file/image/uploadImgs", new String[]{"image0"}, true);
				uploadFileUtil.setOnUploadProcessListener(new UploadFileUtil.OnUploadProcessListener() {
					@Override
					public void onUploadNoFile(String message) {

					}

					@Override
					public void onUploadSuccess(String responseMsg, UploadResultModel uploadResultModel) {
						uploadUserInfo(0, uploadResultModel.getFileNames());
					}

					@Override
					public void onUploadFinally() {
						dgHead.dismiss();
						CcFileUtil.deleteFile(new File(CcFileUtil.fileTemporaryDir));
					}

					@Override
					public void onUploadFail(String responseMsg) {
						commomUtil.showToast("上传头像失败!");
					}

				});
			} catch (Exception e) {
				dgHead.dismiss();
				e.printStackTrace();
				e.printStackTrace();
			}
		}
	};
	/**
	 * 用户上传头像 obj
	 */
	CcHandler uploadUserHeadHandler = new CcHandler() {

		@Override
		public void hasNoNet() {
		}

		@Override
		public void dealMessage(Message msg) {
			UploadResultModel uploadResultModel = (UploadResultModel) msg.obj;
			if (uploadResultModel != null) {
				// rt is parsed with 1 as the fallback, so a value that cannot be parsed shows the
				// failure toast. Codes other than 0 to 3 show nothing.
				switch (CcStringUtil.toInt(uploadResultModel.getRt(), 1)) {
					case 0:
						commomUtil.showToast("上传头像成功!");
						// Stores the new file name as userHead, shows it, and sends
						// "refreshUserInfo" so other screens can reload.
						commomUtil.setUserInfoValue("userHead", uploadResultModel.getFileNames());
						commomUtil.imageLoaderUtil.display(uploadResultModel.getFileNames(), userHead);
						sendBroadcast(new Intent("refreshUserInfo"));
						break;
					case 1:
						commomUtil.showToast("上传头像失败!");
						break;
					case 2:
						commomUtil.showToast("未获取到用户信息");
						break;
					case 3:
						commomUtil.showToast("服务器异常");
						break;
				}
			} else {
				commomUtil.showToast("上传头像失败!");
			}
		}
	};
	Dialog dialogUpload;

	/**
	 * 用户上传头像
	 * 
	 * @param state
	 * @param userHead
	 */
	private void uploadUserInfo(int state, String userHead) {
		dialogUpload = commomUtil.showLoadDialog();
		// Only state 0, the avatar update, sends a request; the dialog is handed to
		// uploadUserHeadHandler before the call.
		if (state == 0) {
			uploadUserHeadHandler.setDialog(dialogUpload);
			// For example, userId U and file name F give
			// <opType>updateUserHead</opType><userId>U</userId><userHead>F</userHead>.
			String param = "<opType>updateUserHead</opType><userId>" + userId + "</userId><userHead>" + userHead + "</userHead>";
			baseInterface.getCcObjectInfo("", param, new UploadResultModel(), uploadUserHeadHandler);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the stored user again on each resume, so edits made on other screens show when the
		// user returns here.
		userInfo = commomUtil.getUserInfo();
		initByUserInfo();
	}
}
