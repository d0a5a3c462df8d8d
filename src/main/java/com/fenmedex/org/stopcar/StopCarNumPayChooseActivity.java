/*
 * Shows the current user's bound plate numbers as a list, with a header holding add and delete
 * buttons and a bottom button that opens payment history. The base list activity loads the list
 * with the request from getParam, or CacheValueManager serves it from the cache entry under
 * LIST_TAG_CARNUM; thread-0 loads are written to that entry and thread-0 failures read it back.
 * The list is later replaced by plates sent to the broadcast receiver, or by any List posted on
 * RxBus, such as the one the delete screen posts when it finishes, and each of these changes goes
 * through updateList. A scan from the title bar looks up the parking charge through
 * commomUtil.getPay and opens the payment screen only when a nonzero charge comes back.
 */
package com.fenmedex.org.stopcar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.CcBaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.commom.CacheValueManager;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.commom.CommomValue;
import com.fenmedex.org.base.commom.ValueNeedCallBack;
import com.fenmedex.org.scan.StopCarMyCaptureActivity;
import com.fenmedex.org.base.circle.view.dialog.WheelDialog;
import com.fenmedex.org.stopcar.model.ParkPayModel;
import com.fenmedex.org.stopcar.model.PlateNumsModel;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class StopCarNumPayChooseActivity extends CcBaseListActivity<PlateNumsModel> {

    TextView btnAdd;
    TextView btnDel;
    WheelDialog wheelDialog;
    View head;
    Subscription mSubscription;
    /**
     * Cleared at the end of the first updateList call, so the automatic jump to a lone plate's
     * main screen can only happen on that first update.
     */
    boolean isFirst = true;

    /**
     * Cache key used by getData, onNoDataEvent and onNoDataError, so all three read and write the
     * same cached list.
     */
    String LIST_TAG_CARNUM = "stopCarNumList";

    @Override
    public String getParam() {
        // Request body for the thread-0 load: it asks for the plates bound to the inherited
        // userId.
        String params = "<opType>getPlateNumsByUser</opType><userId>" + userId + "</userId>";
        return params;
    }

    @Override
    public boolean getShowImageNone() {
        return false;
    }

    @Override
    public void getData() {
        // checkNeedValue picks the path: needNew starts a thread-0 server load with the second
        // argument true, and needCache reuses the list cached under this key.
        CacheValueManager.checkNeedValue(LIST_TAG_CARNUM, new ValueNeedCallBack() {
            @Override
            public void needNew() {
                getThreadType(0, true);
            }

            @Override
            public void needCache() {
                // The cached list goes straight into the adapter without calling updateList, so
                // the single-plate auto-navigation in updateList does not run on this path.
                list = CommomValue.getInstance().getCacheValue(LIST_TAG_CARNUM).getList();
                adapter.update(list);
            }
        });
    }

    @Override
    protected void onNoDataEvent(boolean noData, int thread) {
        super.onNoDataEvent(noData, thread);
        // Only thread 0 writes to the cache here, and only when the base class passes noData as
        // true.
        if (thread == 0 && noData) {//list保存到缓存中
            CommomValue.getInstance().getCacheValue(LIST_TAG_CARNUM).setListObj(list);
        }
    }

    @Override
    protected void onNoDataError(int thread) {
        super.onNoDataError(thread);
        if (thread == 0) {//从缓存中读取list
            list = CommomValue.getInstance().getCacheValue(LIST_TAG_CARNUM).getList();
            adapter.update(list);
        }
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
    protected void initHead() {
        super.initHead();
        titleLayout.initRightImageView1(R.mipmap.main_scan, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is never checked in onActivityResult, which branches on
                // resultCode alone.
                startActivityForResult(new Intent(baseContext, StopCarMyCaptureActivity.class), 100);
            }
        });
    }

    /**
     * 扫码结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child activity that returns RESULT_OK reaches the payment query, and its "result"
        // extra is read as the scanned plate.
        switch (resultCode) {
            case RESULT_OK:
                final String result = data.getStringExtra("result");
                // The scanned text is used both as the plate for the charge lookup and as the
                // "plateNums" extra for the payment screen.
                commomUtil.getPay(result, true, new CcHandler() {
                    @Override
                    public void hasNoNet() {

                    }

                    @Override
                    public void dealMessage(Message msg) {
                        ParkPayModel parkPayModel = (ParkPayModel) msg.obj;
                        // There are three outcomes. rt "0" with orderCharge other than "0" opens
                        // CarPayMentActivity. rt "2" or "3", or rt "0" with orderCharge "0", gives
                        // the no-fee toast. Anything else, including a null model, gives the
                        // failure toast. For example, rt "0" with charge "5" opens payment, while
                        // rt "0" with charge "0" shows the no-fee toast.
                        if (parkPayModel != null && CcStringUtil.checkRt(parkPayModel.getRt(), "0") && !parkPayModel.getOrderCharge().equals("0")) {//可以获得有效的停车信息
                            Intent intent = new Intent(baseContext, CarPayMentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("plateNums", result);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else if (parkPayModel != null && (CcStringUtil.checkRt(parkPayModel.getRt(), "3")
                                || CcStringUtil.checkRt(parkPayModel.getRt(), "2")
                                || (CcStringUtil.checkRt(parkPayModel.getRt(), "0") && parkPayModel.getOrderCharge().equals("0")))) {
                            showToast("未产生停车费用");
                        } else {
                            showToast("查询停车信息失败,请稍后再试...");
                        }
                    }
                });
                break;
            default:
                break;

        }
    }

    @Override
    protected void initOtherView() {

        StatusBarCompat.compat(this);
        titleLayout.setDefault("停车场");
        // The header is inflated without a parent, then added as a list header so it scrolls with
        // the plate rows.
        head = getLayoutInflater().inflate(R.layout.activity_stopcar_list_head, null, false);
        btnAdd = (TextView) head.findViewById(R.id.btnAdd);
        btnDel = (TextView) head.findViewById(R.id.btnDel);
        // Scales the header's dimensions with AutoUtils before it is attached to the list.
        AutoUtils.autoSize(head);
        listView2.getRefreshableView().addHeaderView(head);

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, AddCarActivity.class);
                startActivity(intent);
            }
        });

        btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, StopCarNumPayDeleteActivity.class);
                // Hands the adapter's current list to the delete screen as parcelables, which
                // requires the list to be an ArrayList of Parcelable PlateNumsModel objects. The
                // edited list comes back through RxBus.
                intent.putParcelableArrayListExtra("listCarNums", (ArrayList<? extends Parcelable>) adapter.getList());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initBottom() {
        super.initBottom();
        // 485×65 and the 20 top margin are AutoUtils percentage sizes, converted to pixels for the
        // current screen.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AutoUtils.getPercentWidthSize(485), AutoUtils.getPercentWidthSize(65));
        TextView textView = new TextView(baseContext);
        textView.setText("支付记录");
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setBackgroundResource(R.drawable.btn_short_bg1);
        textView.setTextColor(getResources().getColor(R.color.text_default));
        params.setMargins(0, AutoUtils.getPercentHeightSize(20), 0, 0);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        default_bottom.setGravity(Gravity.CENTER);
        default_bottom.addView(textView, params);
        // The listener is set on the whole default_bottom container, so a tap anywhere in the
        // bottom area opens the history screen.
        default_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, CarHistoryActivity.class));
            }
        });
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // The broadcast carries a new plate as a Serializable "result" extra. It is upper-cased,
        // appended to list with no duplicate check, and the list is redrawn.
        addReceivers("StopCarNumPayChooseActivityfragment1Refreshs", new CcBroadcastReceiver() {
            @Override
            public void onReceived(Context context, Intent intent, Message msg) {

                String resule = (String) intent.getSerializableExtra("result");
                PlateNumsModel plateNumsModel = new PlateNumsModel();
                plateNumsModel.setPlateNum(StringUtils.upperCase(resule));
                list.add(plateNumsModel);
                updateList("");
            }
        });
        // The RxBus subscription is created here, so mSubscription stays null until
        // registerReceivers has run.
        initRxBus();
    }

    private void initRxBus() {
        // The map step only casts the raw List to List<PlateNumsModel>. Every element of any List
        // posted on the default bus is therefore treated as a PlateNumsModel.
        mSubscription = RxBus.getDefault().toObservable(List.class)
                .map(new Func1<List, List<PlateNumsModel>>() {
                    @Override
                    public List<PlateNumsModel> call(List list) {
                        return list;
                    }
                })
                .subscribe(new Action1<List<PlateNumsModel>>() {
                    @Override
                    public void call(List<PlateNumsModel> listData) {
                        // The posted list object replaces this screen's list before it is redrawn.
                        list = listData;
                        updateList("");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void finish() {
        // Unsubscribing on finish stops later bus posts from reaching this closed screen. It
        // relies on initRxBus having set mSubscription.
        if (!mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.finish();
    }

    @Override
    protected void updateList(String msg) {
        super.updateList(msg);
        // With one plate on the first update, its main screen opens directly. For example, if the
        // first load returns exactly one plate, CarMainActivity2 opens for it, but a later update
        // with one plate does nothing because isFirst is already false.
        if (adapter.getCount() == 1 && isFirst) {
            PlateNumsModel plateNumsModel = (PlateNumsModel) adapter.getList().get(0);
            Intent intent = new Intent(baseContext, CarMainActivity2.class);
            intent.putExtra("plateNums", plateNumsModel.getPlateNum());
            startActivity(intent);
        }
        isFirst = false;
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        return new PlateNumsAdapter(baseContext, commomUtil);
    }

    /**
     * 从后台删除已绑定的车牌号
     */
    public void deleteItem(String deleteId) {
        // The loading dialog is handed to the CcHandler for the request. Result codes map to
        // toasts: 0 means success, 2 a parameter error, 3 an unknown plate, and any other code a
        // general failure.
        final Dialog dialogDel = commomUtil.showLoadDialog();
        String param = "<opType>delPlateNum</opType><plateNum>" + deleteId + "</plateNum>" +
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
                        // After a successful delete, the list is reloaded from the server instead
                        // of being edited locally.
                        getThreadType(0, true);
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
            // Even positions show the plate in btn1 and odd positions in btn2, which staggers the
            // rows. The other button is hidden each time because recycled views keep their old
            // visibility. For example, position 3 shows btn2.
            if (helper.mPosition % 2 == 0) {
                helper.setText(R.id.btn1, item.getPlateNum());
                helper.setViewVisible(R.id.btn1, View.VISIBLE);
                helper.setViewVisible(R.id.btn2, View.GONE);
            } else {
                helper.setViewVisible(R.id.btn1, View.GONE);
                helper.setViewVisible(R.id.btn2, View.VISIBLE);
                helper.setText(R.id.btn2, item.getPlateNum());
            }
            // Tapping a row opens CarMainActivity2 for that row's plate, started from the
            // adapter's context.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, CarMainActivity2.class);
                    intent.putExtra("plateNums", item.getPlateNum());
                    mContext.startActivity(intent);
                }
            });
        }
    }

}
