/*
 * Backs the outer list: each row is one MyImageModel group, whose comma-separated photoWall ids
 * and photoUrl strings are split into ImageModel entries keyed "0", "1" and so on. Those per-row
 * maps are cached in condition by row position, so isSelect flags set by taps survive redraws
 * until addItemTop clears the cache. Each row hosts a NoScrollGridView with a fresh
 * MyPhotoWallGridAdapter. In edit state a tap toggles the photo in ContentUtil's
 * conditionPhotoIds, and otherwise it opens DetailActivity.
 */
package com.fenmedex.org.photo.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.photo.DetailActivity;
import com.fenmedex.org.entity.ImageModel;
import com.fenmedex.org.util.ContentUtil;
import com.fenmedex.org.util.model.MyImageModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @description 照片墙适配器
 * 
 */
public class MyPhotoWallAdapter extends BaseAdapter {

    private Context mContext;
    private ViewHolder holder = null;
    private LinkedList<MyImageModel> mInfos;
    private MyImageModel info;
    private ImageModel model = null;
    private MyPhotoWallGridAdapter adapter;
    /**
     * Set only through setStatu. The constructor's statu argument is not stored.
     */
    private int statu = 0; //默认为0，但编辑状态为1
    private Map<String,ImageModel> imageModels;
    /**
     * Row position as a string mapped to that row's photo map, keyed by grid cell position.
     */
    private Map<String,Map<String,ImageModel>> condition = new HashMap<String,Map<String,ImageModel>>();
    
    public MyPhotoWallAdapter(Context ctx,int statu){
        mContext = ctx;
        mInfos = new LinkedList<MyImageModel>();
    }

    public int getStatu() {
		return statu;
	}
	public void setStatu(int statu) {
		this.statu = statu;
	}
	public int getCount() {
        return mInfos.size();
    }

    public Object getItem(int position) {
        return mInfos.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
   
    public View getView(final int position, View convertView, ViewGroup parent) {
         info = mInfos.get(position);
         // A row's map is built once and then reused. Entries are paired by index, e.g. "5,6" with
         // "a.jpg,b.jpg" gives {"0": 5/a.jpg, "1": 6/b.jpg}.
         if(condition.size() == 0 || condition.get(position+"") == null){
        	 String[] id = info.getPhotoWall().split(",");
             String[] pic = info.getPhotoUrl().split(",");
             imageModels = new HashMap<String,ImageModel>();
             for(int i = 0;i< id.length;i++){
            	 model = new ImageModel();
    		     model.setPhotoWallId(id[i]);
    		     model.setPhotoUrl(pic[i]);
    		     imageModels.put(i+"", model);
             }
    		 condition.put(position+"", imageModels);
         }else{
        	 imageModels = condition.get(position+"");
         }

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_photo_item, null);
            holder = new ViewHolder();
            holder.gridview = (NoScrollGridView) convertView.findViewById(R.id.gridview);
            holder.gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
            holder.day = (TextView) convertView.findViewById(R.id.day);
            holder.line = (ImageView) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Reattached on every bind because the listener captures this call's position.
        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p,
					long id) {
				TextView index=(TextView) view.findViewById(R.id.p_indexs);
				
				// The row key is read from the hidden p_indexs text set by the grid adapter. p is
				// the cell position, matching the inner map's keys.
				Map<String, ImageModel> parentMap = condition.get(index.getText().toString());
				ImageModel infos = parentMap.get(p+"");
				if(getStatu() == 1){
					TextView t=(TextView) view.findViewById(R.id.p_id);
					String ids = t.getText().toString();
					
					ImageView img = (ImageView) view.findViewById(R.id.edit_sel_img);
					// Toggles the selection. The shared map uses the id as both key and value, so
					// a repeated id is stored once.
					if(!infos.getIsSelect()){
						ContentUtil.getInstance().conditionPhotoIds.put(ids, ids);
						img.setVisibility(View.VISIBLE);
					
						infos.setIsSelect(true);
						parentMap.put(p+"", infos);
						condition.put(position+"",parentMap);
					}else{
						ContentUtil.getInstance().conditionPhotoIds.remove(ids);
						img.setVisibility(View.GONE);
						infos.setIsSelect(false);
					}
				}else{
					TextView t=(TextView) view.findViewById(R.id.p_id);
					String ids = t.getText().toString();
					
					Intent intent = new Intent(mContext, DetailActivity.class);
					intent.putExtra("photoWallId", ids);
					mContext.startActivity(intent);
				}
			}
        });
        
        // Line height is 150dp plus 80dp for each row of four beyond the first. With 9 photos, 9%4
        // is 1, giving (2+1)*80-80 = 160, so the height is 150+160 = 310dp in pixels.
        if(imageModels.size() > 4 ){
        	ViewGroup.LayoutParams param = holder.line.getLayoutParams();
        	int height = DensityUtil.dip2px(mContext, 150);
        	int height_add = DensityUtil.dip2px(mContext, 80);
    		param.height =  height + (imageModels.size()%4==0?(imageModels.size()/4*height_add - height_add):((imageModels.size()/4+1)*height_add - height_add));
    		holder.line.setLayoutParams(param);
        }else{
        	ViewGroup.LayoutParams param = holder.line.getLayoutParams();
        	int height = DensityUtil.dip2px(mContext, 150);
    		param.height =  height;
    		holder.line.setLayoutParams(param);
        }
        holder.day.setText(info.getRegTime());
        // Built with the current statu on each bind, so an edit-state change shows after the next
        // notifyDataSetChanged.
        adapter = new MyPhotoWallGridAdapter(mContext, imageModels,getStatu(),position);
        holder.gridview.setAdapter(adapter);

            return convertView;
        }
    

    class ViewHolder {
        NoScrollGridView gridview;
        TextView day;
        ImageView line;
    }

    /**
     * 在集合末尾追加新获取的数据
     * 
     * @param datas——新获取的数据集合
     */
    public void addItemLast(List<Object> datas) {
      // New groups get positions past the cached ones, so the condition cache needs no change.
      for (Object obj : datas) {
          mInfos.add((MyImageModel)obj);
      }
    }

    /**
     * 清空旧的数据集合，再加入新获取的数据
     * 
     * @param datas——新获取的数据集合
     */
    public void addItemTop(List<Object> datas) {
    	// Clearing the cache along with the list stops new groups at old positions from reusing
    	// stale photo maps and selection flags.
    	if(mInfos != null && mInfos.size()>0){
    		mInfos.clear();
    		condition.clear();
    	}
    	for (Object info : datas) { 
    		mInfos.add((MyImageModel)info);
    	}  
    }

}
