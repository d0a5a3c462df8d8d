/*
 * Shows a grid of stores loaded from the server and opens a store's page in WebActivity when a
 * cell is tapped. onCreate wires up the title bar and the grid, then getDataThread fills shopList
 * on a worker thread and signals handler. The handler builds a new ShopAdapter from getData each
 * time it runs. A tap reads the url and title back out of the tapped cell's text views, not out of
 * shopList.
 */
package com.fenmedex.org.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.BaseInterface;
import com.fenmedex.org.BaseInterfaceImpl;
import com.fenmedex.org.IBaseMethod;
import com.fenmedex.org.R;
import com.fenmedex.org.web.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopGridView extends Activity implements IBaseMethod, View.OnClickListener,AdapterView.OnItemClickListener{
	
	  private GridView gridView;
	  private ShopAdapter adapter;
	  private TextView title;
	  private ImageView titleLeft;
	  private List<Map<String, Object>> data_list;
	  /**
	   * Starts empty, so getData returns an empty list if the request fails before any data has
	   * arrived.
	   */
	  private List<Object> shopList = new  ArrayList<Object>();
	  private BaseInterface baseInterface = new BaseInterfaceImpl();
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   
        setContentView(R.layout.activity_shop);
        
        initView();
        getDataThread(0);
    }

    /**
     * Runs on the main thread for any message and builds a fresh adapter instead of notifying an
     * existing one.
     */
    private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			adapter = new ShopAdapter(ShopGridView.this,getData(),gridView);
			gridView.setAdapter(adapter);
		}
    	
    };
    
	@Override
	public void getBundle() {
		
		
	}
	@Override
	public void initView() {
		
		titleLeft = (ImageView) findViewById(R.id.title_left);
		titleLeft.setOnClickListener(this);
		
		title = (TextView) findViewById(R.id.titleText);
		title.setText("商 店");
		 gridView = (GridView) findViewById(R.id.shopView);
		gridView.setOnItemClickListener(this);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
	}
	@Override
	public void getDataThread(int type) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Map<String,String> condition = new HashMap<String,String>();
				condition.put("url", "http://203.0.113.10/cowboy/app_func.php");
				String param = "<opType>getStoreList</opType><regionId>20</regionId><vType>Fenmedex</vType>";
				condition.put("param", param);
				ShopModel shopModelParam = new ShopModel();
				try {
					// Any exception leaves shopList as it was, initially empty, and the message
					// below is still sent, so the grid is built in either case.
					shopList = baseInterface.getObjectList(condition,shopModelParam);
				} catch (Exception e) {
				   
				}
				handler.sendEmptyMessage(0);
			}
		}).start();
	}
	
    /**
     * Casts every element to ShopModel into a new typed list; a non-ShopModel element would throw
     * ClassCastException.
     */
    public  List<ShopModel> getData() {
    	List<ShopModel> returnList = new ArrayList<ShopModel>();
		for(int i=0;i<shopList.size();i++){
			ShopModel model = (ShopModel) shopList.get(i);
			returnList.add(model);
		}
    	
        return returnList;
    } 
    
   public void onClick(View v) {
    	switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
    } 
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Expects the cell layout to contain views with ids url and text; their displayed strings
		// become the page address and title.
		TextView url = (TextView)view.findViewById(R.id.url);
		TextView text = (TextView)view.findViewById(R.id.text);
		Intent intent = new Intent(ShopGridView.this,WebActivity.class);
		System.out.println("url:"+url.getText().toString());
		System.out.println("text:"+text.getText().toString());
		intent.putExtra("url", url.getText().toString());
		intent.putExtra("title", text.getText().toString());
		startActivity(intent);
	}

}
