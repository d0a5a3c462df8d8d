/*
 * Binds each EventModel to an item_event row: title, intro, date range and image. Tapping a row
 * builds an Intent for WebActivity with the title and URL, shows a loading dialog, and sends a
 * sharePromotion request for that promotion. The handler, created with the dialog, attaches the
 * returned share model and share mode only when the reply checks as "0". It then launches the page
 * whether or not that succeeded.
 */
package com.fenmedex.org.event;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.model.CcShareModel;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.web.WebActivity;

public class ListEventAdapter extends CcBaseAdapter<EventModel>{
	
	public ListEventAdapter(Context context, CommomUtil commomUtil) {
		super(context, R.layout.item_event, commomUtil);
	}

	@Override
	public void convert(CcViewHolder helper, final EventModel info) {
		// Store name and promotion name are joined with no separator, and the same joined string
		// becomes the web page title.
		helper.setText(R.id.eventName, info.getStoreName()+info.getPromotionName());
		
		helper.setText(R.id.eventContent, "活动简介   "+info.getDesc());
		// With a null start or end time, string concatenation prints the word "null" in the date
		// line.
		helper.setText(R.id.eventDate, "活动时间   "+info.getStartTime() +"  至  "+ info.getEndTime());
		helper.setImageByUrl(R.id.eventImg, info.getImgUrl());
		helper.getConvertView().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Declared final and built before the request so the anonymous handler can still
				// add share extras to it and launch it later.
				final Intent intent=new Intent(mContext,WebActivity.class);
				intent.putExtra("title", info.getStoreName()+info.getPromotionName());
				intent.putExtra("url", info.getUrl());
				Dialog dialog=commomUtil.showLoadDialog();
    			// The request is an XML-style fragment built by concatenation, with the promotion
    			// id inserted as returned by getPromotionId.
    			String param="<opType>sharePromotion</opType>"
    					+"<promotionId>"+info.getPromotionId()+"</promotionId>";
    			baseInterface.getCcObjectInfo("", param, new CcShareModel(), new CcHandler(dialog){

					@Override
					public void hasNoNet() {
					}

					@Override
					public void dealMessage(Message msg) {
						CcShareModel shareModel=(CcShareModel) msg.obj;
						// Share extras are added only when a model came back and its rt checks
						// against "0"; otherwise the page opens in its default mode with just the
						// title and URL.
						if(shareModel!=null&&CcStringUtil.checkRt(shareModel.getRt(), "0")){
							intent.putExtra("shareModel", shareModel);
							intent.putExtra("mode", WebActivity.MODE_SHARE);
						}
					}

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						// 无论分享信息是否获取成功都打开页面
						mContext.startActivity(intent);
					}
				});
			}
		});
		
	}

}
