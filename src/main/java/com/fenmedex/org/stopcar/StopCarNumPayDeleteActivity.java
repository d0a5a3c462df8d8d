/*
 * Lets the user delete plates from the list passed in as the "listCarNums" extra, without loading
 * anything from the server itself. Tapping a row opens a confirm dialog, and confirming sends a
 * delPlateNum request. On success the plate is removed locally and the list redrawn. When the
 * screen finishes, the current list is posted on RxBus so the choose screen's subscriber can
 * replace its own list with it.
 */
package com.fenmedex.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.CcBaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.stopcar.model.PlateNumsModel;

public class StopCarNumPayDeleteActivity extends CcBaseListActivity<PlateNumsModel> {

    MessageDialog messageDialog;

    @Override
    public String getParam() {
        // Empty because getData never makes a request; the data comes from the launching intent.
        return "";
    }

    @Override
    public void initDefaultData(Intent intent) {
        super.initDefaultData(intent);
        // The list is taken from the intent before getData shows it, and it is null if the extra
        // is absent.
        list = intent.getParcelableArrayListExtra("listCarNums");
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.default_listview2);
    }

    @Override
    protected PlateNumsModel getObj() {
        return new PlateNumsModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    public void getData() {
        updateList("");
    }

    @Override
    public void finish() {
        // The list is posted on every finish, including when nothing was deleted, and this happens
        // before super.finish closes the screen.
        RxBus.getDefault().post(list);
        super.finish();
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("删除车牌");
        StatusBarCompat.compat(this);
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return new PlateNumsAdapter(baseContext, commomUtil);
    }

    /**
     * 从后台删除已绑定的车牌号
     */
    public void deleteItem(final PlateNumsModel plateNumsModel) {
        final Dialog dialogDel = commomUtil.showLoadDialog();
        String param = "<opType>delPlateNum</opType><plateNum>" + plateNumsModel.getPlateNum() + "</plateNum>" +
                "<userId>" + userId + "</userId>";
        baseInterface.getCcStringResult(url, param, new CcHandler(dialogDel) {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        showToast("车牌号删除成功");
                        // Removes the object the tapped row was bound to, then redraws, so the
                        // list posted on finish no longer holds it.
                        list.remove(plateNumsModel);
                        updateList("");
                        break;
                    case 2:
                        showToast("车牌号删除失败,参数错误");
                        break;
                    case 3:
                        showToast("车牌号不存在");
                        break;
                    default:
                        showToast("车牌号删除失败");
                        break;
                }
            }
        });
    }

    private class PlateNumsAdapter extends CcBaseAdapter<PlateNumsModel> {


        public PlateNumsAdapter(Context context, CommomUtil commomUtil) {
            super(context, R.layout.item_stopcar_list, commomUtil);
        }

        @Override
        public void convert(CcViewHolder helper, final PlateNumsModel item) {
            // Uses the same even/odd button alternation as the choose screen's rows, and resets
            // visibility for the same recycled-view reason.
            if (helper.mPosition % 2 == 0) {
                helper.setText(R.id.btn1, item.getPlateNum());
                helper.setViewVisible(R.id.btn1, View.VISIBLE);
                helper.setViewVisible(R.id.btn2, View.GONE);
            } else {
                helper.setViewVisible(R.id.btn1, View.GONE);
                helper.setViewVisible(R.id.btn2, View.VISIBLE);
                helper.setText(R.id.btn2, item.getPlateNum());
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getIns reuses the messageDialog field across taps. The left button confirms
                    // the delete for this row's item, and the right button only dismisses the
                    // choice.
                    messageDialog = MessageDialog.getIns(baseContext, messageDialog)
                            .setDialogTitle("删除车牌号" + "\n\n" + item.getPlateNum())
                            .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                                @Override
                                public void onClickLeft(View v) {
                                    deleteItem(item);
                                }

                                @Override
                                public void onClickRight(View v) {
                                }
                            });
                }
            });
        }
    }


}
