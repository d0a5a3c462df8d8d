/*
 * Shows the member-center screen and handles its taps and avatar changes. lazyLoad reads the
 * cached UserInfo and binds the views; initByUserInfo fills them, or fetches the user from the
 * server when nothing is cached. onClick routes row taps to other activities, clears the cache, or
 * exits. An avatar change flows through several steps: a photo broadcast reaches
 * broadcastReceiverHead, then handlerHead resizes and uploads the file. uploadUserInfo then sends
 * the new file name, and uploadUserHeadHandler broadcasts "refreshUserInfo", which makes handler
 * repaint from the cached user.
 */
package com.fenmedex.org.main.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcFileUtil;
import com.fenmedex.org.base.circle.util.CcImageUtil;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.CcViewUtil;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.circle.view.popup.PopBottomMenu;
import com.fenmedex.org.base.circle.view.viewgroup.CcLinearLayout;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseFragment;
import com.fenmedex.org.base.model.UploadResultModel;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.base.util.DataCleanManager;
import com.fenmedex.org.base.util.UploadFileUtil;
import com.fenmedex.org.imageutil.popup.PopBottomPhoto;
import com.fenmedex.org.malls.mine.MyMallsListActivity;
import com.fenmedex.org.malls.mine.MyMallsPaperListActivity;
import com.fenmedex.org.mine.MineInfoEditActivity;
import com.fenmedex.org.mine.MineSearchActivity;
import com.fenmedex.org.mine.MineZHCXActivity;
import com.fenmedex.org.pack.CouponPackPaperListActivity;
import com.fenmedex.org.pack.PackCouponListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * Passes the shared utility, the user id and this screen's layout up to BaseFragment, which
	 * holds view, context, userId and commomUtil for the methods below.
	 */
	public MineFragment(String userId,CommomUtil commomUtil) {
		super(commomUtil, userId, R.layout.activity_mine);
	}
	
	LinearLayout allbg;
	ImageView userBg, userCode, leftminezh, rightminezh, leftminejf, rightminejf, leftminexf, rightminexf, leftmineyhq, rightmineyhq;
	
	ImageView leftminetcq, rightminetcq, leftminelpdhq, rightminelpdhq, leftmineedit, rightmineedit;
	CcCircleImageView userHead;
	CcLinearLayout linearminezh, linearminejf, linearminexf, linearmineyhq, linearminetcq, linearminelpdhq;
	CcLinearLayout linearmineedit;
	CcLinearLayout linearminejfdhlb, linearminecache;
	ScrollView srollView;
	
	TextView userName, memberType, isPay, memberNumber, mine_cache;
	Button exit;
	
	UserInfo userInfo;
	
	@Override
	protected void lazyLoad() {
		// Reads the cached user first so that initView, through initByUserInfo, can skip the
		// network when a user is already stored. The receivers below are registered on the host
		// activity, so the cast requires that host to be a BaseActivity.
		userInfo = commomUtil.getUserInfo();
		initView();
		((BaseActivity)getActivity()).addReceivers("refreshUserInfo", new CcBroadcastReceiver() {
			
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				// The message content is ignored; posting it only moves the reload onto handler,
				// which rereads the cached user and repaints.
				handler.sendEmptyMessage(0);
			}
		});
		((BaseActivity)getActivity()).addReceivers("refreshUserHeads", broadcastReceiverHead);
	}
	
	/**
	 * Needs the inflated view from BaseFragment. It finds every widget before initByUserInfo runs
	 * at the end, so the data is never written into unbound fields.
	 */
	private void initView() {
		allbg = (LinearLayout)view.findViewById(R.id.all_bg);
		CcViewUtil.scaleContentView(allbg);
		
		initHead(view);
		titleLayout.setDefault("会员中心");
		titleLayout.title_left_imageView.setVisibility(View.GONE);
		
		userBg = (ImageView)view.findViewById(R.id.userBg);
		
		userHead = (CcCircleImageView)view.findViewById(R.id.userHead);
		userCode = (ImageView)view.findViewById(R.id.userCode);
		userName = (TextView)view.findViewById(R.id.userName);
		memberType = (TextView)view.findViewById(R.id.memberType);
		isPay = (TextView)view.findViewById(R.id.isPay);
		memberNumber = (TextView)view.findViewById(R.id.memberNumber);
		
		leftminezh = (ImageView)view.findViewById(R.id.left_mine_zh);
		rightminezh = (ImageView)view.findViewById(R.id.right_mine_zh);
		linearminezh = (CcLinearLayout)view.findViewById(R.id.linear_mine_zh);
		leftminejf = (ImageView)view.findViewById(R.id.left_mine_jf);
		rightminejf = (ImageView)view.findViewById(R.id.right_mine_jf);
		linearminejf = (CcLinearLayout)view.findViewById(R.id.linear_mine_jf);
		leftminexf = (ImageView)view.findViewById(R.id.left_mine_xf);
		rightminexf = (ImageView)view.findViewById(R.id.right_mine_xf);
		linearminexf = (CcLinearLayout)view.findViewById(R.id.linear_mine_xf);
		leftmineyhq = (ImageView)view.findViewById(R.id.left_mine_yhq);
		rightmineyhq = (ImageView)view.findViewById(R.id.right_mine_yhq);
		linearmineyhq = (CcLinearLayout)view.findViewById(R.id.linear_mine_yhq);
		leftminetcq = (ImageView)view.findViewById(R.id.left_mine_tcq);
		rightminetcq = (ImageView)view.findViewById(R.id.right_mine_tcq);
		linearminetcq = (CcLinearLayout)view.findViewById(R.id.linear_mine_tcq);
		leftminelpdhq = (ImageView)view.findViewById(R.id.left_mine_lpdhq);
		rightminelpdhq = (ImageView)view.findViewById(R.id.right_mine_lpdhq);
		linearminelpdhq = (CcLinearLayout)view.findViewById(R.id.linear_mine_lpdhq);
		leftmineedit = (ImageView)view.findViewById(R.id.left_mine_edit);
		rightmineedit = (ImageView)view.findViewById(R.id.right_mine_edit);
		linearmineedit = (CcLinearLayout)view.findViewById(R.id.linear_mine_edit);
		
		srollView = (ScrollView)view.findViewById(R.id.srollView);
		
		// All row layouts share this fragment's onClick, which dispatches on the view id.
		linearminezh.setOnClickListener(this);
		linearminejf.setOnClickListener(this);
		linearminexf.setOnClickListener(this);
		linearmineyhq.setOnClickListener(this);
		linearminetcq.setOnClickListener(this);
		linearminelpdhq.setOnClickListener(this);
		linearmineedit.setOnClickListener(this);
		
		linearminejfdhlb = (CcLinearLayout)view.findViewById(R.id.linear_mine_jfdhlb);
		linearminecache = (CcLinearLayout)view.findViewById(R.id.linear_mine_cache);
		linearminejfdhlb.setOnClickListener(this);
		linearminecache.setOnClickListener(this);
		
		mine_cache = (TextView)view.findViewById(R.id.mine_cache);
		
		exit = (Button)view.findViewById(R.id.exit);
		exit.setOnClickListener(this);
		
		// Tapping the avatar opens the photo menu; the picked image comes back later through
		// broadcastReceiverHead.
		userHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editUserHead();
			}
		});
		// Each tap refetches the user from the server, so a changed card QR code is picked up. It
		// then shows that single image at index 0; no-network and failure are ignored silently.
		userCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clickedView) {
				commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
					@Override
					public void getSuccess(UserInfo userInfos) {
						userInfo = userInfos;
						startActivity(commomUtil.goHttpImageShow(new String[]{userInfo.getCardQrcode()}, 0,false));
					}
					@Override
					public void getNoNet() {
					}
					@Override
					public void getFail(int errorCode) {
					}
				}, true);
			}
		});
		initByUserInfo();
	}

	PopBottomMenu popBottomHead;
	private void editUserHead() {
		// The popup is built once and reused. The action name passed to setReturn is the same one
		// the avatar receiver is registered under in lazyLoad.
		if(popBottomHead == null){
			popBottomHead = new PopBottomPhoto(context,0)
			.setReturn("refreshUserHeads")
			.setTitle("选择头像",0,0);
		}
		popBottomHead.show(titleLayout);
	}
	
	/**
	 * With a user present it fills text and images directly. Otherwise it fetches the user and
	 * calls itself again on success, which then takes the first branch.
	 */
	private void initByUserInfo() {
		if(userInfo!=null){
			commomUtil.imageLoaderUtil.display(userInfo.getUserHead(),userHead);
			userName.setText(userInfo.getRealName());
			memberNumber.setText(userInfo.getCardCode());
			memberType.setText(userInfo.getCardTypeName());
			isPay.setText(userInfo.getConsumeState());
			commomUtil.imageLoaderUtil.display(userInfo.getCardImg(),userBg);
			// A failure while measuring the cache only leaves the size text unchanged; the fields
			// above are already set.
			try {
				mine_cache.setText(DataCleanManager.getTotalCacheSize(getActivity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			commomUtil.getUserInfoById(userId, new CommomUtil.OnFinishGetUserInfo() {
				@Override
				public void getSuccess(UserInfo userInfos) {
					userInfo = userInfos;
					initByUserInfo();
				}
				@Override
				public void getNoNet() {
				}
				@Override
				public void getFail(int errorCode) {
				}
			}, true);
		}
	}

	/**
	 * The intent starts as MineSearchActivity. The jf and xf rows keep that class and only add
	 * type 1 or 2 with a title; for example, the jf row opens MineSearchActivity with type=1.
	 * Other rows replace the class with setClass. The cache and exit cases set the intent to null,
	 * so nothing is started at the end.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getActivity(),MineSearchActivity.class);
		switch (v.getId()) {
		case R.id.linear_mine_zh:
			intent.setClass(getActivity(), MineZHCXActivity.class);
			break;
		case R.id.linear_mine_jf:
			intent.putExtra("type",1);
			intent.putExtra("title","积分查询");
			break;
		case R.id.linear_mine_xf:
			intent.putExtra("type",2);
			intent.putExtra("title","消费查询");
			break;
		case R.id.linear_mine_yhq:
			intent.setClass(getActivity(), PackCouponListActivity.class);
			break;
		case R.id.linear_mine_tcq:
			intent.setClass(getActivity(), CouponPackPaperListActivity.class);
			break;
		case R.id.linear_mine_lpdhq:
			intent.setClass(getActivity(), MyMallsPaperListActivity.class);
			break;
		case R.id.linear_mine_edit:
			intent.setClass(getActivity(), MineInfoEditActivity.class);
			break;
		case R.id.linear_mine_jfdhlb:
			intent.setClass(getActivity(), MyMallsListActivity.class);
			break;
		case R.id.linear_mine_cache:
			intent = null;
			// After clearing, the size is measured again so that the label shows what remains.
			DataCleanManager.cleanApplicationData(getActivity());
			try {
				mine_cache.setText(DataCleanManager.getTotalCacheSize(getActivity()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.exit:
			intent = null;
			commomUtil.exitAPPUser(dialogExit);
			break;
		default:
			break;
		}
		if(intent != null){
			startActivity(intent);
		}
	}
	
	MessageDialog dialogExit = null;
	
	
	/**
	 * Every message, whatever its content, rereads the user from commomUtil's cache rather than
	 * the network, then calls initByUserInfo.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			userInfo = commomUtil.getUserInfo();
			initByUserInfo();
		}
		
	};
	
	/**
	 * Puts the picked image path into the message and forwards it to handlerHead, which does the
	 * resize and upload.
	 */
	BroadcastReceiver broadcastReceiverHead = new CcBroadcastReceiver() {
		
		@Override
		public void onReceived(Context context, Intent intent, Message msg) {
			msg.obj = intent.getStringExtra("picPath");
			handlerHead.sendMessage(msg);
		}
	};
	
	/**
	 * 临时图片列表
	 */
	List<String> listHead = new ArrayList<String>();
	/**
	 * A loading dialog shown by handlerHead and dismissed either in the upload's finally callback
	 * or in the catch block.
	 */
	Dialog dgHead;
	// 上传文件
	UploadFileUtil uploadFileUtil = UploadFileUtil.getInstance();
	Handler handlerHead = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Clearing first makes each upload send only the newest image.
			listHead.clear();
			String picPath = msg.obj.toString();
			dgHead = commomUtil.showLoadDialog();
			try {
				// The timestamp gives each resized copy its own file name inside the temporary
				// directory.
				String revitionImagePath = CcFileUtil.fileTemporaryDir + File.separator
						+ System.currentTimeMillis() + ".jpg";
				// Writes a copy fitted to 480 by 800, rotated by the degree value read from the
				// source image, so the original picked file is left as it was.
				CcImageUtil.revitionImageSize(picPath, revitionImagePath, 480, 800,
						CcImageUtil.readPictureDegree(picPath));
				listHead.add(revitionImagePath);
				// A single image goes under the field name "image0", matching the one entry in
				// listHead.
				uploadFileUtil.uploadFileByPath(listHead, "http://api.mall.example:8081/file/image/uploadImgs",
						new String[] { "image0" }, true);
				uploadFileUtil
						.setOnUploadProcessListener(new UploadFileUtil.OnUploadProcessListener() {
							@Override
							public void onUploadSuccess(String message,UploadResultModel uploadResultModel) {
								// The server's returned file names become the new avatar value,
								// sent with type 0.
								uploadUserInfo(0,uploadResultModel.getFileNames());
							}
							@Override
							public void onUploadFail(String message) {
								commomUtil.showToast("上传头像失败!");
							}
							@Override
							public void onUploadNoFile(String message) {
							}
							@Override
							public void onUploadFinally() {
								// Runs after success or failure; it closes the dialog and deletes
								// the whole temporary directory, including the resized copy.
								dgHead.dismiss();
								CcFileUtil.deleteFile(new File(CcFileUtil.fileTemporaryDir));
							}
						});
			}catch (Exception e) {
				// Resize or upload-start errors close the dialog here, because the finally
				// callback may never run.
				dgHead.dismiss();
				e.printStackTrace();
			}
		}
	};
	
	Dialog dialogUpload;
	/**
	 * Only type 0, an avatar update, builds a request; other types do nothing. For example, userId
	 * "42" and fileNames "a.jpg" give
	 * "<opType>updateUserHead</opType><userId>42</userId><userHead>a.jpg</userHead>". The dialog
	 * is handed to the result handler before the request is sent.
	 */
	private void uploadUserInfo(int type,String fileNames) {
		dialogUpload = commomUtil.showLoadDialog();
		String param;
		if(type == 0){//图片
			uploadUserHeadHandler.setDialog(dialogUpload);
			param = "<opType>updateUserHead</opType>" +
					"<userId>"+userId+"</userId>" +
					"<userHead>"+fileNames+"</userHead>";
			baseInterface.getCcObjectInfo("", param, new UploadResultModel(), uploadUserHeadHandler);
		}
	}
	CcHandler uploadUserHeadHandler = new CcHandler() {//修改图片网络返回
		@Override
		public void hasNoNet() {
		}
		@Override
		public void dealMessage(Message msg) {
			UploadResultModel editPartsModel = (UploadResultModel)msg.obj;
			if(editPartsModel != null){
				// The rt value is parsed as an int, and 1 is used when parsing fails. So rt "0"
				// counts as success, while a missing or non-numeric rt shows the failure toast.
				switch (CcStringUtil.toInt(editPartsModel.getRt(),1)) {
				case 0:
					commomUtil.showToast("上传头像成功!");
					// Stores the new avatar in the cached user so that handler, rereading that
					// cache, shows the same picture.
					commomUtil.setUserInfoValue("userHead", editPartsModel.getFileNames());
					commomUtil.imageLoaderUtil.display(editPartsModel.getFileNames(),userHead);
					// This broadcast reaches the "refreshUserInfo" receiver from lazyLoad, which
					// repaints the whole header from the updated cache.
					context.sendBroadcast(new Intent("refreshUserInfo"));
					break;
				case 1:
					commomUtil.showToast("上传头像失败!");
					break;
				case 2:
					commomUtil.showToast("未获取到用户信息");
					break;
				case 3:
					commomUtil.showToast("服务器异常");
				default:
					break;
				}
			}else{
				commomUtil.showToast("上传头像失败!");
			}
		}
	};
	
}
