/*
 * Shows a photo wall as a pull-to-refresh staggered grid, with a scrolling strip of category tabs
 * above it. Loading starts in lazyLoad: it builds the views, registers a broadcast receiver, and
 * requests the tab list. When the tabs arrive, the first tab is clicked in code, which sends the
 * first photo request. getPhotoListData builds a tagged request string from the selected tab's
 * label id and the photoWallId cursor. The single CcHandler then passes the result to the
 * adapter's update, refresh or loadMore, chosen by the mode in arg1.
 */
package com.fenmedex.org.main.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase;
import com.fenmedex.org.base.circle.view.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.fenmedex.org.base.circle.view.pulltorefresh.grid.PullToRefreshStaggeredGridView;
import com.fenmedex.org.base.circle.view.pulltorefresh.grid.StaggeredGridView;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseFragment;
import com.fenmedex.org.base.model.Banner;
import com.fenmedex.org.photowall.PhotoWallAdapter;
import com.fenmedex.org.photowall.model.TicketModel;
import com.fenmedex.org.photo.PublishedActivity;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment" })
/**照片*/
public class PhotoFrament extends BaseFragment implements OnClickListener{
	private ImageView img_none1;
	private PullToRefreshStaggeredGridView listView1;
	private PhotoWallAdapter adapter=null;
	private LinearLayout pannel_l;
	private HorizontalScrollView pannel_s;
	private int typePosition=0;
	private String tagStr="TYPE_RANDOM";
	private List<TicketModel> listForAllType =new ArrayList<TicketModel>();
	private List<TextView> typeTextViews =new ArrayList<TextView>();
	Dialog dialogPhoto;
	// Passes a null userId and a null helper, so a fragment built through this constructor has
	// neither.
	public PhotoFrament() {
		this(null, null);
	}
	public PhotoFrament(String userId, CommomUtil commomUtil) {
		super(commomUtil, userId, R.layout.activity_photowall);
	}
	private void initView() {
		initHead2(view);
		titleLayout.setDefault("照片");
		titleLayout.title_left_imageView.setVisibility(View.GONE);
		titleLayout.initRightImageView1(R.mipmap.car_bind, this);
		listView1=(PullToRefreshStaggeredGridView) view.findViewById(R.id.listView1);
		commomUtil.initIndicatorPullToRefresh(listView1);
		img_none1=(ImageView) view.findViewById(R.id.img_none1);
		adapter =new PhotoWallAdapter(context, commomUtil);
		listView1.getRefreshableView().setAdapter(adapter);
		// Paging is by item id, not page number: pull-down resets the cursor to "0" with mode 1,
		// and pull-up uses the adapter's last id with mode 2.
		listView1.setOnRefreshListener(new OnRefreshListener2<StaggeredGridView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<StaggeredGridView> refreshView) {
				photoWallId="0";
				getPhotoListData(1);
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<StaggeredGridView> refreshView) {
				photoWallId=adapter.getLastId();
				getPhotoListData(2);
			}
		});
		//获取顶部类型
		initTitleTypeView();
	}
	@Override
	protected void lazyLoad() {
		initView();
		((BaseActivity)getActivity()).addReceivers("refreshPhotoWallByPub", new CcBroadcastReceiver() {
			
			@Override
			public void onReceived(Context context, Intent intent, Message msg) {
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						photoWallId="0";
						getPhotoListData(1);
					}
				});
			}
		});
	}
	@Override
	public void  onClick(View view){
		switch (view.getId()) {
		case R.id.title_right_imageView1:
			// Opens the publish screen and passes on this fragment's userId.
			startActivity(new Intent(getActivity(), PublishedActivity.class).putExtra("userId", userId));
			break;
		}
	}
	private void initTitleTypeView(){
		pannel_s=(HorizontalScrollView) view.findViewById(R.id.pannel_s);
		pannel_l=(LinearLayout) view.findViewById(R.id.pannel_l);
		//获取顶部主题
		getTypeData1();
	}
	/** 获取类型数据 */
	private void getTypeData1() {
		// Removes old tabs and resets the selection to the first tab before fetching, so a reload
		// never keeps a stale index.
		pannel_l.removeAllViews();
		listForAllType.clear();
		typeTextViews.clear();
		typePosition=0;
		commomUtil.getAllTitleLable(new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each tab's tag is its list index, which typeClickListener reads back into
				// typePosition.
				listForAllType.addAll(commomUtil.listForPhotoWallType);
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				params.gravity=Gravity.CENTER;
				params.setMargins(25, 0, 25, 0);
				int sizeType=listForAllType.size();
				for (int i = 0; i < sizeType; i++) {
					final TicketModel pubModel = listForAllType.get(i);
					TextView textView=new TextView(context);
					textView.setGravity(Gravity.CENTER);
					textView.setText(pubModel.getLableName());
					textView.setTag(i);
					pannel_l.addView(textView, params);
					typeTextViews.add(textView);
					textView.setOnClickListener(typeClickListener);
				}
				// Measures the strip with no width limit to get its natural width. If it is
				// narrower than the screen, the scroll view is stretched to screen width. For
				// example, 600 px of tabs on a 1080 px screen gives a 1080 px scroll view.
				int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				pannel_l.measure(w, h);
				int tvw = pannel_l.getMeasuredWidth();
				if (tvw < commomUtil.screenWidth) {
					LinearLayout.LayoutParams params2 = (android.widget.LinearLayout.LayoutParams) pannel_s.getLayoutParams();
					params2.width =commomUtil.screenWidth;
					pannel_s.setLayoutParams(params2);
				}
				// Clicks the selected tab in code, which highlights it and sends its first
				// request.
				typeClickListener.onClick(typeTextViews.get(typePosition));
			}
		});
	}
	OnClickListener typeClickListener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			typePosition=(Integer)v.getTag();
			// Scrolls so the tapped tab sits near the middle. A tab at left 900 on a 1080 px
			// screen scrolls to 360.
			pannel_s.smoothScrollTo(v.getLeft()-commomUtil.screenWidth/2, 0);
			changeTextColor((TextView)v);
			// Switching tabs resets the cursor and uses mode 0, so the adapter is reset with
			// update rather than appended to.
			photoWallId="0";
			getPhotoListData(0);
		}
	};
	/** 选中类型加粗高亮，其余恢复默认样式 */
	private void changeTextColor(TextView v) {
		// Only the passed tab is made bold with the default color, and all others get the
		// secondary style. With null, every tab is reset.
		for (TextView textView : typeTextViews) {
			if (v != null&& textView == v) {
				textView.getPaint().setFakeBoldText(true);
				textView.setTextColor(getResources().getColor(R.color.text_default));
				continue;
			}
			textView.getPaint().setFakeBoldText(false);
			textView.setTextColor(getResources().getColor(R.color.text_t11));
		}
	}
	String photoWallId="0";
	List<Banner> listObj=new ArrayList<Banner>();
	// Also sent as the size field of every request.
	int pageSize=30;//每页加载数量
	int currentPage=1;
	public void getPhotoListData(final int type) {
		// Before the tab list has arrived there is no label id to query, so only the refresh
		// indicator is closed.
		if(listForAllType.isEmpty()){
			listView1.onRefreshComplete();
			return;
		}
		TicketModel pm=listForAllType.get(typePosition);
		tagStr=pm.getLableId();
		String param = "";
		// Re-attaching the adapter on a tab switch resets the grid view.
		if(type==0){
			listView1.getRefreshableView().setAdapter(adapter);
		}
		// Known tag ids pick a fixed opType, and an empty userId is sent as "0".
		if ("TYPE_RANDOM".equals(tagStr)) {//随机
			param = "<opType>getRcmdPhotoWall</opType>" + "<photoWallId>" + photoWallId
					+ "</photoWallId>" + "<size>" + pageSize + "</size>"
					+ "<userId>"+ (CcStringUtil.checkNotEmpty(userId)? userId: "0")+ "</userId>"
					+ "<page>"+currentPage+"</page>";
		} else if ("TYPE_NEW".equals(tagStr)) {//广场
			param = "<opType>getAllPhotoWall</opType>" + "<page>"+currentPage+"</page>" + "<photoWallId>" + photoWallId
					+ "</photoWallId>" + "<size>" + pageSize + "</size>"
					+ "<userId>"+ (CcStringUtil.checkNotEmpty(userId)? userId: "0")+ "</userId>";
		} else if ("TYPE_ATTENTION".equals(tagStr)) {//我的关注
			// Tabs that need login send the user to the login screen and end the refresh without
			// sending a request.
			if(!commomUtil.checkIsLogin()){
				commomUtil.goUserLoginUI(false);
				listView1.onRefreshComplete();
				return;
			}	
			param = "<opType>getFollowPhotoWalls</opType>" + "<page>"+currentPage+"</page>" + "<photoWallId>" + photoWallId
					+ "</photoWallId>" + "<size>" + pageSize + "</size>"
					+ "<userId>"+ (CcStringUtil.checkNotEmpty(userId)? userId: "0")+ "</userId>"
					+ "<type>-1</type>";
		} else if ("TYPE_FRIEND".equals(tagStr)) {//好友
			if(!commomUtil.checkIsLogin()){
				commomUtil.goUserLoginUI(false);
				listView1.onRefreshComplete();
				return;
			}	
			param = "<opType>getFriendPhotoWall</opType>" + "<page>"+currentPage+"</page>" + "<photoWallId>" + photoWallId
					+ "</photoWallId>" + "<size>" + pageSize + "</size>"
					+ "<userId>"+ (CcStringUtil.checkNotEmpty(userId)? userId: "0")+ "</userId>"
					+ "<type>-1</type>";
		} else if ("TYPE_MINE".equals(tagStr)) {//我发布的
			if(!commomUtil.checkIsLogin()){
				commomUtil.goUserLoginUI(false);
				listView1.onRefreshComplete();
				return;
			}	
			param = "<opType>getMyPhotoWall</opType>" + "<page>"+currentPage+"</page>" + "<photoWallId>" + photoWallId
					+ "</photoWallId>" + "<size>" + pageSize + "</size>"
					+ "<userId>"+ (CcStringUtil.checkNotEmpty(userId)? userId: "0")+ "</userId>"
					+ "<type>-1</type><operatorUserId></operatorUserId>";
		} else {
			// Any other tab is treated as a server label, and its id is sent as lableId.
			param="<opType>getPhotoWallByLableId</opType>"+"<page>"+currentPage+"</page>" + "<size>" + pageSize
				+ "</size><photoWallId>"+photoWallId+"</photoWallId>"+"<lableId>"+tagStr+"</lableId>"
				+ "<userId>"+ (CcStringUtil.checkNotEmpty(userId)? userId: "0")+ "</userId>";
		}
		// The dialog and the mode go to the one shared handler. Its arg1 holds only the latest
		// request's mode, so an earlier response that arrives late is handled with the newer mode.
		dialogPhoto=commomUtil.showLoadDialog();
		handler.setDialog(dialogPhoto);
		handler.arg1=type;
		baseInterface.getCcObjectList("", param, new Banner(), handler);
	}
	private CcHandler handler =new CcHandler(){
		
		@Override
		public void dealMessage(Message msg) {
			// A null result leaves the adapter unchanged, but the empty-state image below is still
			// updated.
			listObj = (List<Banner>) msg.obj;
			if (listObj != null){
				switch (arg1) {
				case 0:
					adapter.update(listObj);
					break;
				case 1:
					adapter.refresh(listObj);
					break;
				case 2:
					adapter.loadMore(listObj);
					// An empty load-more page keeps the current items and tells the user there is
					// nothing more.
					if(listObj.size()==0){
						commomUtil.showToast(getResources().getString(R.string.no_load_msg));
					}
					break;
				default:
					break;
				}
			}
			// The placeholder follows the adapter's total count, not just the last response.
			if(adapter.getCount()==0){
				img_none1.setVisibility(View.VISIBLE);
			}else{
				img_none1.setVisibility(View.GONE);
			}
		}
		@Override
		public void handleMessage(Message msg) {
			// Closes the pull-to-refresh indicator for every message before the base handling
			// runs.
			listView1.onRefreshComplete();
			super.handleMessage(msg);
		}
		// Left empty, so the no-network case adds no screen changes of its own here.
		@Override
		public void hasNoNet() {
			
		}
	};
}
