/*
 * Shows the user's achievements grouped by region in an expandable list and lets the user claim
 * rewards. initdateForRegion runs on a background thread. It fetches the region list, then fetches
 * each region's achievements and attaches them with setList, and posts the finished list to
 * handler as code 20, or 21 on a reflection failure. The handler swaps listRegion and refreshes
 * the adapter, which reads that field for its groups and children. A claim button in a child row
 * posts 40 or 41, and 40 starts a full reload, as does a "refreshShopAch" broadcast.
 */
package com.fenmedex.org.mine;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.util.model.AchiForDay;
import com.fenmedex.org.util.model.AchiForRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_achi_regionActivity extends BaseActivity implements
		View.OnClickListener {
	private ExpandableListView expandableListView_one;
	private ExpandableListViewaAdapter adapter;	
	/**
	 * Empty-state view; it is made visible only when a load returns zero regions and hidden again
	 * otherwise.
	 */
	private View pannel;
	/**
	 * Prototype handed to getObjectList for each region's achievement query; a new one is created
	 * for every region.
	 */
	private AchiForDay dayModel;
	/**
	 * Shared by handler and adapter. It starts empty, so getGroupCount is 0 before the first load,
	 * and it is reassigned only inside handleMessage.
	 */
	private List<Object> listRegion = new ArrayList<Object>();
	/**
	 * Request map used by the loading thread; every request builds a fresh map rather than editing
	 * the old one.
	 */
	private Map<String, String> condition;
	private RelativeLayout shopAll;
	/**
	 * Created with the activity, so its messages are handled on the main thread. Codes: 20 list
	 * loaded, 21 load failed, 40 reward claimed, 41 claim failed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 20:
				// Replacing the field is enough for the adapter, because its data methods read
				// listRegion anew on each call.
				listRegion = (List<Object>) msg.obj;
				// Example: zero regions shows the empty panel and still notifies the adapter, so
				// groups from an earlier load disappear.
				if (listRegion.size() == 0) {
					pannel.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
					break;
				}
				pannel.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				break;
			case 21:
				showToast("获取商场成就失败，请稍后");

				break;
			case 40:
				showToast("获取奖励成功！");
				// After a successful claim the whole list is fetched again, so each row's claim
				// button reflects the server state.
				initdateForRegion();
				break;

			case 41:
				showToast("获取奖励成就失败");
				break;

			}

		}

	};
	private BroadcastReceiverRe br;

	/**
	 * A broadcast with action refreshShopAch triggers the same full reload as a successful claim.
	 */
	class BroadcastReceiverRe extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			initdateForRegion();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_achi_shop);
		initView();
		initdateForRegion();
		// Registered once per instance. onDestroy unregisters it and sets it to null, so each
		// registration is paired with one unregistration.
		if (br == null) {
			br = new BroadcastReceiverRe();
			IntentFilter filter = new IntentFilter();
			filter.addAction("refreshShopAch");
			registerReceiver(br, filter);
		}
	}

	protected void initView() {
		pannel = findViewById(R.id.img);
		shopAll = (RelativeLayout) findViewById(R.id.shop_all);
		expandableListView_one = (ExpandableListView) findViewById(R.id.expandableListView);
		expandableListView_one.setOnItemClickListener(null);
		// Group arrows are hidden; getGroupView expands every group it draws anyway.
		expandableListView_one.setGroupIndicator(null);
		adapter = new ExpandableListViewaAdapter(Mine_achi_regionActivity.this);
		expandableListView_one.setAdapter(adapter);

	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Background is dropped while the screen is hidden. onRestart puts task_bg back, so the
		// two methods must stay paired.
		shopAll.setBackgroundResource(0);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		shopAll.setBackgroundResource(R.drawable.task_bg);
	}

	/**
	 * Adapter over listRegion: each AchiForRegion is a group, and each entry of its getList() is a
	 * child row.
	 */
	class ExpandableListViewaAdapter extends BaseExpandableListAdapter {

		Activity activity;
		/**
		 * Holder fields are scratch slots, valid only during the current getGroupView or
		 * getChildView call.
		 */
		ViewHolder1 holder1;
		ViewHolder2 holder2;

		public ExpandableListViewaAdapter(Activity hostActivity) {
			this.activity = hostActivity;

		}

		public Object getChild(int groupPosition, int childPosition) {
			AchiForRegion regionInfo = (AchiForRegion) listRegion
					.get(groupPosition);
			return regionInfo.getList().get(childPosition);
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Inflates mine_achi_child_item only when no view is recycled and caches its widgets in a
		 * ViewHolder2 tag, then binds the AchiForDay at the given position.
		 */
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			AchiForRegion re = (AchiForRegion) listRegion.get(groupPosition);
			final AchiForDay info = (AchiForDay) re.getList().get(childPosition);
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.mine_achi_child_item, null);
				holder2 = new ViewHolder2();
				holder2.draw = (Button) convertView.findViewById(R.id.achi_draw);
				holder2.achiName = (TextView) convertView
						.findViewById(R.id.achi_name);
				holder2.achiDesc = (TextView) convertView
						.findViewById(R.id.achi_desc);
				holder2.achiRate = (TextView) convertView
						.findViewById(R.id.achi_rate);
				holder2.achiCoinNum = (TextView) convertView
						.findViewById(R.id.achi_coin_value);
				holder2.achiPic = (ImageView) convertView
						.findViewById(R.id.achi_pic);
				convertView.setTag(holder2);
			}
			holder2 = (ViewHolder2) convertView.getTag();
			// Only rows whose canPrize is "1" show the claim button. The listener is set again on
			// each bind, so a recycled button claims its current row's achievement.
			if (info.getCanPrize().equals("1")) {
				holder2.draw.setVisibility(View.VISIBLE);
				holder2.draw.setTag(info.getAchId());
				// Captured as a final local so the click thread sends this row's id, not the id of
				// whatever row the recycled view shows later.
				final String achiId=info.getAchId();
				holder2.draw.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The request runs off the main thread, and its outcome reaches the UI
						// only through handler.
						new Thread(new Runnable() {
							public void run() {
								BaseInterface baseInterface = new BaseInterfaceImpl();
								Map<String, String> condition = new HashMap<String, String>();
								condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
								condition.put(
										"param",
										"<opType>getAchAward</opType><userId>"
												+ userId + "</userId>"
												+ "<achId>" + achiId
												+ "</achId>");
								Message msg = Message.obtain();
								String result = baseInterface
										.getStringResult(condition);
								// Missing, empty or literal "null" replies are treated as failure
								// code 1.
								if (result == null || "".equals(result)
										|| "null".equals(result)) {
									result = "1";
								}

								// 结果0为领取成功(40)，1为失败(41)
								try {
									msg.what = Integer.valueOf(result).intValue()
											+ 40;
								} catch (NumberFormatException e) {
									msg.what = 41;
								}
								handler.sendMessage(msg);
							}
						}).start();
					}
				});
			} else {
				holder2.draw.setVisibility(View.GONE);
			}
			holder2.achiName.setText(info.getAchName());
			holder2.achiDesc.setText(info.getAchDesc());
			holder2.achiRate.setText(info.getRate());
			holder2.achiCoinNum.setText(info.getAwardsValue());
			ImageLoaderApp.getIns().display(info.getAchPic(),
					holder2.achiPic, R.drawable.roundsmallpannel,
					0);
			return convertView;
		}

		public int getChildrenCount(int groupPosition) {
			int i=0;
			// Checks for an empty list before indexing, so a count request on empty data returns 0
			// instead of failing.
			if(listRegion.size() == 0){
				i = 0;
			}else{
				AchiForRegion reInfo = (AchiForRegion) listRegion
						.get(groupPosition);
				i = reInfo.getList().size();
			}

			return i;
		}

		public Object getGroup(int groupPosition) {
			return listRegion.get(groupPosition);
		}

		public int getGroupCount() {
			return listRegion.size();
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			AchiForRegion regionInfo = (AchiForRegion) listRegion
					.get(groupPosition);
			if (convertView == null) {
				convertView = View.inflate(activity,
						R.layout.mine_achi_group_item, null);
				holder1 = new ViewHolder1();
				holder1.t1 = (TextView) convertView.findViewById(R.id.t1);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolder1) convertView.getTag();
			}
			holder1.t1.setText(regionInfo.getRegionName());
			convertView.setClickable(true);
			// Expanding here keeps every displayed group open, so children are visible without
			// tapping.
			expandableListView_one.expandGroup(groupPosition);
			return convertView;
		}

		public boolean hasStableIds() {
			return false;
		}

		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		class ViewHolder1 {
			TextView t1;
		}

		class ViewHolder2 {
			TextView achiRate;
			TextView achiDesc;
			TextView achiName;
			TextView achiCoinNum;
			Button draw;
			ImageView achiPic;
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * All requests run one after another on one new thread: the region list first, then one
	 * achievement request per region (type 3, regionId, userId). Example: 3 regions cost 4 round
	 * trips and end in one message 20 holding all three filled regions.
	 */
	private void initdateForRegion() {
		new Thread(new Runnable() {
			public void run() {
				// 获取区域
				condition = new HashMap<String, String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				condition.put("param", "<opType>getAchRegion</opType><userId>"
						+ userId + "</userId>");
				Message msg = Message.obtain();
				try {
					List<Object> regions = baseInterface.getObjectList(condition,
							new AchiForRegion());
					for (int i = 0; i < regions.size(); i++) {

						AchiForRegion re = (AchiForRegion) regions.get(i);
						List<Object> list1 = new ArrayList<Object>();
						condition = new HashMap<String, String>();
						condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
						condition
								.put("param",
										"<opType>getAchiList</opType><type>3</type>"
										+ "<regionId>" + re.getRegionId() + "</regionId><userId>"
										+ userId
										+ "</userId>");
						dayModel = new AchiForDay();
						list1 = baseInterface.getObjectList(condition,
								dayModel);
						for (Object o : list1) {
							AchiForDay d = (AchiForDay) o;
							// Logs each achievement name under the tag achi.
							Log.i("achi", d.getAchName());
						}
						// Children are attached before the list is posted, so the adapter never
						// receives a region without its list.
						re.setList(list1);
					}

					msg.obj = regions;
					msg.what = 20;
				} catch (InstantiationException e) {
					msg.what = 21;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what = 21;
					e.printStackTrace();
				} finally {
					// Sending in finally means the UI hears back after success and after either of
					// the two caught reflection failures.
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// The null check prevents a second unregister of the same receiver.
		if (br != null) {
			unregisterReceiver(br);
			br = null;
		}
		super.onDestroy();
	}
}
