/*
 * Shows the current user's ranking entries in a pull-to-refresh XListViewOne backed by
 * PhotoWallPk_MyRankingAdapter. Every load shows the inherited loading dialog and then starts a
 * worker thread. That thread requests one page for userId, currPage and pageSize, stores the rows
 * in listObject and posts a message whose what is the load mode: 0 for the first load, 1 for
 * refresh and 2 for load more. The handler applies the rows for that mode, toggles the empty-state
 * image mImg and the footer, and closes the dialog.
 */
package com.fenmedex.org.photo.pk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.pla_listview.IXListViewListener;
import com.fenmedex.org.pla_listview.XListViewOne;
import com.fenmedex.org.util.GlobalScreenshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的排行
 */
public class PhotoWallPk_MyRankingActivity extends BaseActivity implements IXListViewListener{
	private ImageButton btnBoy,btnGirl,btnOther;
	private View footView;
	private XListViewOne mmListView;
	private PhotoWallPk_MyRankingAdapter baseAdapter;
	private ImageView btnBack;
	private Button share;
	private BaseInterface baseInterface = new BaseInterfaceImpl();
	private Map<String, String> condition;
	/**
	 * Replaced by the worker thread and read by the handler only after the message arrives, so
	 * each load must finish before the next result is read.
	 */
	private List<Object> listObject=new ArrayList<Object>();
	/**
	 * Template instance passed to getObjectList to tell it which model type to build.
	 */
	private  RankingModel model =new RankingModel();  //此处更改实体
	private String url="http://203.0.113.10/cowboy/app_func.php";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photowall_pk_myranking);
		initView();
		initmListView(0);
	}
	private void initView(){
		btnBack=(ImageView) findViewById(R.id.pk_my_ranking_back);
		btnBack.setOnClickListener(btnClickListener);
		share=(Button) findViewById(R.id.share);
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GlobalScreenshot gs=new GlobalScreenshot();
				gs.view=share;
				gs.shoot(PhotoWallPk_MyRankingActivity.this,"分享","圈圈排行","看看我的排行！");
			}
		});
		mmListView=(XListViewOne) findViewById(R.id.ll_main_listView);
		mmListView.setSelector(R.color.white);
		mmListView.setXListViewListener(this);
		mmListView.setPullLoadEnable(true);//可以上拉加载
		mmListView.state_load=1;
		mmListView.addHeaderView(mPannel);//添加一个头
		mImg.setVisibility(View.GONE);
		baseAdapter=new PhotoWallPk_MyRankingAdapter(PhotoWallPk_MyRankingActivity.this);
		mmListView.setAdapter(baseAdapter);
	}
	/**
	 * The dialog is stored in dg before the thread starts so that the handler can cancel it when
	 * the result comes back.
	 */
	private void initmListView(int message){
		dg=showDialogLoad(this);
		getFriendInfoListThread(message);
	}
	private void getFriendInfoListThread(final int type){
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				condition = new HashMap<String, String>();
				condition.put("url",url ); 
				condition.put("param", "<opType>getPhotoLeaderboardByUser</opType><userId>"+userId
						+"</userId><page>"+currPage+"</page><size>"+pageSize+"</size>");
				// On either reflection exception no message is posted, so the handler does not run
				// for that request.
				try {
					listObject = baseInterface.getObjectList(condition, model);
					Message msg=Message.obtain();
					msg.what=type;
					handler.sendMessage(msg);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	   private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// First load: the rows replace the adapter contents; an empty result shows mImg
				// and hides the footer.
				case 0:
					mmListView.stopRefresh();
					baseAdapter.updateList(listObject);
					if(listObject.size()==0){
						mImg.setVisibility(View.VISIBLE);
						mmListView.getmFooterView().setVisibility(View.GONE);
					}else{
						mImg.setVisibility(View.GONE);
						mmListView.getmFooterView().setVisibility(View.VISIBLE);
						mmListView.smoothScrollToPosition(1);
					}
					break;
				// A refresh that returns nothing keeps the rows already shown and only shows a
				// toast, unless the adapter is also empty.
				case 1://刷新
					mmListView.stopRefresh();
					if(listObject.size()==0&&baseAdapter.getCount()==0){
						mImg.setVisibility(View.VISIBLE);
						mmListView.getmFooterView().setVisibility(View.GONE);
					}else if(listObject.size()==0){
						showToast("没有数据需要更新");
					}else{
						baseAdapter.updateList(listObject);
					}
					break;
				// Load more with an empty page steps currPage back, so after a failed page 3 the
				// next pull asks for page 3 again; if nothing has ever loaded, the page resets to
				// 1.
				case 2:
					mmListView.stopLoadMore();
					mImg.setVisibility(View.GONE);
					mmListView.getmFooterView().setVisibility(View.VISIBLE);
					if(baseAdapter.getCount()==0&&listObject.size()==0){
						mImg.setVisibility(View.VISIBLE);
						mmListView.getmFooterView().setVisibility(View.GONE);
						currPage=1;
					}else if(listObject.size()==0){
						Toast.makeText(PhotoWallPk_MyRankingActivity.this, "已经是最后了", Toast.LENGTH_SHORT).show();
						currPage--;
					}else{
						baseAdapter.addItemLast(listObject);
						baseAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
				dg.cancel();
			};
		};
	View.OnClickListener btnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pk_my_ranking_back:
				finish();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onRefresh() {
		// Starts again from the first page; mode 1 makes the handler replace the rows instead of
		// appending them.
		this.currPage = 1;
		initmListView(1);
	}
	@Override
	public void onLoadMore() {
		System.out.println("进来了LOADMORE");
		// The page is incremented before the request, and the handler undoes this when the page
		// comes back empty.
		this.currPage++;
		initmListView(2);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
