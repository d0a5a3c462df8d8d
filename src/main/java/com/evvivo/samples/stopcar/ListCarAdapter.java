/*
 * Binds each CarNumModel's plate text into a list_car_item row and makes tapping a row run the
 * activity's plate lookup for that plate.
 */
package com.evvivo.samples.stopcar;

import android.content.Context;
import android.view.View;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcViewHolder;
import com.fenmedex.org.base.commom.CommomUtil;

import java.util.List;

public class ListCarAdapter extends CcBaseAdapter<CarNumModel> {

    public ListCarAdapter(Context context, CommomUtil commomUtil, List<CarNumModel> list) {
        super(context, R.layout.list_car_item, commomUtil);
        // The passed items are appended once to the base adapter's mDatas here.
        mDatas.addAll(list);
        mContext = context;
    }

    @Override
    public void convert(final CcViewHolder helper, final CarNumModel item) {
        helper.setText(R.id.car_no,item.getPlateNum());
        // The click goes through a cast of mContext, so the adapter must be constructed with an
        // InputCarNoActivity; any other context throws ClassCastException on tap.
        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((InputCarNoActivity)mContext).getCarInfoByCarNo(item.getPlateNum());
            }
        });
    }
}
