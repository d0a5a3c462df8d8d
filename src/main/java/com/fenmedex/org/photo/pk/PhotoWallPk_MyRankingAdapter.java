/*
 * Keeps the user's ranking entries in a LinkedList and draws each one as a row showing region,
 * rank, type name and time, reusing row views through a ViewHolder tag. updateList replaces the
 * contents and redraws the list, while addItemLast and addItemTop change the list without
 * redrawing it. Tapping a row opens PhotoWallPk_MyRankingHisActivity with that entry's regionId,
 * type and cityCode.
 */
package com.fenmedex.org.photo.pk;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenmedex.org.R;

import java.util.LinkedList;
import java.util.List;

public class PhotoWallPk_MyRankingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private RankingModel info = null;
	private Context context;
	private LinkedList<RankingModel> list;
	public PhotoWallPk_MyRankingAdapter(Context context){
		this.context = context;
		inflater = LayoutInflater.from(context);
		list = new LinkedList<RankingModel>();
	}
	/**
	 * datas must be non-null and hold only RankingModel objects, or the cast in addItemLast
	 * throws.
	 */
	public void updateList(List<Object> datas) {
		list.clear();
		if(datas.size()>0){
			addItemLast(datas);
		}
		notifyDataSetChanged();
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
		info=list.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pk_myranking_list_item,null);
			viewHolder = new ViewHolder();
			viewHolder.region = (TextView) convertView.findViewById(R.id.myranking_region);
			viewHolder.ranking = (TextView) convertView.findViewById(R.id.myranking_ranking);
			viewHolder.typeName = (TextView) convertView.findViewById(R.id.myranking_typename);
			viewHolder.date =  (TextView) convertView.findViewById(R.id.myranking_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only entries with a regionId fill the row; for other entries the view keeps the text it
		// already holds.
		if(info!=null && info.getRegionId()!=null){
			if(info.getRegionId()!=null){
				viewHolder.region.setText(info.getRegionName());
				// For example, getNO returning "3" gives the text "第 3 名".
				viewHolder.ranking.setText("第 " + info.getNO() + " 名");
				viewHolder.typeName.setText("("+ info.getTypeName() +")");
				viewHolder.date.setText(info.getRegTime());
			}
		}
		final int position1 = position;
		convertView.setOnClickListener(new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
				// Reads the entry from list at click time and stores it in the shared info field,
				// which getView also overwrites.
				info = PhotoWallPk_MyRankingAdapter.this.list.get(position1);
				Intent in=new Intent(context, PhotoWallPk_MyRankingHisActivity.class);
				in.putExtra("regionId", info.getRegionId());
				in.putExtra("type", info.getType());
				in.putExtra("cityCode", info.getCityCode());
				System.out.println("adapter regionId:" + info.getRegionId()+"type:" +info.getType());
				context.startActivity(in);
		
			}
		});
		
		return convertView;
	}
	public class ViewHolder {
		//地区
		TextView region;
		//排名
		TextView ranking;
		//类型
		TextView typeName;
		//时间
		TextView date;

	}
	/**
	 * Does not call notifyDataSetChanged; the caller must do it, as the activity does after load
	 * more.
	 */
	public void addItemLast(List<Object> datas) {
		for (Object obj : datas) {
			list.add((RankingModel) obj);
		}
	}

	/**
	 * Each item is put at the front, so passing a, b, c leaves the list as c, b, a.
	 */
	public void addItemTop(List<Object> datas) {
		if (list != null && list.size() > 0) {
			list.clear();
		}
		for (Object info : datas) {
			list.addFirst((RankingModel) info);
		}
	}

}
