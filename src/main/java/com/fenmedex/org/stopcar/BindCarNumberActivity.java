/*
 * Lists the user's bound licence plates, loaded with a getPlateNumsByUser request built in
 * setParam, and lets the user add, open or delete them. The title-bar icon opens a wheel dialog,
 * and the plate it returns is sent as addPlateNum. Tapping a row opens CarMainActivity2 with that
 * plate, and long-pressing asks for confirmation before sending delPlateNum. A successful add or
 * delete calls getThreadType(0, true) to reload the list.
 */
package com.fenmedex.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.circle.view.dialog.WheelDialog;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.stopcar.model.PlateNumsModel;

import org.apache.commons.lang3.StringUtils;

/**
 * 类名:BindCarNumberActivity 功能:车牌绑定列表
 */
public class BindCarNumberActivity extends BaseListActivity<PlateNumsModel> {

	Dialog dialog;
	WheelDialog wheelDialog;
	MessageDialog messageDialog;

	@Override
	protected Class<PlateNumsModel> initObject() {
		return PlateNumsModel.class;
	}

	@Override
	protected void initHead() {
		initTitleView(0, null);
		StatusBarCompat.compatByColorId(this, R.color.bg_default);
		titleLayout.setDefault("停车缴费");
		titleLayout.initRightImageView1(R.mipmap.car_bind, new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The wheel dialog is built once with its callback and then reused on later taps.
				if (wheelDialog == null) {
					wheelDialog = WheelDialog.getIns(baseContext)
							.setDialogTitle("登记车牌号").setCarBind()
							.setOnChooseCallBack(new WheelDialog.OnChooseCallBack() {
								@Override
								public void onResult(String result) {
									bindCarNum(result);
								}
							});
				}
				wheelDialog.show();
			}
		});
	}

	private void bindCarNum(final String result) {
		dialog = commomUtil.showLoadDialog();
		// The chosen plate is uppercased before it is sent; an error code of 2 is reported as a
		// parameter error.
		String params = "<opType>addPlateNum</opType><plateNum>"
				+ StringUtils.upperCase(result) + "</plateNum><userId>" + userId + "</userId>";
		baseInterface.getCcStringResult("", params, new CcHandler(dialog) {
			@Override
			public void hasNoNet() {
			}

			@Override
			public void dealMessage(Message msg) {
				switch (msg.what) {
					case 0:
						showToast("车牌号添加成功");
						// Reloads the list so the new plate appears.
						getThreadType(0, true);
						break;
					case 3:
						showToast("车牌号已经添加过");
						break;
					case 2:
						showToast("车牌号添加失败,参数错误");
						break;
					default:
						showToast("车牌号添加失败");
				}
			}
		});
	}

	@Override
	protected void setListView() {
	}

	@Override
	protected CcBaseAdapter setListViewAdapter() {
		adapter = new PlateNumsAdapter(baseContext, commomUtil);
		return adapter;
	}

	@Override
	protected String setParam() {
		// This request fills the list and always asks for the Fenmedex vehicle type.
		String params = "<opType>getPlateNumsByUser</opType><userId>" + userId
				+ "</userId><vType>Fenmedex</vType>";
		return params;
	}

	/**
	 * 删除车牌号
	 */
	public void deleteItem(String deleteId) {
		// A loading dialog is shown while the delete request runs and is handed to the handler;
		// code 3 means the plate was not found.
		final Dialog dialogDel = commomUtil.showLoadDialog();

		String param = "<opType>delPlateNum</opType><plateNum>" + deleteId
				+ "</plateNum><userId>" + userId + "</userId>";
		baseInterface.getCcStringResult(url, param, new CcHandler(dialogDel) {

			@Override
			public void hasNoNet() {
			}

			@Override
			public void dealMessage(Message msg) {
				switch (msg.what) {
					case 0:
						showToast("车牌号删除成功");
						// Reloads the list so the deleted plate disappears.
						getThreadType(0, true);
						break;
					case 3:
						showToast("车牌号不存在");
						break;
					case 2:
						showToast("车牌号删除失败,参数错误");
						break;
					default:
						showToast("车牌号删除失败");
				}
			}
		});
	}

	private class PlateNumsAdapter extends CcBaseAdapter<PlateNumsModel> {

		public PlateNumsAdapter(Context context, CommomUtil commomUtil) {
			super(context, R.layout.item_text_defaut, commomUtil);
		}

		@Override
		public void convert(CcViewHolder helper, final PlateNumsModel item) {
			// Each row shows only the plate number, and both listeners capture that row's item.
			helper.setText(R.id.default_text, item.getPlateNum());
			helper.getConvertView().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intentIn = new Intent(mContext, CarMainActivity2.class);
					intentIn.putExtra("plateNums", item.getPlateNum());
					mContext.startActivity(intentIn);
				}
			});
			helper.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					// The previous dialog instance is passed back to getIns. The left button
					// deletes this row's plate, and the right button does nothing.
					messageDialog = MessageDialog.getIns(baseContext, messageDialog)
							.setDialogTitle("删除车牌号\n" + item.getPlateNum())
							.setDoubleBtn(null,null,new MessageDialog.OnDoubleBtnClick() {
								@Override
								public void onClickLeft(View v) {
									deleteItem(item.getPlateNum());
								}

								@Override
								public void onClickRight(View v) {
								}
							});
					// Returning true consumes the long press, so the row's click handler does not
					// also open CarMainActivity2.
					return true;
				}
			});
		}
	}

}
