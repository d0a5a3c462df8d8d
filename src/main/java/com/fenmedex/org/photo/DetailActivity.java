/*
 * Shows one photo-wall entry (its image, the poster, score details, the people who liked it and a
 * paged comment list) and lets the viewer like or unlike it, comment or reply, report it, share it
 * and open other users' profiles. Except for the comment pages, each server call runs on a new
 * worker thread that sends an XML-like "param" string to URL and answers through a Handler message
 * whose what code picks the UI update. Replies to write actions are the server's number plus an
 * offset per action: 10 for like, 20 for unlike, 30 for comment and 40 for report. The worker
 * threads assign shared fields (imageModelList, supportPeopleList, imageModelInfo, record), and
 * the handlers read those fields only after the message arrives. Comment pages load through
 * ContentTask; page goes up on load-more and goes back to 1 after a refresh, a new comment or a
 * deletion.
 */
package com.fenmedex.org.photo;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.entity.ImageModel;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.friend.FriendDetailActivity;
import com.fenmedex.org.photo.pk.PhotoWallPk_PhotoRankingActivity;
import com.fenmedex.org.show.ImagePagerActivity;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.PLA_AdapterView;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.FileUtils;
import com.fenmedex.org.util.StringUtil;
import com.fenmedex.org.util.UserGetHelp;
import com.fenmedex.org.util.model.ShareModel;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.model.friend.NewFriendModel;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the listener for the comment list's pull-to-refresh and load-more gestures. userId,
 * dg, dlg, w1 and the dialog and toast helpers are used here but not declared in this file, so
 * they come from UserGetHelp.
 */
public class DetailActivity extends UserGetHelp implements IXListViewListener {
	public static final String URL = "http://203.0.113.10/cowboy/app_func.php";
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private IWXAPI wxApi;
	private ImageButton btn_back;
	private ImageButton more;
	private Button share, btn_input;
	private XListViewOne commentListView;
	private ViewGroup.LayoutParams param;
	private LinearLayout re_inputLayout, commentAll, content3;
	private View myHeadView;
	private EditText edit_input;
	/**
	 * Selects what sendComment posts: 0 adds a comment to the photo wall, 1 replies to the comment
	 * in commentId.
	 */
	private int photoWallOrComment;
	private String photoWallId, commentId;
	/**
	 * Both lists are replaced wholesale by worker threads. Only handler reads them, after the
	 * matching message (1 or 3) arrives.
	 */
	private List<Object> imageModelList = new ArrayList<Object>(),
			supportPeopleList = new ArrayList<Object>();
	/**
	 * imageModel holds the first photo of the wall. imageModelInfo holds the wall's detail record
	 * and can become null when the detail fetch fails.
	 */
	private ImageModel imageModel = new ImageModel(), imageModelInfo = new ImageModel();
	private CommentModel commentModel = new CommentModel();
	private ImageView img, userHead;
	private TextView content, c_date, c_zan, c_pl, userName, score, s1, s3, baifenbi,
			baifenbi_msg, c_region;
	private Button photo_type;
	private DetailAdapter adapter = null;
	private SupportPeopleAdapter spAdapter;
	/**
	 * page is the comment page that ContentTask requests next; size is the number of comments per
	 * page.
	 */
	private int page = ContentUtil.getInstance().currPage, size = ContentUtil.getInstance().pageSize;
	public List<Object> paramListComment = new ArrayList<Object>();
	/**
	 * Never executed itself, so it starts in PENDING status and the first AddItemToContainer call
	 * goes ahead.
	 */
	ContentTask task = new ContentTask(this, 2);
	/**
	 * Filled by getSharePhotoUrl before the share panel opens. Its URL is later read by every
	 * share target.
	 */
	private ShareModel record = new ShareModel();
	private String contentDetails = "刷脸时代,快来测测你的颜值吧！", shareTitle = "刷脸时代", shareDetails = "快来测测你的颜值吧！";
	private Button cancel, jubao;
	private PopupWindow popupWindow;
	/**
	 * The order sets the grid positions that ItemClickListener switches on: 0 and 1 are the WeChat
	 * chat and timeline shares, 2 and 3 are the two app-targeted SEND shares.
	 */
	private int images[] = { R.drawable.logo_wechat, R.drawable.logo_wechatmoments,
			R.drawable.logo_qq, R.drawable.logo_sinaweibo };

	private boolean openEdit = false;

