/*
 * Binds one reservation record to a history list row: the plate number, the date, the time with a
 * fixed prefix, and a status label chosen from the record's state code.
 */
package com.fenmedex.org.stopcar.reserve;

import android.content.Context;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;

public class ReserveHistoryAdapter extends CcBaseAdapter<ReserveHistoryModel> {


    public ReserveHistoryAdapter(Context context, CommomUtil cUtil) {
        super(context, R.layout.item_reserve_history, cUtil);
    }

    @Override
    public void convert(CcViewHolder helper, ReserveHistoryModel item) {
        helper.setText(R.id.item_reserve_history_carnum, item.getPlateNum());
        helper.setText(R.id.item_reserve_history_time, item.getAppointDate());
        helper.setText(R.id.item_reserve_history_yuyuetime, "预约时间 " + item.getAppointTime());

        // Maps "0" to booked successfully, "1" to cancelled, "2" to expired and any other value to
        // in effect; equals is called on the state, so it must not be null.
        if (item.getAppointState().equals("0")) {
            helper.setText(R.id.item_reserve_history_type, "状态　　 预约成功");
        } else if (item.getAppointState().equals("1")) {
            helper.setText(R.id.item_reserve_history_type, "状态　　 取消预约");
        } else if (item.getAppointState().equals("2")) {
            helper.setText(R.id.item_reserve_history_type, "状态　　 预约失效");

        } else {
            helper.setText(R.id.item_reserve_history_type, "状态　　 预约生效");
        }

    }
}
