/*
 * Lists daily achievements as rows of name, description, rate, coin value and picture, with a
 * claim button shown only when the item's canPrize is "1". Mine_achi_dayActivity must create it,
 * since the constructor casts the context to that class. That activity must also call updateView
 * with the items, the user id and its Handler before a claim is clicked. A click sends the
 * getAchAward request on a new thread and reports the result to that Handler as what = reply code
 * + 30.
 */
package com.fenmedex.org.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.util.model.AchiForDay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Mine_achiAdapter extends BaseAdapter {
private Mine_achi_dayActivity activity; 

	public Mine_achiAdapter(Context context) {
		mContext=context;
		// Any other context type makes this cast throw ClassCastException.
		activity=(Mine_achi_dayActivity) context;
	}

	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// info and holder are fields shared by every call, so the click listener below copies
		// achId into a final local to keep this row's id.
		info=(AchiForDay) mInfos.get(position);
		View view=convertView;
		if (view==null) {
			view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mine_achi_child_item, null);
			holder=new ViewHolder();
			holder.draw=(Button) view.findViewById(R.id.achi_draw);
			holder.achiName=(TextView) view.findViewById(R.id.achi_name);
			holder.achiDesc=(TextView) view.findViewById(R.id.achi_desc);
			holder.achiRate=(TextView) view.findViewById(R.id.achi_rate);
			holder.achiCoinNum=(TextView) view.findViewById(R.id.achi_coin_value);
			holder.achiPic=(ImageView) view.findViewById(R.id.achi_pic);
			view.setTag(holder);
		}
		// Read from the tag on both the fresh and the recycled path.
		holder=(ViewHolder) view.getTag();
		/**
		 * 判断当前任务是否能够领取奖励，然后决定领取奖品按钮是否显示
		 * 任务ID传递到按钮的tag里面，方便获取点击时候的具体哪个对象
		 */
		if(info.getCanPrize().equals("1")){
			holder.draw.setVisibility(View.VISIBLE);
			holder.draw.setTag(info.getAchId());
			 final String achiId=info.getAchId();
			holder.draw.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//返回值加30后交给handler处理，空结果按1处理
					new Thread(new Runnable() {
						public void run() {
							BaseInterface baseInterface=new BaseInterfaceImpl();
							Map<String, String> condition = new HashMap<String, String>();
							condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
							condition.put("param", "<opType>getAchAward</opType><userId>" + userId + "</userId><achId>"+achiId+"</achId>");
							Message msg =Message.obtain();
							String messToPrize=baseInterface.getStringResult(condition);
							// Example: reply "0" becomes what 30, the success case in
							// Mine_achi_dayActivity; an empty, "null" or non-numeric reply becomes
							// 1, so what 31, the failure case.
							if (messToPrize==null||"".equals(messToPrize)||"null".equals(messToPrize)) {
								messToPrize = "1";
							}
							int code;
							try {
								code = Integer.valueOf(messToPrize);
							} catch (NumberFormatException e) {
								// A non-numeric reply is treated like an empty one.
								code = 1;
							}
							msg.what=code+30;
							handler.sendMessage(msg);
						};
					}).start();
				}
			});
		}else{
			// Recycled rows may still show the button of an earlier item, so it is hidden here.
			holder.draw.setVisibility(View.GONE);
		}
		holder.achiName.setText(info.getAchName());
		holder.achiDesc.setText(info.getAchDesc());
		holder.achiRate.setText(info.getRate());
		holder.achiCoinNum.setText(info.getAwardsValue());
		/**
		 * 获取成就图片，使用Imageloader来处理
		 */
		ImageLoaderApp.getIns().display(
				info.getAchPic(),
				holder.achiPic,
				R.drawable.roundsmallpannel, 0);
		return view;
	}
	private Context mContext; 
	private List<Object> mInfos=new ArrayList<>();
	private AchiForDay info=new AchiForDay();
	private ViewHolder holder=null;
	private String userId;
	private Handler handler;
	
	public void updateView(List<Object> list,String userIds,Handler handlers){
		// Keeps the caller's list rather than a copy; the Handler receives every claim result.
		mInfos=list;
		userId=userIds;
		handler=handlers;
		notifyDataSetChanged();
	}
	
	class ViewHolder{
		Button draw;
		TextView achiName;
		TextView achiDesc;
		TextView achiRate;
		TextView achiCoinNum;
		ImageView achiPic;
	}
}
