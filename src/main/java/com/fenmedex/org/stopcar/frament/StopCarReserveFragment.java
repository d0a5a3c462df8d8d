/*
 * Shows a user's parking reservation state from the server and lets them book, cancel or manage a
 * bound plate. refreshData sends a getAppointInfo request, and the reply's appointState chooses
 * between the booking panel (goFirstLogic) and the active-reservation countdown panel
 * (goSecondLogic). Above 30 remaining minutes, the countdown panel uses runnable1 to refetch and
 * redraw each minute; at 30 or fewer, a CountDownTimer shows mm:ss each second and refetches when
 * it ends. The fields stopCarReserveFragmentModel, strDay/strHour/strMinute (written by
 * formatTime2) and gofirst carry state between these methods. Each server action that succeeds
 * calls refreshData again, so the panel follows the server's new state.
 */
package com.fenmedex.org.stopcar.frament;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.view.dialog.MessageDialog;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.fragment.BaseFragment;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.base.util.XLogUtil;
import com.fenmedex.org.stopcar.AddCarActivity;
import com.fenmedex.org.stopcar.model.StopCarReserveFragmentModel;
import com.fenmedex.org.stopcar.reserve.ReserveHistoryActivity;
import com.fenmedex.org.stopcar.reserve.ReserveResultActivity;
import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Suppresses the lint check that flags fragments with a non-default constructor, which this class
 * has.
 */
