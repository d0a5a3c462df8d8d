/*
 * Shows the signed-in user's parking reservation history as a paged list and lets the user cancel
 * a reservation. The overrides here give the list base class its request fragment, an empty row
 * model and the row adapter. cancleAppoint sends its own request and reports the outcome by toast
 * and by broadcast.
 */
package com.fenmedex.org.stopcar.reserve;

import android.content.Intent;
import android.os.Message;

import com.fenmedex.org.base.activity.CcBaseListActivity;
import com.fenmedex.org.base.circle.app.CcBaseAdapter;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;

public class ReserveHistoryActivity extends CcBaseListActivity<ReserveHistoryModel> {

    MessageDialog messageDialogExit;

    @Override
    public String getParam() {
        // Builds the request as bare XML-style tags with operation getAppointRecord; userId, page
        // and pageSize are inherited fields read at call time, so each call carries the current
        // page.
        String params = "<opType>getAppointRecord</opType>"
                + "<userId>"+userId+"</userId>"
                + "<page>"+page+"</page>"
                + "<size>"+pageSize+"</size>";
        return params;
    }

    @Override
    protected ReserveHistoryModel getObj() {
        return new ReserveHistoryModel();
    }

    @Override
    public boolean getShowTitle() {
        return true;
    }

    @Override
    protected void initOtherView() {
        titleLayout.setDefault("预约记录");
        StatusBarCompat.compat(this);
    }

    @Override
    protected CcBaseAdapter getListAdapter() {
        adapter = new ReserveHistoryAdapter(baseContext, commomUtil);
        return adapter;
    }

    public void cancleAppoint() {
        // The cancel request carries only the user id and no reservation id.
        String param = "<opType>cancleAppoint</opType>"
                + "<userId>"+ userId +"</userId>";
        baseInterface.getCcStringResult("", param, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // Message code 0 means success and any other code is reported as failure; a
                // receiver gets the refresh signal only if it registered for exactly this action
                // string.
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("取消预约成功");
                        Intent intent = new Intent("StopCarNumPayChooseActivityfragment2Refreshs");
                        sendBroadcast(intent);
                        break;
                    default:
                        commomUtil.showToast("取消预约失败");
                        break;
                }
            }
        });
    }

}
