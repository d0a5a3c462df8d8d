/*
 * Fills one row's photo grid from a map keyed by the cell position as a string. Each cell loads
 * its image through ImageLoaderApp, shows the selection mark from the model's isSelect flag, and
 * stores the photoWallId and the owning row's index in hidden text views. The outer adapter's
 * click listener reads those text views back to find the model and the id.
 */
package com.fenmedex.org.photo.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.app.ImageLoaderApp;
import com.fenmedex.org.entity.ImageModel;
import com.fenmedex.org.util.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.Map;

public class MyPhotoWallGridAdapter extends BaseAdapter {
	private ViewHolder holder = null;
	private Context mContext = null;
	private int statu = 0;
	private int sel_statu = 0;
	private int index = 0;
	
	private Map<String, ImageModel> imageAndTexts = new HashMap<String, ImageModel>();
	
	public MyPhotoWallGridAdapter(Context context,Map<String, ImageModel> od,int statu,int index){
		this.mContext = context;
		this.statu = statu;
		this.imageAndTexts = od;
		this.index = index;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// Keys are "0".."n-1", matching the positions the grid asks for.
		final ImageModel info = imageAndTexts.get(position+"");
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.my_photo_grid, null);
			holder = new ViewHolder();
			
			holder.img = (RoundAngleImageView) convertView.findViewById(R.id.grid_image);
			holder.img_sel = (ImageView)convertView.findViewById(R.id.edit_sel_img);
			holder.p_id = (TextView)convertView.findViewById(R.id.p_id);
			holder.p_index = (TextView)convertView.findViewById(R.id.p_indexs);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind because recycled cells may carry a previous cell's visibility.
		if(!info.getIsSelect()){
			holder.img_sel.setVisibility(View.GONE);
		}else{
			holder.img_sel.setVisibility(View.VISIBLE);
		}
		// Lets the outer click listener look up this row's map in its cache.
		holder.p_index.setText(index + "");
		String imageUrl = info.getPhotoUrl();
		holder.p_id.setText(info.getPhotoWallId());
		ImageLoaderApp.getIns().display(imageUrl,holder.img, 0,0);

		return convertView;
	}

	@Override
	public int getCount() {
		return imageAndTexts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return imageAndTexts.get(arg0 + "");
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	
	static class ViewHolder{
		RoundAngleImageView img;
		ImageView img_sel;
		TextView p_id;
		TextView p_index;
	}


}
