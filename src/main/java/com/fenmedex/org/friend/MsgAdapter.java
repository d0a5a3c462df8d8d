/*
 * Adapts a list of Messages for the chat list, drawing each row on the user's own side or the
 * friend's side by comparing the sender with the userId given at construction. Rows reuse views
 * through ViewHolder tags, show a timestamp only when it differs from the previous row's, and turn
 * message text into emoji spans via FaceConversionUtil. Tapping a friend's avatar loads that
 * friend's profile on a background thread behind a LoadDialog, and handler then opens
 * FriendDetailActivity or shows a Toast according to the result code.
 */
package com.fenmedex.org.friend;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.util.LoadDialog;
import com.fenmedex.org.util.emoji.FaceConversionUtil;
import com.fenmedex.org.util.model.Messages;
import com.fenmedex.org.util.model.friend.FriendUser;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 好友会话适配器
 * 
 */
public class MsgAdapter extends BaseAdapter {
	private BaseInterface baseInterface=new BaseInterfaceImpl();
    private Dialog dg;
	private String userId;
	private Context mContext;
	/**
	 * A LinkedList lets addItemTop prepend with addFirst; index 0 is the top row on screen.
	 */
	private LinkedList<Messages> mInfos;
	
	public MsgAdapter(Context context,String userId) {
		this.mContext = context;
		this.mInfos = new LinkedList<Messages>();
		this.userId=userId;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Messages msg = mInfos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.msg_item, null);
			ViewHolder holder=new ViewHolder();
			holder.imageView=(RoundAngleImageView) convertView.findViewById(R.id.chat_userHeadImage);
			holder.remark=(TextView) convertView.findViewById(R.id.msg_remark);
			holder.heImageView=(RoundAngleImageView) convertView.findViewById(R.id.chat_he_userHeadImage);
			holder.he_remark=(TextView) convertView.findViewById(R.id.msg_he_remark);
			holder.heRel=(RelativeLayout) convertView.findViewById(R.id.heChat);
			holder.meRel=(RelativeLayout) convertView.findViewById(R.id.allChat);
			holder.time=(TextView) convertView.findViewById(R.id.timeAll);
			convertView.setTag(holder);
		}

		ViewHolder holder=(ViewHolder) convertView.getTag();
		// Compares the first 16 characters of this row's regtime with the previous row's, so
		// regtime must be at least 16 characters long. The first row compares against "" and
		// therefore always shows its time.
		String tempTime = position > 0 ? mInfos.get(position - 1).getMsgRegtime().substring(0, 16) : "";
		if (!tempTime
				.equals(msg.getMsgRegtime()
						.substring(0, 16))) {
			holder.time.setVisibility(View.VISIBLE);
			holder.time.setText(msg.getMsgRegtime());
		} else {
			holder.time.setVisibility(View.GONE);
		}
		
		 SpannableString spannableString = FaceConversionUtil.getInstace().
					getExpressionString(mContext, msg.getMsgContent());
		
		//用户本身的邮件以及消息
		if(userId.equals(msg.getUserId())){
			holder.heRel.setVisibility(View.GONE);
			holder.meRel.setVisibility(View.VISIBLE);
			ImageLoaderApp.getIns().display(msg.getUserHead(), holder.imageView, 0, 0);
			holder.remark.setText(spannableString);
		}else{
			holder.meRel.setVisibility(View.GONE);
			holder.heRel.setVisibility(View.VISIBLE);
			ImageLoaderApp.getIns().display(msg.getUserHead(), holder.heImageView, 0, 0);
			holder.he_remark.setText(spannableString);
			// Captured per row so that a recycled view's click listener asks for the sender of the
			// row it currently shows.
			final String friendId=msg.getUserId();
			holder.heImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getFriendUserDetail(friendId);
				}
			});
		}
		return convertView;
	}
	
	  /**
	   * Result codes are 101 for a null object or a reflection exception, 102 when rt equals "2",
	   * and 100 otherwise with the FriendUser in msg.obj. Sending from finally means handler
	   * always gets a message and can close the dialog.
	   */
	  private void getFriendUserDetail(final String friendId){
	    	dg=new LoadDialog(mContext,R.style.quanquanDialogLoad);
	    	dg.show();
	    	new Thread(new Runnable() {
				@Override
				public void run() {
					Map<String,String> condition=new HashMap<String,String>();
					condition.put("url", "http://203.0.113.10/app/app_func.php");
					String param="<opType>getFriendInfoById</opType>";
					param=param+"<friendId>"+friendId+"</friendId>";
					param=param+"<userId>"+userId+"</userId>";
					condition.put("param", param);
					Message msg=Message.obtain();
					FriendUser friendObj=new FriendUser();
					try{
						friendObj=(FriendUser) baseInterface.getObjectInfo(condition,friendObj);
						if(friendObj==null){
							msg.what=101;
						}else{
							msg.obj=friendObj;
							if("2".equals(friendObj.getRt())){
								msg.what=102;
							}else{
								msg.what=100;
							}
						}
					}catch(InstantiationException e){
						msg.what=101;
						e.printStackTrace();
					}catch(IllegalAccessException e){
						msg.what=101;
						e.printStackTrace();
					}finally{
						handler.sendMessage(msg);
					}
				}
			}).start();
	    	
	    }
	  
		/**
		 * Created on the thread that builds the adapter; it cancels the dialog before acting on
		 * the code from getFriendUserDetail.
		 */
		private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				dg.cancel();
				switch(msg.what){
				case 100:
					Intent intent=new Intent(mContext,FriendDetailActivity.class);
					intent.putExtra("friendUser",(FriendUser) msg.obj);
					intent.putExtra("finishCode", "1");
					mContext.startActivity(intent);
					break;
				case 101:
					Toast.makeText(mContext, "获取用户信息失败", Toast.LENGTH_SHORT).show();
					break;
				case 102:
					Toast.makeText(mContext, "用户信息已过期", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	
	class ViewHolder{
		/*****他的信息***/
		RoundAngleImageView heImageView;
		RelativeLayout heRel;
		TextView he_remark;
		/****自己的信息******/
		RoundAngleImageView imageView;
		RelativeLayout meRel;
		/***邮件的remark*****/
		TextView remark;
		TextView id;
		/****共用时间******/
		TextView time;
	}
	@Override
	public int getCount() {
		return mInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfos.get(position);
	}

	public void clearList(){
		mInfos.clear();
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	/**
	 * 增加项至底部
	 * 
	 * @param datas
	 */
	public void addItemLast(List<Object> datas) {
		for (Object obj : datas) {
			mInfos.add((com.fenmedex.org.util.model.Messages) obj);
		}
	}
	/**
	 * 增加项至头部
	 * 
	 * @param datas
	 */
	public void addItemTop(List<Object> datas) {
		for (Object info : datas) {
			mInfos.addFirst((com.fenmedex.org.util.model.Messages) info);
		}
	}
}
