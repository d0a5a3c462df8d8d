/*
 * Binds ranking rows of type AllRankingModel to list items showing the user's head image, place,
 * name, score and type name. Tapping a row opens DetailActivity for that row's photo wall. Places
 * 1 to 3 get a highlight background, a white number and a medal image, and any other place clears
 * these, which matters because rows are recycled. The row whose user id and wall id match the ids
 * given to the constructor gets a selected background. updateList replaces the contents and
 * notifies the view, while addItemLast and addItemTop change the list without notifying.
 */
package com.fenmedex.org.photo.pk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.photo.DetailActivity;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.LinkedList;
import java.util.List;

/**
 * 排行
 */
public class PhotoWallPk_PhotoRankingAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private  LinkedList<AllRankingModel> list;
	private  AllRankingModel info=null;
	private BaseInterface baseInterface=new BaseInterfaceImpl();
	/**
	 * Identify the photo being viewed, and are compared with each row to mark it. They must be
	 * non-null, because equals is called on them.
	 */
	private String photoWallId;
	private String photoUserId;


	public PhotoWallPk_PhotoRankingAdapter(Context context,String photoWallId,String photoUserId) {
		this.context=context;
		inflater = LayoutInflater.from(context);
		list=new LinkedList<AllRankingModel>();
		this.photoUserId=photoUserId;
		this.photoWallId=photoWallId;
	}
   
	/**
	 * Clears first, so an empty input empties the list.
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
	@SuppressLint("NewApi")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// info is a shared field overwritten on each call. The click listener below does not use
		// it and reads the list by index instead.
		info=list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pk_allranking_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.num=(TextView)convertView.findViewById(R.id.allranking_num);
            viewHolder.name=(TextView)convertView.findViewById(R.id.allranking_name);
            viewHolder.redu=(TextView)convertView.findViewById(R.id.myranking_ranking);
            viewHolder.redu_name=(TextView)convertView.findViewById(R.id.redu);
            viewHolder.userHead=(RoundAngleImageView)convertView
            		.findViewById(R.id.user_head);
            viewHolder.img=(ImageView)convertView.findViewById(R.id.allranking_img);
            viewHolder.re1=(RelativeLayout)convertView.findViewById(R.id.allranking_re1);
            viewHolder.re=(RelativeLayout)convertView.findViewById(R.id.allranking_re);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(info!=null){
			ImageLoaderApp.getIns()
				.display(info.getPhotoUrl(), viewHolder.userHead, 0, 0);
			// NO is compared as a string below, so place 1 matches only the exact text 1.
			viewHolder.num.setText(info.getNO());
			viewHolder.name.setText(info.getUserName());
			viewHolder.redu.setText(info.getScore());
			viewHolder.redu_name.setText(info.getTypeName());
			if("1".equals(info.getNO())){
				viewHolder.re1.setBackgroundResource(R.drawable.ranktop3);
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.img.setBackgroundResource(R.drawable.no1);
			}else if("2".equals(info.getNO())){
				viewHolder.re1.setBackgroundResource(R.drawable.ranktop3);
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.img.setBackgroundResource(R.drawable.no2);
			}else if("3".equals(info.getNO())){
				viewHolder.re1.setBackgroundResource(R.drawable.ranktop3);
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.white));
				viewHolder.img.setVisibility(View.VISIBLE);
				viewHolder.img.setBackgroundResource(R.drawable.no3);
			}else{
				viewHolder.re1.setBackground(null);
				viewHolder.num.setTextColor(context.getResources().getColor(R.color.hui));
				viewHolder.img.setVisibility(View.GONE);
			}
			
			if(photoUserId.equals(info.getUserId())&&photoWallId.equals(info.getPhotoWallId())){
				viewHolder.re.setBackgroundResource(R.drawable.photowall_choosecity_chooselist);
			}else{
				// Resource id 0 removes the background, so a recycled row that was highlighted is
				// cleared.
				viewHolder.re.setBackgroundResource(0);
			}
		}
		// A new listener is set on each bind, so a recycled view opens the item at its current
		// position and not the one it first showed.
		final int index=position;
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllRankingModel infos=list.get(index);
				Intent intent=new Intent();
				// Only the wall id is passed to DetailActivity.
				intent.putExtra("photoWallId", infos.getPhotoWallId());
				intent.setClass(context,DetailActivity.class);
				context.startActivity(intent);
		    }
		});
		return convertView;
	}
    
	 /**
	  * Each element must be an AllRankingModel, or the cast throws ClassCastException.
	  */
	 public void addItemLast(List<Object> datas) {
		 for(Object obj:datas){
			 list.add((AllRankingModel) obj);
		 }
	 }
	 
	 /**
	  * The result is the input reversed: a, b, c becomes c, b, a.
	  */
	 public void addItemTop(List<Object> datas) {
		 if(list!=null&&list.size()>0){
			 list.clear();
		 }
		 for (Object info:datas) {
			 list.addFirst((AllRankingModel) info);
        }
	}

	/**
	 * Views of one row, found once when the view is inflated and reused afterwards through the
	 * tag.
	 */
	public class ViewHolder {
		TextView num;
		TextView name;
		TextView redu;
		TextView redu_name;
		RoundAngleImageView userHead;
		ImageView img;
		RelativeLayout re1;
		RelativeLayout re;
	}
	
}
