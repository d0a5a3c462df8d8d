/*
 * Runs a pairwise photo contest: two photos sit side by side, and a vote for one sends its score
 * to the server on a background thread. The handler then keeps the winner on its side and loads
 * the next unseen photo on the other side. When the list runs out, a final review request fetches
 * user info and opens PhotoInfoActivity. The vote state lives in fields shared by onClick and the
 * handler: postion, isChange/isChangeTemp, leftId/rightId and the two paths. getBundle must run
 * before initView, because initView reads name[0] and name[1].
 */
package com.fenmedex.org.photo.pk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.show.ImagePagerActivity;
import com.fenmedex.org.util.GlobalScreenshot;
import com.fenmedex.org.util.model.friend.FriendUser;

import java.util.HashMap;
import java.util.Map;

public class PhotoPkActivity extends BaseActivity implements IBaseMethod,View.OnClickListener{
	//从服务器返回回来数据的接收
	private String result = "";

	//调用baseInterface的
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	
	/**
	 * Rebuilt by each vote and share request; overReview writes into whichever map is current, so
	 * it needs a vote to have created one first.
	 */
	private Map<String,String> condition;
	private String url = "http://203.0.113.1/cowboy/app_func.php";
	
	//photoId
	private String[] userIds;
	
	//photoId   Name  ->path
	private String[] name;
	
	//当前图片位置
	private int postion=1;
	
	//图片总数
	private int photoSum=0;
	
	//图片名
	private String path="";
	/**
	 * User ids of the photos now on each side, set by the handler from the first vote on; before
	 * that, onClick reads userIds[0] and userIds[1] directly.
	 */
	private String rightId;
	private String leftId;
	
	//左面图片
	private ImageView leftImg;
	//右面图片
	private ImageView rightImg;
	//左面点赞
	private ImageView leftSupport;
	//右面点赞
	private ImageView rightSupport;
	//剩余图片数量
	private TextView photoNum;
	//返回
	private ImageButton pk_back;
	//分享
	private Button fenxiang;
	
	//跳转到 点评详情界面时，photoId
	private String photoId="";
	//评审结束后返回的用户信息
	private FriendUser userInfo;
	
	//选中图片左、右
	private int isChange= 0;
	//选中左还是右，交替进行左--右--左--右
	private int isChangeTemp= 3;
	/**
	 * score counts every vote. A side that wins right after the other side won gets score+1,
	 * otherwise 1. For example, left then right gives left 1 (score becomes 1), then right 2.
	 */
	private int score = 0;
	private int leftScore= 0;
	private int rightScore= 0;
	
	private RelativeLayout news_item;
	private RelativeLayout wel_pk_bg;
	private ImageView wel_pk_info,wel_pk_text,wel_over;
	
