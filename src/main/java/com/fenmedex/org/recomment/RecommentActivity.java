/*
 * Shows a list of recommendation pictures loaded from the server and opens an entry's web page
 * when it is tapped. onCreate sets up the header and list, then getDataThread runs the request on
 * a worker thread and posts the result to handler. On the main thread, handler replaces the shared
 * list field and asks the adapter to redraw. The adapter and the click listener both read that
 * same field, so they see new data only after the handler swaps it in.
 */
package com.fenmedex.org.recomment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenmedex.org.BaseActivity;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.web.WebActivity;
import com.fenmedex.org.base.app.ImageLoaderApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommentActivity  extends BaseActivity   implements IBaseMethod  {
	private ListView listView;
	/**
	 * Starts empty, so the adapter reports zero rows until the first successful load; the handler
	 * replaces this reference rather than adding to it.
	 */
	private List<Object> list=new ArrayList<Object>();
	private RecommentAdapter adapter;
	private RecommentModel model;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no_refresh_title_listview);
		initHead(RecommentActivity.this);
		initView();
		getDataThread(0);
	}
	protected void initHead(Activity activitys){
		super.initHead(activitys);
		title.setText("资 讯");
	}
	
	@Override
	public void initView() {
		listView=(ListView) findViewById(R.id.listView);
		adapter=new RecommentAdapter();
		listView.setAdapter(adapter);
		// A transparent divider with a 15-pixel height leaves blank gaps between the pictures
		// instead of drawn lines.
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(15); 
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
		    	   // The position indexes straight into list because getCount returns list.size()
		    	   // and rows are not filtered or reordered.
		    	   RecommentModel info = (RecommentModel)list.get(position);
		    	   Intent intent = new Intent(RecommentActivity.this,WebActivity.class); 
		    	   intent.putExtra("url", info.getWebUrl());
		    	   intent.putExtra("title", "详 细");
		 		   startActivity(intent);
		       
		    }
			
		});
		
		
		
	}
	

	@Override
	public void getDataThread(int type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String,String> condition = new HashMap<String,String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				String param = "<opType>getRecommendData</opType>";
				condition.put("param", param);
				model = new RecommentModel();
				 Message msg = Message.obtain();
				try {
					// The result travels to the main thread inside the Message instead of being
					// written to list here, so the list the adapter reads changes only on the UI
					// thread.
					List<Object> result = baseInterface.getObjectList(condition,model);
					msg.obj = result;
					// A what of 0 means rows to show; an empty result or a reflection error sets
					// 1, which the handler ignores, so the screen keeps whatever it showed before.
					if(result.size()==0){
				       	 msg.what=1;
				       }else{
				    	   msg.what=0;
				       }
				} catch (InstantiationException e) {
					msg.what=1;
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					msg.what=1;
					e.printStackTrace();
				}
				handler.sendMessage(msg);
			}
		    
		     
		 }).start();
		
	}
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			
			switch (msg.what) {
			case 0:
				// Swapping the reference and then notifying keeps getCount and getView reading the
				// same list.
				list = (List<Object>) msg.obj;
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
			
		}
	};
	class RecommentAdapter extends BaseAdapter{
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
			return  position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			  Holder holder;
			  // Inflates item_pic only when there is no recycled view; recycled rows reuse the
			  // ImageView found once and cached in the tag.
			  if (convertView == null) {
		           holder = new Holder();      
		           // 通过LayoutInflater实例化布局
		           convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic,null);
		           holder.imageView = (ImageView) convertView.findViewById(R.id.image);

		           // 设置控件集到convertView
		           convertView.setTag(holder);
		       } else {
		           holder = (Holder) convertView.getTag();
		       }
			    RecommentModel info = (RecommentModel) list.get(position);
				ImageLoaderApp.getIns().display(info.getPicUrl(), holder.imageView, 0, 0);
			    // The size is set on every bind, so recycled rows are resized as well; the height
			    // is a quarter of h1.
			    holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(w1, h1/4));

			   return convertView;
		}
		class Holder{
				 ImageView imageView;
					
		}
		
	}
	
	@Override
	public void getBundle() {
		
	}
}