	/**
	 * Lays out the views first, then starts three independent fetches (detail, photos, likers).
	 * Their messages can arrive in any order, and each updates only its own part of the header.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_info);
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		initBundle();
		initView();
		getPhotoUserInfo();
		getPhotoList();
		getZanPeopleList();

	}
	
	private void initBundle() {
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			photoWallId = bundle.getString("photoWallId");
			// Passing the current userId as the default keeps the inherited value when the caller
			// gives no "userId" extra.
			userId = bundle.getString("userId", userId);
			openEdit  = bundle.getBoolean("openEdit", false);
		}
	}

	/**
	 * Any BACK press returns the current detail record to the list screen before finishing.
	 * BackClick does the same for the on-screen back button.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Callers pass "position" only when they want the list item at that index refreshed.
			// For example, position 4 broadcasts index 4 together with imageModelInfo.
			int position = this.getIntent().getIntExtra("position", -1);
			if (position != -1) {// -1 没有传递参数
				Intent intent = new Intent("refreshPhotoWallBySorC");
				intent.putExtra("position", this.getIntent().getIntExtra("position", -1));
				intent.putExtra("imageModel", imageModelInfo);
				sendBroadcast(intent);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Clears the three button backgrounds while the screen is hidden. onRestart sets the same
	 * resources back, so the two lists must stay in step.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		btn_back.setBackgroundResource(0);
		share.setBackgroundResource(0);
		jubao.setBackgroundResource(0);
		System.gc();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		btn_back.setBackgroundResource(R.drawable.back);
		share.setBackgroundResource(R.drawable.btn_press);
		jubao.setBackgroundResource(R.drawable.btn_press);
	}

	/**
	 * The header view (photo, counts, likers grid) is added to the comment list so that it scrolls
	 * with the comments. The share panel is inflated here but shown only after a share URL is
	 * confirmed.
	 */
	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.back);
		btn_back.setOnClickListener(new BackClick());
		re_inputLayout = (LinearLayout) findViewById(R.id.input_layout);
		edit_input = (EditText) findViewById(R.id.et_sendmessage);
		// Opening with "openEdit" starts in reply mode: the input is shown and focused, and it
		// targets the comment given by the "commentId" and "commentName" extras.
		if (openEdit) {
			edit_input.setFocusable(true);
			edit_input.setFocusableInTouchMode(true);
			edit_input.requestFocus();
			edit_input.requestFocusFromTouch();
			photoWallOrComment = 1;
			edit_input.setHint("回复: " + this.getIntent().getStringExtra("commentName")
					+ "(500字以内)");
			commentId = this.getIntent().getStringExtra("commentId");
			re_inputLayout.setVisibility(View.VISIBLE);
		}

		btn_input = (Button) findViewById(R.id.btn_send);
		btn_input.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The progress dialog opens before the check, so the empty-input branch has to
				// cancel it itself. On the send path, handler cancels it when any message arrives.
				dg = showDialogDeal(DetailActivity.this);
				String commentStr = edit_input.getText().toString();
				if (commentStr != null && !"".equals(commentStr)) {
					sendComment();
				} else {
					Toast.makeText(DetailActivity.this, "评论不能为空", Toast.LENGTH_SHORT).show();
					dg.cancel();
				}
			}
		});
		share = (Button) findViewById(R.id.share);
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopWindow(v);
			}
		});
		// The share panel is a full-screen PopupWindow. Its grid uses getAdapter's icons, and its
		// cancel button only dismisses it.
		View contentView = getLayoutInflater().inflate(R.layout.activity_share, null);
		cancel = (Button) contentView.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
		GridView gridView = (GridView) contentView.findViewById(R.id.gridView);
		gridView.setAdapter(getAdapter());
		gridView.setOnItemClickListener(new ItemClickListener());

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);
		// A non-null background is set on the PopupWindow; on older Android versions this is what
		// lets an outside touch or BACK dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		jubao = (Button) findViewById(R.id.jubao);
		jubao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The report goes out only after the confirmation dialog's button is pressed; its
				// result comes back to handler as 40 to 42.
				showAlert("亲，您确定要举报吗?", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dg = showDialogDeal(DetailActivity.this);
						report();
						dlg.cancel();
					}
				});

			}
		});

		commentListView = (XListViewOne) findViewById(R.id.CommentListView);
		myHeadView = getLayoutInflater().inflate(R.layout.head_img, null);
		img = (ImageView) myHeadView.findViewById(R.id.img);
		photo_type = (Button) myHeadView.findViewById(R.id.photo_type);
		c_date = (TextView) myHeadView.findViewById(R.id.c_date);
		c_zan = (TextView) myHeadView.findViewById(R.id.c_zan);
		c_zan.setOnClickListener(new supportClick());
		c_pl = (TextView) myHeadView.findViewById(R.id.c_pl);

		c_pl.setOnClickListener(new commentClick());

		userHead = (ImageView) myHeadView.findViewById(R.id.c_userHead);
		userName = (TextView) myHeadView.findViewById(R.id.c_userName);
		score = (TextView) myHeadView.findViewById(R.id.score);
		baifenbi = (TextView) myHeadView.findViewById(R.id.baifenbi);
		baifenbi_msg = (TextView) myHeadView.findViewById(R.id.baifenbi_msg);
		s1 = (TextView) myHeadView.findViewById(R.id.s1);
		s3 = (TextView) myHeadView.findViewById(R.id.s3);
		c_region = (TextView) myHeadView.findViewById(R.id.c_region);
		content = (TextView) myHeadView.findViewById(R.id.content);

		// Shows at most nine liker avatars (see SupportPeopleAdapter.getCount). The "more" button
		// opens the full list.
		zan_people = (GridView) myHeadView.findViewById(R.id.zan_people);
		spAdapter = new SupportPeopleAdapter();
		zan_people.setAdapter(spAdapter);
		content3 = (LinearLayout) myHeadView.findViewById(R.id.content3);
		more = (ImageButton) myHeadView.findViewById(R.id.zan_more);
		more.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no likers it only shows a toast; otherwise it opens SupportPeopleActivity
				// with type 0 for this wall.
				if (supportPeopleList.size() == 0) {
					showToast("还没有任何人赞过哟!");
				} else {
					Intent intent = new Intent(DetailActivity.this, SupportPeopleActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("photoWallId", photoWallId);
					startActivity(intent);
				}
			}
		});
		commentAll = (LinearLayout) myHeadView.findViewById(R.id.commentAll);
		// The header must be added before setAdapter, because header views have to be in place
		// before an adapter is attached.
		commentListView.addHeaderView(myHeadView);
		commentListView.setSelector(R.drawable.listitem_bk);
		commentListView.setXListViewListener(this);
		commentListView.setOnItemClickListener(null);
		// handler goes to the adapter, which can then post messages such as 100 to 102 (profile
		// results) to this activity.
		adapter = new DetailAdapter(this, userId, true, handler);
		commentListView.setAdapter(adapter);
		commentListView.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
				int count = parent.getCount();
				// A click at position 1, or any click while the list holds exactly three rows, is
				// ignored. Other rows toggle reply mode for the clicked comment, whose author name
				// and id are read from that row's hidden views.
				if (!(position == 1 || count == 3)) {
					// 如果回复是不可见的话
					if (re_inputLayout.getVisibility() == View.GONE) {
						photoWallOrComment = 1;
						TextView userName = (TextView) (view.findViewById(R.id.chat_userName));
						TextView commentIdT = (TextView) (view.findViewById(R.id.chat_commentId));
						edit_input.setHint("回复:" + userName.getText().toString() + "(500字以内)");
						commentId = commentIdT.getText().toString();
						re_inputLayout.setVisibility(View.VISIBLE);
					} else {
						re_inputLayout.setVisibility(View.GONE);
					}
					Log.i("DATA", userName.getText().toString());
				}
			}
		});
		// Starts loading the first page of comments.
		AddItemToContainer(page, 2);
	}

	// popupWindow
	public void openPopWindow(View v) {
		getSharePhotoUrl();
	}

	/**
	 * Asks the server whether a share page exists for this wall. urlHandler opens the share panel
	 * only when the reply's rt is "0". If the request throws, no message is sent and nothing
	 * happens.
	 */
	public void getSharePhotoUrl() {// 分享的页面是否设置过
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				condition.put("param", "<opType>getSharePhotoWallUrl</opType><photoWallId>"
						+ photoWallId + "</photoWallId><vType>Fenmedex</vType>");
				// record is replaced on the worker thread. Share targets read it later on the main
				// thread, after urlHandler has seen it.
				record = new ShareModel();
				try {
					record = (ShareModel) baseInterface.getObjectInfo(condition, record);
					Message msg = Message.obtain();
					msg.obj = record;
					urlHandler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Sends a web-page share of record's URL through the WeChat SDK. flag 0 targets a chat
	 * session; any other value targets the timeline.
	 */
	private void musicChatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = record.getUrl();

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = shareTitle;
		msg.description = shareDetails;
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icons);
		msg.thumbData = FileUtils.bmpToByteArray(thumb, true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);

	}

	/**
	 * Builds a unique transaction tag from the type and the current time, e.g. type "webpage" at
	 * millis 12345 gives "webpage12345"; a null type gives just "12345".
	 */
	private String buildTransaction(String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	/**
	 * Handles a tap on a share icon. After any branch that breaks out of the switch, the share
	 * panel is dismissed.
	 */
	private final class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Lists the installed apps that accept plain-text SEND. Cases 2 and 3 pick their
			// targets from this list.
			Intent it = new Intent(Intent.ACTION_SEND);
			it.setType("text/plain");
			List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(it, 0);
			switch (position) {
			case 0:
				setWxType(0 + "");
				musicChatShare(0);
				break;
			case 1:
				setWxType(0 + "");
				musicChatShare(1);
				break;
			case 2:
				if (!resInfo.isEmpty()) {
					List<Intent> targetedShareIntents = new ArrayList<Intent>();
					for (ResolveInfo info : resInfo) {
						Intent targeted = new Intent(Intent.ACTION_SEND);
						targeted.setType("text/*");
						ActivityInfo activityInfo = info.activityInfo;
						// Keeps only the activities whose package or class name contains the given
						// string. Each kept activity gets its own SEND intent carrying the share
						// text followed by record's URL.
						if (activityInfo.packageName.contains("com.tencent.mobileqq.activity.qfileJumpActivity")
								|| activityInfo.name
										.contains("com.tencent.mobileqq.activity.qfileJumpActivity")) {
							targeted.putExtra(Intent.EXTRA_TEXT, contentDetails
									+ record.getUrl());
							targeted.setPackage(activityInfo.packageName);
							targetedShareIntents.add(targeted);
						}
					}
					// 没有可用的 QQ 分享目标
					if (targetedShareIntents.isEmpty()) {
						Toast.makeText(DetailActivity.this, "抱歉，您暂无QQ客户端，请下载!",
								Toast.LENGTH_LONG).show();
						break;
					}
					// The first matching intent becomes the chooser's main entry and the rest are
					// added as initial intents, so one match opens its app's entry straight in the
					// chooser.
					Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
							"Select app to share");
					if (chooserIntent != null) {
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
								targetedShareIntents.toArray(new Parcelable[] {}));
						try {
							startActivity(chooserIntent);
							break;
						} catch (ActivityNotFoundException e) {
							Toast.makeText(DetailActivity.this, "抱歉，您暂无QQ客户端，请下载!",
									Toast.LENGTH_LONG).show();
							break;
						}
					}
					// Reached only if createChooser returned null. It leaves the method without
					// dismissing the panel.
					return;
				}
				break;
			case 3:
				if (!resInfo.isEmpty()) {
					List<Intent> targetedShareIntents = new ArrayList<Intent>();
					for (ResolveInfo info : resInfo) {
						Intent targeted = new Intent(Intent.ACTION_SEND);
						targeted.setType("image/*");
						ActivityInfo activityInfo = info.activityInfo;
						Log.e("favo", activityInfo.packageName);
						Log.e("favo1", activityInfo.name);
						if (activityInfo.packageName.contains("com.sina.weibo")
								|| activityInfo.name.contains("com.sina.weibo")) {
							targeted.putExtra(Intent.EXTRA_TEXT, contentDetails
									+ record.getUrl());
							targeted.setPackage(activityInfo.packageName);
							targetedShareIntents.add(targeted);
						}
					}
					// 没有可用的新浪微博分享目标
					if (targetedShareIntents.isEmpty()) {
						Toast.makeText(DetailActivity.this, "抱歉，您暂无新浪微博，请下载!",
								Toast.LENGTH_LONG).show();
						break;
					}
					Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
							"Select app to share");
					if (chooserIntent != null) {
						chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
								targetedShareIntents.toArray(new Parcelable[] {}));
						try {
							startActivity(chooserIntent);
							break;
						} catch (ActivityNotFoundException e) {
							Toast.makeText(DetailActivity.this, "抱歉，您暂无新浪微博，请下载!",
									Toast.LENGTH_LONG).show();
							break;
						}
					}
					return;
				}
				break;
			default:
				break;
			}
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}

	/**
	 * Maps each entry of images to the "image" key of share_grid_item, which gives one grid cell
	 * per icon.
	 */
	private ListAdapter getAdapter() {
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < images.length; i++) {
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("image", images[i]);
			data.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, data, R.layout.share_grid_item,
				new String[] { "image" }, new int[] { R.id.imageView });
		return simpleAdapter;
	}

	// 点赞
	private void clickSupport() {
		// Posts a like. The reply code plus 10 goes to handler: 10 success, 11 failure, 12 wall
		// missing, 13 already in progress.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				String paramClickSupport = "<opType>addPhotoWallSupport</opType><userId>" + userId
						+ "</userId><photoWallId>" + photoWallId + "</photoWallId>";
				condition.put("param", paramClickSupport);
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				// An empty reply, a missing reply or a literal "null" counts as failure "1", so it
				// becomes message 11.
				if (result == null || "".equals(result) || "null".equals(result))
					result = "1";
				if (result == null)
					result = "0";
				msg.what = replyCode(result) + 10;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 取消点赞
	private void exitClickSupport() {
		// Removes the like. The reply code plus 20 goes to handler: 20 success, 21 failure, 22 in
		// progress, 23 wall missing.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				String paramDelClickSupport = "<opType>delSupport</opType><userId>" + userId
						+ "</userId><photoWallId>" + photoWallId + "</photoWallId>";
				condition.put("param", paramDelClickSupport);
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				if (result == null || "".equals(result) || "null".equals(result))
					result = "1";
				if (result == null)
					result = "0";
				msg.what = replyCode(result) + 20;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// A reply that is no number counts as a failure, code 1.
	private static int replyCode(String result) {
		// For example, "2" gives 2, and "abc" gives 1, which each caller then turns into its
		// failure code (11, 21, 31 or 41).
		try {
			return Integer.parseInt(result);
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	/**
	 * Scales the photo to the width of commentAll while keeping the source aspect ratio. For
	 * example, a 720 px container and a 300x400 source give a factor of 2.4 and a 720x960 image.
	 */
	private void setImgSize(int w_param, int h_param) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		commentAll.measure(w, h);
		// getWidth returns the last laid-out width, not the result of the measure call above.
		// Before the first layout it is 0, which gives a height of 0.
		int width = commentAll.getWidth();
		System.out.println(width);
		double d_w = width, d_w_param = w_param;
		double temp = d_w / d_w_param;
		param = img.getLayoutParams();
		param.width = width;
		param.height = (int) (h_param * temp);
		img.setLayoutParams(param);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	private GridView zan_people;

	// 获取photo列表
	private void getPhotoList() {
		// Fetches the wall's photos. Message 1 shows the first one and sets up the full-screen
		// pager.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				condition.put("param", "<opType>getPhotoByPhotoWallId</opType><photoWallId>"
						+ photoWallId + "</photoWallId>");
				ImageModel imageModelParam = new ImageModel();
				try {
					imageModelList = baseInterface.getObjectList(condition,
							imageModelParam);
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 获取赞人列表
	private void getZanPeopleList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				// Asks for up to 10 likers. That is one more than the nine-avatar grid holds,
				// which lets case 3 tell whether to show "more".
				condition.put("param", "<opType>getPhotoWallSupportUser</opType><photoWallId>"
						+ photoWallId + "</photoWallId><size>10</size>");
				NewFriendModel supportUser = new NewFriendModel();
				try {
					supportPeopleList = baseInterface.getObjectList(condition,
							supportUser);
					Message msg = Message.obtain();
					msg.what = 3;
					handler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	// 获取photo详情
	private void getPhotoUserInfo() {
		// Fetches the wall detail for this viewer, including whether the viewer has liked it.
		// Message 2 fills the header. It runs again after likes, comments, deletions and refreshes
		// so the counts stay current.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				condition.put("param", "<opType>getPhotoWallInfo</opType><userId>" + userId
						+ "</userId><photoWallId>" + photoWallId + "</photoWallId>");
				ImageModel imageModelParam = new ImageModel();
				try {
					imageModelInfo = (ImageModel) baseInterface.getObjectInfo(condition,
							imageModelParam);
					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Deletes a comment and reports the server's number directly to delCommenthandler: 0 deleted,
	 * 1 failed, 2 not allowed, 3 already gone.
	 */
	public void delComment(final String commentId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				condition.put("param", "<opType>delPhotoWallComment</opType><userId>" + userId
						+ "</userId><commentId>" + commentId + "</commentId>");
				Message msg = Message.obtain();
				try {
					String result = baseInterface.getStringResult(condition);
					// A reply that checkStrNull rejects, or one that fails to parse as a number
					// (the exception is caught below), becomes code 1 (failure).
					if (StringUtil.checkStrNull(result))
						msg.what = Integer.valueOf(result);
					else
						msg.what = 1;
				} catch (Exception e) {
					msg.what = 1;
					e.printStackTrace();
				}
				delCommenthandler.sendMessage(msg);
			}
		}).start();
	}

	// 回复评论
	private void sendComment() {
		// Reads the input text on the worker thread and sends either a new comment or a reply,
		// depending on photoWallOrComment.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				String commentText = edit_input.getText().toString();
				// The text passes through StringUtil.getStringByEscapeBrackets before it is placed
				// inside the <content> tag of the request.
				commentText = StringUtil.getStringByEscapeBrackets(commentText);
				switch (photoWallOrComment) {
				case 0:
					condition.put("param", "<opType>addPhotoWallComment</opType><userId>" + userId
							+ "</userId><photoWallId>" + photoWallId + "</photoWallId><content>"
							+ commentText + "</content>");
					break;
				case 1:
					condition.put("param", "<opType>addCommentReply</opType><userId>" + userId
							+ "</userId><commentId>" + commentId + "</commentId><content>"
							+ commentText + "</content>");
					break;
				}
				Log.i("DATA", condition.get("param").toString());
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				if (result == null || "".equals(result) || "null".equals(result))
					result = "1";
				if (result == null)
					result = "0";
				// Results go to handler as 30 posted, 31 failed or 32 wall missing. Any other
				// server number gives a message that only closes the progress dialog.
				msg.what = replyCode(result) + 30;
				handler.sendMessage(msg);
			}
		}).start();
	}

	// 举报
	private void report() {
		// Sends the report. Results go to handler as 40 reported, 41 failed or 42 already
		// reported.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				condition.put("param", "<opType>addPhotoWallReport</opType><userId>" + userId
						+ "</userId><photoWallId>" + photoWallId + "</photoWallId><photoWallId>"
						+ photoWallId + "</photoWallId><userId>" + userId + "</userId>");
				Log.i("DATA", condition.get("param").toString());
				String result = baseInterface.getStringResult(condition);
				Message msg = Message.obtain();
				if (result == null || "".equals(result) || "null".equals(result))
					result = "1";
				if (result == null)
					result = "0";
				msg.what = replyCode(result) + 40;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * A successful deletion reloads the detail and replaces the comment adapter, then starts again
	 * from page 1, because deleting shifts which comments fall on each page.
	 */
	private Handler delCommenthandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				showToast("删除成功!");
				getPhotoUserInfo();
				adapter = new DetailAdapter(DetailActivity.this, userId, true, handler);
				commentListView.setAdapter(adapter);
				page = 1;
				AddItemToContainer(page, 2);
				break;
			case 1:
				showToast("删除失败!");
				break;
			case 2:
				showToast("不能删除!");
				break;
			case 3:
				showToast("评论已删除或不存在!");
				break;
			}
		};
	};

	/**
	 * Opens the share panel only when the share lookup returned a record whose rt is "0". A null
	 * record or an rt that checkStrNull rejects is treated as a network failure.
	 */
	private Handler urlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ShareModel shareModel = (ShareModel) msg.obj;
			if (shareModel == null) {
				showToast("网络请求失败,请检查当前网络是否通畅");
				return;
			}
			if (StringUtil.checkStrNull(shareModel.getRt())) {
				if ("0".equals(shareModel.getRt())) {
					popupWindow.showAtLocation(share, Gravity.BOTTOM, 0, 10);
				} else {
					showToast("分享功能请稍后再试!");
				}
			} else {
				showToast("网络请求失败,请检查当前网络是否通畅");
			}
		}
	};

	/**
	 * Receives every result from the worker threads and from the comment adapter. Any message
	 * cancels the progress dialog first, including the load results 1 to 3 that never opened one.
	 */
	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (dg != null)
				dg.cancel();
			switch (msg.what) {
			case 1:
				// The first photo shown is the first photo of the list. Without width and height
				// values it is laid out as a square (300x300 ratio).
				if (imageModelList.size() > 0) {
					imageModel = (ImageModel) imageModelList.get(0);
					ImageLoaderApp.getIns().display(imageModel.getPhotoUrl(), img, 0, 0);
					if (imageModel.getWidth() == null || imageModel.getHeight() == null)
						setImgSize(300, 300);
					else
						setImgSize(Integer.parseInt(imageModel.getWidth()),
								Integer.parseInt(imageModel.getHeight()));
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(DetailActivity.this,
									ImagePagerActivity.class);
							String[] urls = new String[imageModelList.size()];
							for (int i = 0; i < urls.length; i++) {
								ImageModel img = (ImageModel) imageModelList.get(i);
								// The pager receives every photo of the wall, with "big_" replaced
								// by "yt_" in each URL, e.g. ".../big_a.jpg" becomes
								// ".../yt_a.jpg".
								urls[i] = img.getPhotoUrl().replace("big_", "yt_");
							}
							intent.putExtra("image_urls", urls);
							startActivity(intent);
						}
					});
				}
				break;
			case 2:
				// imageModelInfo is null when the detail request failed, which gives the toast
				// below instead of filling the header.
				if (imageModelInfo != null) {
					c_date.setText(imageModelInfo.getRegTime());
					c_zan.setText(imageModelInfo.getSupportCount());
					c_pl.setText(imageModelInfo.getCommentCount());
					score.setText(imageModelInfo.getScore());
					baifenbi.setText(imageModelInfo.getPercent());
					baifenbi_msg.setText(imageModelInfo.getPhotoTypeName());
					s1.setText(imageModelInfo.getPhotoType());
					s3.setText(imageModelInfo.getLeaderboardDesc());
					c_region.setText(imageModelInfo.getRegionName());
					photo_type.setText(imageModelInfo.getTypeName());
					photo_type.setOnClickListener(new PhotoTypeClick());
					ImageLoaderApp.getIns().display(imageModelInfo.getUserHead(), userHead, 0, 0);
					userHead.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getFriendUserDetail(imageModelInfo.getUserId());
						}
					});
					userName.setText(imageModelInfo.getUserName());
					content.setText(imageModelInfo.getTextContent());
					// isSupport "0" shows the not-liked icon and any other value shows the liked
					// icon. supportClick uses the same test to choose between liking and unliking.
					if ("0".equals(imageModelInfo.getIsSupport())) {// 未点赞
						Drawable drawable = getResources().getDrawable(R.drawable.bigsupport2);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						c_zan.setCompoundDrawables(drawable, null, null, null);
					} else {
						Drawable drawable = getResources().getDrawable(R.drawable.bigsupport1);
						drawable.setBounds(0, 0, drawable.getMinimumWidth(),
								drawable.getMinimumHeight());
						c_zan.setCompoundDrawables(drawable, null, null, null);
					}
				} else {
					DetailActivity.this.showToast("获取用户信息失败,请检查网络连接后重新进入");
				}
				break;
			// Hides the likers row when the list is empty. "more" appears only when more than nine
			// came back, e.g. 10 likers show nine avatars plus the button.
			case 3:
				if (supportPeopleList.size() == 0) {
					content3.setVisibility(View.GONE);
				} else {
					content3.setVisibility(View.VISIBLE);
					if (supportPeopleList.size() > 9) {
						more.setVisibility(View.VISIBLE);
					} else {
						more.setVisibility(View.GONE);
					}
				}
				spAdapter.notifyDataSetChanged();
				break;
			// The icon changes at once, and the liker list and detail are fetched again so that
			// the count and isSupport follow the server.
			case 10:// 点赞
				Drawable drawable = getResources().getDrawable(R.drawable.bigsupport1);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				c_zan.setCompoundDrawables(drawable, null, null, null);
				showToast("点赞成功!");
				getZanPeopleList();
				getPhotoUserInfo();
				break;
			case 11:
				showToast("点赞失败!");
				break;
			case 12:
				showToast("抱歉，照片墙不存在或已删除!");
				finish();
				break;
			case 13:
				showToast("正在点赞中...");
				break;

			case 20:// 取消点赞
				Drawable drawable2 = getResources().getDrawable(R.drawable.bigsupport2);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				c_zan.setCompoundDrawables(drawable2, null, null, null);
				showToast("取消点赞成功!");
				getZanPeopleList();
				getPhotoUserInfo();
				break;
			case 21:
				showToast("取消点赞失败!");
				break;
			case 22:
				showToast("正在取消点赞中...");
				break;
			case 23:
				showToast("抱歉，照片墙不存在或已删除!");
				finish();
				break;

			// After posting, the input closes and the comment list rebuilds from page 1, so the
			// new comment appears in server order.
			case 30:// 提交评论
				showToast("评论成功!");
				re_inputLayout.setVisibility(View.GONE);
				edit_input.setText("");
				getPhotoUserInfo();
				adapter = new DetailAdapter(DetailActivity.this, userId, true, handler);
				commentListView.setAdapter(adapter);
				page = 1;
				AddItemToContainer(page, 2);
				break;
			case 31:// 提交评论似有问题
				showToast("评论失败!");
				break;
			case 32:
				showToast("抱歉，照片墙不存在或已删除!");
				finish();
				break;

			case 40:// 举报
				showToast("举报成功!");
				break;
			case 41:
				showToast("举报失败!");
				break;
			case 42:
				showToast("您已举报过");
				break;

			// 100 to 102 come from getFriendUserDetail, which can be started from the header, a
			// liker avatar or the comment adapter.
			case 100:
				Intent intent = new Intent(DetailActivity.this, FriendDetailActivity.class);
				intent.putExtra("friendUser", (FriendUser) msg.obj);
				startActivity(intent);
				break;

			case 101:// 获取数据失败
				DetailActivity.this.showToast("网络异常,读取用户信息失败");
				break;
			case 102:
				DetailActivity.this.showToast("用户信息已过期!");
				break;
			}
		};
	};

	/**
	 * Shows the liker avatars, capped at nine items. Each tap opens that user's profile.
	 */
	class SupportPeopleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int size = supportPeopleList.size();
			if (size >= 9) {
				size = 9;
			}
			return size;
		}

		@Override
		public Object getItem(int position) {
			return supportPeopleList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new ImageView is built on every call and convertView is not reused. Side length is w1
		 * / 11 - 20 with integer division, e.g. w1 1080 gives 98 - 20 = 78 px.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final NewFriendModel model = (NewFriendModel) supportPeopleList.get(position);
			ImageView imageView = new ImageView(DetailActivity.this);
			ImageLoaderApp.getIns().display(model.getUserHead(), imageView, 0, 0);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView
					.setLayoutParams(new AbsListView.LayoutParams(w1 / 11 - 20, w1 / 11 - 20));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getFriendUserDetail(model.getUserId());
				}
			});
			return imageView;
		}
	}

	/**
	 * Opens the ranking screen for this wall's photo type. It is attached only once the detail
	 * record has loaded.
	 */
	class PhotoTypeClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(DetailActivity.this,
					PhotoWallPk_PhotoRankingActivity.class);
			intent.putExtra("photoWallId", photoWallId);
			intent.putExtra("photoUserId", imageModelInfo.getUserId());
			startActivity(intent);
		}
	}

	/**
	 * Does nothing until the detail record exists. isSupport "0" sends a like; any other value
	 * removes the like.
	 */
	class supportClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (imageModelInfo != null) {
				dg = showDialogDeal(DetailActivity.this);
				if ("0".equals(imageModelInfo.getIsSupport())) {
					clickSupport();
				} else {
					exitClickSupport();
				}
			}
		}
	}

	/**
	 * Toggles the input. Opening it this way always switches to commenting on the wall itself,
	 * with the hint cleared.
	 */
	class commentClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (re_inputLayout.getVisibility() == View.GONE) {
				photoWallOrComment = 0;
				edit_input.setHint("");
				re_inputLayout.setVisibility(View.VISIBLE);
			} else {
				re_inputLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same exit path as the BACK key in onKeyDown: an optional refresh broadcast, then finish.
	 */
	class BackClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			int position = getIntent().getIntExtra("position", -1);
			if (position != -1) {// -1 没有传递参数
				Intent intent = new Intent("refreshPhotoWallBySorC");
				intent.putExtra("position", getIntent().getIntExtra("position", -1));
				intent.putExtra("imageModel", imageModelInfo);
				sendBroadcast(intent);
			}
			finish();
		}
	}

	/**
	 * Does nothing for the viewer's own id. Otherwise it loads the friend's profile, and handler
	 * opens it on message 100.
	 */
	public void getFriendUserDetail(final String friendId) {
		if (!friendId.equals(userId)) {
			showToast("正在获取用户资料,请稍等...");
			new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String, String> condition = new HashMap<String, String>();
					condition.put("url", URL);
					condition.put("param", "<opType>getFriendInfoById</opType><friendId>"
							+ friendId + "</friendId><userId>" + userId + "</userId>");
					Message msg = Message.obtain();
					FriendUser user = new FriendUser();
					try {
						user = (FriendUser) baseInterface.getObjectInfo(condition, user);
						if (user == null)
							msg.what = 101;
						else {
							msg.obj = user;
							// rt "2" means the session has expired (102). A null user means the
							// request failed (101).
							if ("2".equals(user.getRt())) {
								msg.what = 102;
							} else
								msg.what = 100;
						}
					} catch (InstantiationException e) {
						msg.what = 101;
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						msg.what = 101;
						e.printStackTrace();
					} finally {
						// The message is sent from finally, so the exception paths also report 101
						// to handler.
						handler.sendMessage(msg);
					}
				}
			}).start();
		}
	}

	/**
	 * Loads one comment page using the current page and size fields. mType 1 would prepend the
	 * results after a refresh; mType 2 appends them for load-more.
	 */
	private class ContentTask extends AsyncTask<String, Integer, List<Object>> {
		private int mType = 1;
		private Context mContext;

		public ContentTask(Context context, int type) {
			mContext = context;
			mType = type;
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Any exception gives an empty list, so a failed load looks like the end of the list to
		 * onPostExecute.
		 */
		@Override
		protected List<Object> doInBackground(String... params) {
			try {
				CommentModel param = new CommentModel();
				Map<String, String> condition = new HashMap<String, String>();
				condition.put("url", URL);
				String paramComment = "<opType>getPhotoWallComment</opType><photoWallId>"
						+ photoWallId + "</photoWallId><userId>" + userId + "</userId><page>"
						+ page + "</page><size>" + size + "</size>";
				condition.put("param", paramComment);
				paramListComment = baseInterface.getObjectList(condition, param);
				return paramListComment;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return new ArrayList<Object>();
		}

		/**
		 * Runs on the main thread and adds the page to the current adapter, which onRefresh and
		 * the comment and delete handlers may have just replaced.
		 */
		@Override
		protected void onPostExecute(final List<Object> result) {
			if (mType == 1) {
				commentListView.stopRefresh();
				if (result.size() > 0) {
					adapter.addItemTop(result);
				}
			} else if (mType == 2) {
				if (result.size() > 0) {
					commentListView.state_load = 1;
					commentListView.setPullLoadEnable(true);
					commentListView.stopLoadMore();
				} else {
					// An empty page moves page back by one, so the next load-more asks for the
					// same page again. For example, an empty page 3 sets page to 2, and the next
					// swipe requests 3 again.
					page = page - 1;
					commentListView.state_load = 0;
					commentListView.setPullLoadEnable(true);
					commentListView.stopLoadMore();
				}
				adapter.addItemLast(result);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * pageindex is not read, since ContentTask uses the page field. A call made while a task is
	 * running is dropped.
	 */
	private void AddItemToContainer(int pageindex, int type) {
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new ContentTask(this, type);
			task.execute();
		}
	}

	/**
	 * Requests the current page again and appends it, without resetting page.
	 */
	protected void onStarts() {
		AddItemToContainer(page, 2);
	}

	/**
	 * Rebuilds the detail and the comment list from page 1. stopRefresh is called at once, before
	 * the new page arrives.
	 */
	@Override
	public void onRefresh() {
		getPhotoUserInfo();
		adapter = new DetailAdapter(DetailActivity.this, userId, true, handler);
		commentListView.setAdapter(adapter);
		page = 1;
		AddItemToContainer(page, 2);
		commentListView.stopRefresh();
	}

	/**
	 * Moves to the next page before the request. If that page comes back empty, ContentTask moves
	 * page back again.
	 */
	@Override
	public void onLoadMore() {
		page++;
		AddItemToContainer(page, 2);
	}
}