	private Intent intent = null;
	private String leftPath;
	private String rightPath;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.photo_pk_info);
		// Must come first: initView indexes name[0] and name[1], so fewer than two names throws
		// here.
		getBundle();
		initView();
		
		test();
	}
	
	void test(){
		//进入异常测试
		for( int i=0;i<name.length;i++){
			System.out.println("pos:"+name[i]);
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
		// Backgrounds are cleared while the screen is stopped and restored in onRestart.
		news_item.setBackgroundResource(0);
		wel_pk_bg.setBackgroundResource(0);
		pk_back.setBackgroundResource(0);
		System.gc();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		news_item.setBackgroundResource(R.drawable.photo_bottompanel1);
		wel_pk_bg.setBackgroundResource(R.drawable.wel_bg);
		pk_back.setBackgroundResource(R.drawable.back);
	}
	
	@Override
	public void initView() {
		news_item = (RelativeLayout)findViewById(R.id.news_item);
		wel_pk_bg = (RelativeLayout)findViewById(R.id.wel_pk_bg);
		wel_pk_info = (ImageView)findViewById(R.id.wel_pk_info);
		wel_pk_info.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The overlay below is shown only when getIsWel returns "6"; storing "7" moves the
				// welcome to its closing image.
				setIsWel("7");
				wel_pk_info.setVisibility(View.GONE);
				wel_pk_text.setVisibility(View.GONE);
				wel_over.setVisibility(View.VISIBLE);
			}
		});
		wel_pk_text = (ImageView)findViewById(R.id.wel_pk_text);
		wel_over = (ImageView)findViewById(R.id.wel_over);
		wel_over.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				wel_pk_bg.setVisibility(View.GONE);
			}
		});
		if("6".equals(getIsWel())){
			wel_pk_bg.setVisibility(View.VISIBLE);
			wel_pk_info.setVisibility(View.VISIBLE);
			wel_pk_text.setVisibility(View.VISIBLE);
		}
		//剩余数量
		photoNum = (TextView)findViewById(R.id.photoNum);
		//图片
		leftImg = (ImageView)findViewById(R.id.leftImg);
		rightImg = (ImageView)findViewById(R.id.rightImg);
		//点赞
		leftSupport = (ImageView)findViewById(R.id.leftSupport);
		rightSupport = (ImageView)findViewById(R.id.rightSupport);
		
		fenxiang = (Button)findViewById(R.id.fenxiang);
		fenxiang.setOnClickListener(this);
		
		//获取图片
		ImageLoaderApp.getIns().display(name[0], leftImg, 0, 0);
		ImageLoaderApp.getIns().display(name[1], rightImg, 0, 0);
		//左右图片池
		leftPath = name[0];
		rightPath = name[1];
		
		//设置监听事件
		leftSupport.setOnClickListener(this);
		rightSupport.setOnClickListener(this);
		leftImg.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		
		// Two photos are on screen and postion is 1, so five photos show 5-1-1 = 3 left.
		photoNum.setText("   " + "剩余"+ (photoSum-postion-1) +"张");
		
		pk_back = (ImageButton)findViewById(R.id.pk_back);
		pk_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	
	
	//将评价结果发送到服务器
	public void getDataTheads(final int type,final int score) {
		// Both types send the same request; only msg.what differs, which tells the handler which
		// side won. The server reply lands in result, but the handler never reads it, so the board
		// advances whatever the reply is.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				String param = "";
				switch (type) {
				case 1:
					condition = new HashMap<String, String>();
					condition.put("url", url);
					
					param = "<opType>addPhotoLeaderboard</opType>"
							+ "<userId>"+photoId+"</userId>"
							+ "<score>"+score+"</score>"; 
					condition.put("param", param);
					result = baseInterface.getStringResult(condition);
					msg.what = 1;
					break;
				case 2:
					condition = new HashMap<String, String>();
					condition.put("url", url);
					
					param = "<opType>addPhotoLeaderboard</opType>"
							+ "<userId>"+photoId+"</userId>"
							+ "<score>"+score+"</score>"; 
					condition.put("param", param);
					result = baseInterface.getStringResult(condition);
					msg.what = 2;
					break;
				default:
					break;
				}
				// For any other type, what stays 0, and the handler only refreshes the count.
				handler.sendMessage(msg);
			}
		}).start();
	}
	// 数据线程
	@Override
	public void getDataThread(int type) {
	}
	
	//初始化信息
	private Handler handler = new Handler() {
		// With 4 photos: left wins, and postion goes 1→2 with name[2] on the right. Left wins
		// again, and postion goes to 3 with name[3] on the right. Left wins again, postion reaches
		// 4, and overReview runs.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			int photoShei = 0;
			switch (msg.what) {
			case 1:
				//左边点赞后，显示右边
				if(isChange!=isChangeTemp){
					isChangeTemp = isChange;
					// First vote: the winner is name[0] or name[1], and postion jumps to 2, the
					// first unseen index.
					if(postion==1){
						path = name[isChange];
						leftId = userIds[isChange];
						postion=2;
					}else{
						// The side changed: the new winner is name[postion], the photo just shown
						// on the other side, and it now stays on this side.
						path = name[postion];
						leftId = userIds[postion];
						postion++;
					}
				}else{
					// Same side won again, so the winner and its id stay and only the index
					// advances.
					postion++;
				}
				leftPath = path;
				System.out.println("pos:"+postion+"--"+path);
				// No unseen photo is left for the losing side.
				if(postion>=photoSum){
					//进入发奖页面
					overReview();
					break;
				}
				//获取图片
				rightPath = name[postion];
				rightId = userIds[postion];
				ImageLoaderApp.getIns().display(name[postion], rightImg, 0, 0);
				break;
			case 2:
				//右边点赞后，显示左边
				if(isChange!=isChangeTemp){
					isChangeTemp = isChange;
					if(postion==1){
						path = name[isChange];
						rightId = userIds[isChange];
						postion=2;
					}else{
						path = name[postion];
						rightId = userIds[postion];
						postion++;
					}
				}else{
					postion++;
				}
				rightPath = path;
				System.out.println("pos:"+postion+"--"+path);
				if(postion>=photoSum){
					//进入发奖页面
					overReview();
					break;
				}
				//获取图片
				leftPath = name[postion];
				leftId = userIds[postion];
				ImageLoaderApp.getIns().display(name[postion], leftImg, 0, 0);
				break;
			// overReview sends rt+10, so rt "0" gives 10 and rt "1" gives 11.
			case 10:
				intent = new Intent(PhotoPkActivity.this,PhotoInfoActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("friendUser", userInfo);
				startActivity(intent);
				finish();
				//关闭dialog
				dg.cancel();
				
				break;
			case 11:
				showToast("用户信息获取失败!");
				//关闭dialog
				dg.cancel();
				break;
			default:
				break;
			}
			
			// photoShei starts at 0, so a negative remainder shows 0.
			photoShei =  (photoSum-postion-1)>=0?(photoSum-postion-1):photoShei;
			photoNum.setText("   " + "剩余"+ photoShei +"张");
		}
	};
	
	private Handler handlerAction = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// uploadAction sends the parsed server reply as what; 11 also covers an empty
				// reply and exceptions.
				showToast("分享任务上传成功!");
				break;
			case 1:
			case 11:
				showToast("分享任务上传失败!");
				break;
			default:
				break;
			}
			
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftSupport:
			// Before the first vote, leftId is unset, so the id comes straight from the bundle.
			if(postion==1){
				photoId = userIds[0];
			}else{
				photoId = leftId;
			}
			isChange = 0;
			// A win after a right win is worth score+1 and resets the right score; a repeated left
			// win is worth 1.
			if(rightScore>0){
				leftScore = score+1;
				rightScore = 0;
			}else{
				leftScore = 1;
			}
			score++;//变换后递增
			getDataTheads(1,leftScore);//上传点赞分数
			break;
		case R.id.rightSupport:
			if(postion==1){
				photoId = userIds[1];
			}else{
				photoId = rightId;
			}
			//当前选中
			isChange = 1;
			if(leftScore>0){
				rightScore = score + 1;
				leftScore = 0;
			}else{
				rightScore = 1;
			}
			score++;//变换后递增
			
			getDataTheads(2,rightScore);//上传点赞分数
			break;
		case R.id.leftImg:
			//点击查看大图
			Intent intent2 = new Intent(this, com.fenmedex.org.show.ImagePagerActivity.class);
			// Both paths have "slt_" replaced by "yt_". Each image sends both, and image_index
			// picks which one opens first.
			String[] imageUrls = new String[]{leftPath.replace("slt_","yt_"), rightPath.replace("slt_","yt_")};
			intent2.putExtra("image_urls", imageUrls);
			intent2.putExtra("image_index", 0);
			startActivity(intent2);
			break;
		case R.id.rightImg:
			Intent intent3 = new Intent(this, com.fenmedex.org.show.ImagePagerActivity.class);
			String[] imageUrls2 = new String[]{leftPath.replace("slt_","yt_"),rightPath.replace("slt_","yt_")};
			intent3.putExtra("image_urls", imageUrls2);
			intent3.putExtra("image_index", 1);
			startActivity(intent3);
			break;
		case R.id.fenxiang:
			// 进行点击事件后的逻辑操作  
			v.setEnabled(false);
			//进度条
			  final ProgressDialog mSaveDialog = ProgressDialog.show(PhotoPkActivity.this, "保存图片",  
                   "图片正在保存中，请稍等...", true);  
			  mSaveDialog.show();
			final GlobalScreenshot screenshot = new GlobalScreenshot();
			screenshot.activity = PhotoPkActivity.this;
			screenshot.view = v;
			screenshot.shoot(PhotoPkActivity.this, "分享", "圈圈评审","刚刚在圈圈做评审，你的审美正常吗！");
			mSaveDialog.dismiss();
			// The share action is uploaded only when shoot set flag.
			if(screenshot.flag){//截屏成功
				uploadAction();
			}
			break;
		default:
			break;
		}
		
	}
	
	// 数据线程
	public void uploadAction() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				condition = new HashMap<String, String>();
				condition.put("url", url);
				// The userId sent here is not the photo's id; it is the same userId sent by
				// overReview.
				String param =  "<opType>uploadAction</opType>"
								+ "<type>18</type>"
								+ "<value>1</value>"
								+ "<regionId>0</regionId>"
								+ "<acc>0</acc>"
								+ "<userId>" + userId + "</userId>";
				condition.put("param", param);
				try {
						String result = baseInterface.getStringResult(condition);
						// An empty or "null" reply and any exception give what=11, which
						// handlerAction reports as a failed upload.
						if (result ==null || "".equals(result) || "null".equals(result)) {
							msg.what = 11;
						}else {
							// A non-numeric reply throws NumberFormatException, which the catch
							// turns into 11.
							msg.what =Integer.valueOf(result) ;
						}
				} catch (Exception e) {
					msg.what = 11;
					e.printStackTrace();
				}
				handlerAction.sendMessage(msg);
			}
		}).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		System.out.println("Test  requestCode:"+requestCode);
		System.out.println("Test  resultCode:"+resultCode);
	}
	
	@Override
	public void getBundle() {
		Bundle bundle = getIntent().getExtras();
		// Both extras are comma-separated lists paired by index, and photoSum comes from name. A
		// missing extra makes getString return null, and split then throws.
		userIds = bundle.getString("userId").split(",");
		name = bundle.getString("name").split(",");
		photoSum = name.length;  
	}
	public void overReview(){
		leftSupport.setEnabled(false);
		rightSupport.setEnabled(false);
		
		// dg is set before the thread starts, so a second call makes no second request. The
		// support buttons are disabled either way.
		if(dg == null){
			dg = showDialogDeal(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					// Reuses the map from the last vote request.
					condition.put("url", url);
					String param = "<opType>overReview</opType>" 
							+ "<userId>"+userId+"</userId>"
							+ "<photoId>"+photoId+"</photoId>";
					condition.put("param", param);
					FriendUser user = new FriendUser();
					try {
						userInfo = (FriendUser)baseInterface.getObjectInfo(condition, user);
						if (userInfo!=null && !"".equals(userInfo.getRt()) && userInfo.getRt()!=null) {
							// The server's rt code is shifted by 10 into the handler's cases; a
							// non-numeric rt throws NumberFormatException, which these catches do
							// not handle.
							msg.what =Integer.valueOf(userInfo.getRt())+10 ;
						} else {
							msg.what = 11;
						}
					} catch (InstantiationException e) {
						msg.what = 11;
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						msg.what = 11;
						e.printStackTrace();
					}
					handler.sendMessage(msg);
				}
			}).start();
		}
	}
}
