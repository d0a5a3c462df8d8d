/*
 * Holds the history ranking rows as RankingModel objects in a linked list and binds each one to a
 * list item that shows region, place, type name and date. updateList replaces the whole list and
 * notifies the view. addItemLast appends without notifying, so its caller must call
 * notifyDataSetChanged. Rows reuse their views through a ViewHolder stored as the view tag.
 */
package com.fenmedex.org.photo.pk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedex.org.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 历史排行
 */
public class PhotoWallPk_MyRankingHisAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private  LinkedList<RankingModel> list;
	/**
	 * The item being bound, reassigned at the start of each getView call.
	 */
	private  RankingModel info=null;


	public PhotoWallPk_MyRankingHisAdapter(Context context) {
		this.context=context;
		inflater = LayoutInflater.from(context);
		list=new LinkedList<RankingModel>();
	}
   
	/**
	 * Example: with 20 rows shown, passing an empty list leaves 0 rows, and the view still
	 * refreshes.
	 */
	public void updateList(List<Object> datas){
		list.clear();
		if (datas.size() > 0) {
			addItemLast(datas);
		}
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size();
	}          
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		info=list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pk_myranking_his_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.region=(TextView)convertView.findViewById(R.id.myranking_region);
            viewHolder.ranking=(TextView)convertView.findViewById(R.id.myranking_ranking);
            viewHolder.typeName=(TextView)convertView.findViewById(R.id.myranking_typename);
            viewHolder.date=(TextView)convertView.findViewById(R.id.myranking_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Text is written only when the item has a region id. For NO 3 the place reads 第 3 名.
		if(info!=null&&info.getRegionId()!=null){
			viewHolder.region.setText(info.getRegionName());
			viewHolder.ranking.setText("第 "+info.getNO() + " 名");
			viewHolder.typeName.setText("("+info.getTypeName()+")");
			viewHolder.date.setText(info.getRegTime());
		}
		return convertView;
	}

	 public void addItemLast(List<Object> datas) {
		 // Each element must be a RankingModel, or the cast throws ClassCastException.
		 for(Object obj:datas){
			 list.add((RankingModel) obj);
		 }
	 }
	 
	 /**
	  * Clears the list first, then adds each item at the head, so input a, b, c ends as c, b, a.
	  * It does not notify.
	  */
	 public void addItemTop(List<Object> datas) {
		 if(list!=null&&list.size()>0){
			 list.clear();
		 }
		 for (Object info:datas) {
			 list.addFirst((RankingModel) info);
      }
	}

	public class ViewHolder {
		TextView region;
		TextView ranking;
		TextView typeName;
		TextView date;
	}
	
}