@SuppressLint("ValidFragment")
public class StopCarReserveFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Remaining reservation time in milliseconds, taken as remainMinutes * 60 * 1000 in int
     * arithmetic; 45 minutes gives 2,700,000.
     */
    public int recLen;
    public TextView reserve_fragment_clocktime;
    public CountDownTimer timer;
    public TextView reserve_fragment_daytime;
    public LinearLayout reserve_fragment_layout1;
    public LinearLayout reserve_fragment_layout2;

    public TextView reserve_fragment_first_carnum;
    public TextView reserve_fragment_first_carnum2;
    public TextView reserve_fragment_first_carno;
    public TextView reserve_fragment_first_addcarnum;
    public TextView reserve_fragment_first_reservrcar;
    public TextView reserve_fragment_first_reservrcar_history;
    public TextView reserve_fragment_noreserve;
    /**
     * True while the booking panel is shown; removeCallbacks uses it to skip cancelling, because
     * timer is only created once goSecondLogic has run.
     */
    public boolean gofirst = true;
    Dialog dialog;
    TimePickerView pvTime;
    String strHour;
    String strMinute;
    StopCarReserveFragmentModel stopCarReserveFragmentModel;
    Calendar calendar;
    Calendar calendar2;
    Date date;
    ImageView reserve_fragment_daytime_reserve_image;
    Handler handler1 = new Handler();
    String strDay;
    /**
     * Only posted while more than 30 minutes remain. Each run starts a refetch and redraws the
     * label, then reposts itself one minute later. When the refetch reply reaches goSecondLogic,
     * that method removes the pending post and posts again, so one post stays queued.
     */
    Runnable runnable1 = new Runnable() {
        @Override
        public void run() {
            XLogUtil.E("baseInterface", "123");
            refreshData();
            // Uses the model from the previous fetch, because the refreshData reply arrives later
            // and asynchronously.
            formatTime2(Integer.parseInt(stopCarReserveFragmentModel.getRemainMinutes()) * 60 * 1000);
            // Leading zero units are dropped: 1500 minutes becomes 01天01时00分, 90 minutes becomes
            // 01时30分, and 45 minutes becomes 45分.
            if (strDay.equals("00")) {
                if (strHour.equals("00")) {
                    reserve_fragment_clocktime.setText("倒计时：" + strMinute + "分");
                } else {
                    reserve_fragment_clocktime.setText("倒计时：" + strHour + "时" + strMinute + "分");
                }
            } else {
                reserve_fragment_clocktime.setText("倒计时：" + strDay + "天" + strHour + "时" + strMinute + "分");
            }
            handler1.postDelayed(this, 60 * 1000);
        }
    };
    MessageDialog messageDialogExit;
    ImageView nopannel;
    UserInfo userInfo = null;

    /**
     * Passes the layout resource to the base class and caches the user info from the utility
     * object.
     */
    public StopCarReserveFragment(String fmType, CommomUtil commomUtil) {
        super(commomUtil, fmType, R.layout.fragment_reserve);
        userInfo = commomUtil.getUserInfo();
    }

    /**
     * Android recreates fragments through a no-argument constructor; this one sets no type,
     * utility or layout.
     */
    public StopCarReserveFragment() {

    }

    @Override
    protected void lazyLoad() {
        initView();
    }

    /**
     * 获取预约信息
     */
    public void refreshData() {
        // Both base-class flags must be set. Calls made earlier, such as from a timer or a dialog,
        // return without sending a request.
        if (!isPrepared || !mHasLoadedOnce) {
            return;
        }
        // The loading dialog is handed to CcHandler and kept in a field so the anonymous handler
        // can dismiss it.
        dialog = commomUtil.showLoadDialog();
        // The request is an XML-like fragment holding the operation name and the userId inherited
        // from the base class.
        String param = "<opType>getAppointInfo</opType><userId>" + userId + "</userId>";
        baseInterface.getCcObjectInfo("", param, new StopCarReserveFragmentModel(), new CcHandler(dialog) {

            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                StopCarReserveFragment.this.dialog.dismiss();
                nopannel.setVisibility(View.GONE);
                stopCarReserveFragmentModel = (StopCarReserveFragmentModel) getObject(msg);
                XLogUtil.E("??", stopCarReserveFragmentModel.getTotalNumber());
                // An appointState of "0" selects the booking panel; any other value selects the
                // countdown panel.
                if (stopCarReserveFragmentModel.getAppointState().equals("0")) {
                    goFirstLogic();
                } else {
                    goSecondLogic();
                }
            }
        });
    }

    /**
     * Only the two panels and the placeholder image are looked up here; each panel's own views are
     * found when it is shown.
     */
    public void initView() {
        reserve_fragment_layout1 = (LinearLayout) view.findViewById(R.id.reserve_fragment_layout1);
        reserve_fragment_layout2 = (LinearLayout) view.findViewById(R.id.reserve_fragment_layout2);
        nopannel = (ImageView) view.findViewById(R.id.nopannel);

        refreshData();
    }

    public void goFirstLogic() {
        // Stops any timer or runnable left from the countdown panel. This must run before gofirst
        // is set back to true, because removeCallbacks only acts while gofirst is false.
        removeCallbacks();
        gofirst = true;
        reserve_fragment_layout1.setVisibility(View.VISIBLE);
        reserve_fragment_layout2.setVisibility(View.GONE);
        // Views are looked up and listeners set again on every refresh; this repeats harmlessly on
        // the same view objects.
        reserve_fragment_first_carnum = (TextView) view.findViewById(R.id.reserve_fragment_first_carnum);
        reserve_fragment_first_carnum2 = (TextView) view.findViewById(R.id.reserve_fragment_first_carnum2);
        reserve_fragment_first_carno = (TextView) view.findViewById(R.id.reserve_fragment_first_carno);
        reserve_fragment_first_addcarnum = (TextView) view.findViewById(R.id.reserve_fragment_first_addcarnum);
        reserve_fragment_first_reservrcar = (TextView) view.findViewById(R.id.reserve_fragment_first_reservrcar);
        reserve_fragment_first_reservrcar_history = (TextView) view.findViewById(R.id.reserve_fragment_first_reservrcar_history);
        reserve_fragment_first_addcarnum.setOnClickListener(this);
        reserve_fragment_first_reservrcar.setOnClickListener(this);
        reserve_fragment_first_reservrcar_history.setOnClickListener(this);

        reserve_fragment_first_carnum.setText("" + stopCarReserveFragmentModel.getTotalNumber());
        reserve_fragment_first_carnum2.setText("" + stopCarReserveFragmentModel.getRemainNumber());

        // The same plate check in onClick decides whether the button unbinds or opens
        // AddCarActivity, so the label and the action stay in step.
        if (CcStringUtil.checkNotEmpty(stopCarReserveFragmentModel.getPlateNum())) {
            reserve_fragment_first_carno.setText(stopCarReserveFragmentModel.getPlateNum());
            reserve_fragment_first_addcarnum.setText("解绑车牌");
        } else {
            reserve_fragment_first_carno.setText("");
            reserve_fragment_first_addcarnum.setText("绑定车牌");
        }

    }

    public void goSecondLogic() {
        gofirst = false;
        reserve_fragment_layout1.setVisibility(View.GONE);
        reserve_fragment_layout2.setVisibility(View.VISIBLE);
        reserve_fragment_noreserve = (TextView) view.findViewById(R.id.reserve_fragment_noreserve);
        reserve_fragment_clocktime = (TextView) view.findViewById(R.id.reserve_fragment_clocktime);
        reserve_fragment_daytime = (TextView) view.findViewById(R.id.reserve_fragment_daytime);

        reserve_fragment_daytime.setText(stopCarReserveFragmentModel.getAppointTime());
        reserve_fragment_noreserve.setOnClickListener(this);

        // Parses remainMinutes as a whole number of minutes; a non-numeric value throws
        // NumberFormatException.
        recLen = Integer.parseInt(stopCarReserveFragmentModel.getRemainMinutes()) * 60 * 1000;

        formatTime2(recLen);

        if (strDay.equals("00")) {
            if (strHour.equals("00")) {
                reserve_fragment_clocktime.setText("倒计时：" + strMinute + "分");
            } else {
                reserve_fragment_clocktime.setText("倒计时：" + strHour + "时" + strMinute + "分");
            }
        } else {
            reserve_fragment_clocktime.setText("倒计时：" + strDay + "天" + strHour + "时" + strMinute + "分");
        }

        // Creates the timer without starting it; it is only started on the branch with 30 minutes
        // or fewer.
        setCountDownTimer(recLen);

        // Above 30 minutes the label shows day/hour/minute and runnable1 refreshes it each minute.
        // Removing the callback first keeps a single post queued when this method runs again.
        if (Integer.parseInt(stopCarReserveFragmentModel.getRemainMinutes()) > 30)

        {
            handler1.removeCallbacks(runnable1);
            handler1.postDelayed(runnable1, 60 * 1000);
            reserve_fragment_clocktime.setVisibility(View.VISIBLE);
        } else

        {
            // At 30 minutes or fewer the timer takes over with second-by-second mm:ss text, and
            // the minute runnable is removed so both do not write the label.
            setCountDownTimer(recLen);
            timerStart();
            handler1.removeCallbacks(runnable1);
            reserve_fragment_clocktime.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 设置预约时间选择事件
     */
    public void setTimePickerView() {
        // Limits the picker range to now through six days ahead. The type array shows month, day,
        // hour and minute, and hides year and seconds.
        date = new Date();
        calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar2 = Calendar.getInstance();
        calendar2.setTime(date);
        calendar2.add(Calendar.DATE, 6);
        pvTime = new TimePickerView.Builder(getContext(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Every selection goes through compareTime, which rejects past times before
                // anything is sent.
                compareTime(date);
            }
        })
                .setType(new boolean[]{false, true, true, true, true, false})
                .setDate(calendar)
                .setRangDate(calendar, calendar2)
                .build();
        pvTime.show();
    }

    /**
     * View点击监听方法
     *
     * @param v 点击的View
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // With a plate bound, the dialog's left button runs deleteItem and the right button
            // does nothing. Without a plate, AddCarActivity opens instead.
            case R.id.reserve_fragment_first_addcarnum://解绑车牌 /绑定车牌
                if (CcStringUtil.checkNotEmpty(stopCarReserveFragmentModel.getPlateNum())) {
                    messageDialogExit = MessageDialog.getIns(context, messageDialogExit)
                            .setDialogTitle("确定解绑？")
                            .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                                @Override
                                public void onClickLeft(View dialogView) {
                                    deleteItem();
                                }

                                @Override
                                public void onClickRight(View dialogView) {

                                }
                            });
                } else {
                    intent = new Intent(getContext(), AddCarActivity.class).putExtra("activitycode", 1);
                    startActivity(intent);
                }


                break;
            case R.id.reserve_fragment_first_reservrcar:
                // Reserving requires a bound plate; otherwise only a toast is shown.
                if (CcStringUtil.checkNotEmpty(stopCarReserveFragmentModel.getPlateNum())) {
                    setTimePickerView();
                } else {
                    commomUtil.showToast("请先绑定车牌");
                }
                break;
            case R.id.reserve_fragment_first_reservrcar_history:
                intent = new Intent(getContext(), ReserveHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.reserve_fragment_noreserve:
                // The left button of the confirmation runs cancleAppoint; the right button only
                // closes the choice.
                messageDialogExit = MessageDialog.getIns(context, messageDialogExit)
                        .setDialogTitle("确定取消预约？")
                        .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                            @Override
                            public void onClickLeft(View dialogView) {
                                cancleAppoint();
                            }

                            @Override
                            public void onClickRight(View dialogView) {

                            }
                        });
                break;
        }
    }

    /**
     * 取消预约任务
     */
    public void cancleAppoint() {
        // A what value of 0 means success; the refetch then usually switches back to the booking
        // panel.
        String param = "<opType>cancleAppoint</opType><userId>" + userId + "</userId>";

        baseInterface.getCcStringResult("", param, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("取消预约成功");
                        refreshData();
                        break;
                    default:
                        commomUtil.showToast("取消预约失败");
                        break;
                }

            }
        });
    }

    /**
     * 预约任务
     */
    public void addParkAppoint(String appointTime) {
        // appointTime arrives formatted by compareTime as yyyy-MM-dd HH:mm:ss.
        String param = "<opType>addParkAppoint</opType><userId>" + userId + "</userId><appointTime>" +
                appointTime + "</appointTime>";

        baseInterface.getCcStringResult("", param, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // The result screen gets ReserveCode 0 on success and 1 otherwise. Only
                        // success triggers a refetch that shows the countdown panel.
                        getActivity().startActivity(new Intent(getContext(), ReserveResultActivity.class).putExtra("ReserveCode", 0));
                        refreshData();
                        break;
                    default:
                        getActivity().startActivity(new Intent(getContext(), ReserveResultActivity.class).putExtra("ReserveCode", 1));

                        break;
                }

            }
        });
    }

    public void compareTime(Date carplacetime) {
        Date currentTime = new Date();    //获取当前时间，Date类型
        // A positive difference means the chosen time is already past. A time two minutes ahead
        // gives -120000 and opens the confirmation; a zero difference also opens it.
        long chaTime = currentTime.getTime() - carplacetime.getTime();
        if (chaTime > 0) {
            XLogUtil.E("com.fenmedex", "传入时间小于当前时间,在这边操作11");
            commomUtil.showToast("选择时间小于当前时间，请重新选择！");
        } else {
            XLogUtil.E("com.fenmedex", "传入时间大于当前时间，在这边操作22");
            SimpleDateFormat formatter = new SimpleDateFormat
                    ("yyyy-MM-dd HH:mm:ss");
            // dateString is effectively final, so the anonymous listener can capture it and send
            // it as the appointment time.
            String dateString = formatter.format(carplacetime);
            messageDialogExit = MessageDialog.getIns(context, messageDialogExit)
                    .setDialogTitle("确定预约？")
                    .setDialogMsg("时间：" + dateString)
                    .setDoubleBtn(null, null, new MessageDialog.OnDoubleBtnClick() {
                        @Override
                        public void onClickLeft(View dialogView) {
                            addParkAppoint(dateString);
                        }

                        @Override
                        public void onClickRight(View dialogView) {

                        }
                    });
        }
    }


    @Override
    public void onDestroy() {
        // Stops the countdown timer and minute runnable so they do not refetch or write to views
        // after the fragment is destroyed.
        removeCallbacks();
        super.onDestroy();
    }

    public void removeCallbacks() {
        // timer is null until goSecondLogic has run, so cancelling is limited to the countdown
        // state.
        if (!gofirst) {
            timerCancel();
            handler1.removeCallbacks(runnable1);
        }
    }

    public void deleteItem() {
        // Uses the plate from the last fetched model, so it unbinds whatever plate the booking
        // panel is currently showing.
        String param = "<opType>delPlateNum</opType><plateNum>" + stopCarReserveFragmentModel.getPlateNum() + "</plateNum><userId>" + userId + "</userId><type>1</type>";

        baseInterface.getCcStringResult("", param, new CcHandler() {
            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                // Status 0 refetches so the button label changes to 绑定车牌; 2 and 3 have their own
                // messages, and any other value gets a generic failure toast.
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("解绑成功！");
                        refreshData();
                        break;
                    case 2:
                        commomUtil.showToast("车牌号删除失败,参数错误");
                        break;
                    case 3:
                        commomUtil.showToast("车牌号不存在");
                        break;
                    default:
                        commomUtil.showToast("车牌号删除失败");
                        break;
                }

            }
        });
    }

    /**
     * Counts down time milliseconds in one-second ticks. When it finishes, it refetches, and the
     * reply redraws whichever panel the server state now calls for.
     */
    public void setCountDownTimer(int time) {
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                reserve_fragment_clocktime.setText("倒计时：" + formatTime(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                refreshData();
            }
        };
    }

    public String formatTime(long millisecond) {
        // Minutes are not capped at 59. 1,805,000 ms gives minute 30 and second 5, which prints as
        // "30:05"; on the 30-minute-or-less path this stays at two digits.
        int minute = (int) (millisecond / 1000 / 60);
        int second = (int) (millisecond / 1000 % 60);
        String minuteString;
        String secondString;
        if (minute < 10) {
            minuteString = "0" + minute;
        } else {
            minuteString = minute + "";
        }
        if (second < 10) {
            secondString = "0" + second;
        } else {
            secondString = second + "";
        }
        return minuteString + ":" + secondString;
    }

    public void timerCancel() {
        // Needs timer to have been created by setCountDownTimer first, which removeCallbacks
        // ensures through its gofirst check.
        timer.cancel();
    }

    public void timerStart() {
        timer.start();
    }

    /**
     * 将毫秒数拆分为天、时、分，结果写入 strDay、strHour、strMinute
     */
    public void formatTime2(long ms) {
        // 90,000,000 ms (1500 minutes) gives day 1, leaving 3,600,000 ms. That makes hour 1 and
        // minute 0, so the fields become "01", "01" and "00".
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        // Values under 10 are padded to two digits; larger values are printed as they are, so 100
        // days gives "100".
        strDay = day < 10 ? "0" + day : "" + day;
        strHour = hour < 10 ? "0" + hour : "" + hour;
        strMinute = minute < 10 ? "0" + minute : "" + minute;
        String strSecond = second < 10 ? "0" + second : "" + second;
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;

    }
}
