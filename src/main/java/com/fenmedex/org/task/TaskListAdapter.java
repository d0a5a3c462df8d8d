/*
 * Feeds the task list with TaskModel rows kept in a LinkedList. Each row reuses its inflated view
 * through a ViewHolder stored as the view's tag, and shows the task's name, length and id, a
 * status icon chosen by mStatu, and a picture. Both add methods replace the whole contents instead
 * of appending to them.
 */
package com.fenmedex.org.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.util.model.TaskModel;

import java.util.LinkedList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter{
	class ViewHolder{
		TextView taskName,taskTitle,mId;
		ImageView taskImg,taskStatuImg;
	}
	/**
	 * holder and info are scratch values that each getView call overwrites; they carry no state
	 * from one row to the next.
	 */
	private ViewHolder holder = null;
	private TaskModel info;
	private LinkedList<TaskModel> mInfos;
	private Context mContext;
	public TaskListAdapter(Context mContext){
		this.mContext = mContext;
		mInfos = new LinkedList<TaskModel>();
	}
	/**
	 * Returns the live list, so changes made through it appear after notifyDataSetChanged.
	 */
	public LinkedList<TaskModel> getModelInfos(){
		return mInfos;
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
		// The position serves as the id, so ids shift whenever the list is replaced.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		info = mInfos.get(position);
		if(convertView == null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_task_item,null);
			holder = new ViewHolder();
			holder.taskName = (TextView)convertView.findViewById(R.id.taskName);
			holder.taskTitle = (TextView)convertView.findViewById(R.id.taskTitle);
			holder.taskImg = (ImageView)convertView.findViewById(R.id.taskImg);
			holder.taskStatuImg = (ImageView)convertView.findViewById(R.id.taskStatuImg);
			holder.mId = (TextView)convertView.findViewById(R.id.mId);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		holder.taskName.setText(info.getmName());
		holder.taskTitle.setText(info.getmLength());
		// TaskListView's item click reads this id back from the row to open the detail screen.
		holder.mId.setText(info.getmId());
		// a recycled row may have the status image hidden
		holder.taskStatuImg.setVisibility(View.VISIBLE);
		// Status "-1", "1", "2" and "3" each have their own icon; any other value hides the icon
		// but keeps its space in the row.
		if("-1".equals(info.getmStatu())){
			holder.taskStatuImg.setImageResource(R.drawable.task_time);
		}else if("1".equals(info.getmStatu())){
			holder.taskStatuImg.setImageResource(R.drawable.task_done);
		}else if("2".equals(info.getmStatu())){
			holder.taskStatuImg.setImageResource(R.drawable.task_over);	
		}else if("3".equals(info.getmStatu())){
			holder.taskStatuImg.setImageResource(R.drawable.task_finish);
		}else{
			holder.taskStatuImg.setVisibility(View.INVISIBLE);
		}
		ImageLoaderApp.getIns().display(info.getmPic(), holder.taskImg, R.drawable.roundsmallpannel, 0);
		return convertView;
	}
	
	/**
	 * Clears the list, then appends in order, so an empty input leaves the list empty.
	 */
	public void addItemLast(List<Object> datas) {
		if (mInfos != null && mInfos.size() > 0) {
			mInfos.clear();
		}
		for (Object obj : datas) {
			mInfos.add((TaskModel)obj);
		}
	}

	/**
	 * Clears the list, then adds each item at the front, which reverses the order: [a, b, c]
	 * becomes [c, b, a].
	 */
	public void addItemTop(List<Object> datas) {
		if (mInfos != null && mInfos.size() > 0) {
			mInfos.clear();
		}
		for (Object info : datas) {
			mInfos.addFirst((TaskModel)info);
		}
	}
}
