/*
 * Lets the user bind a licence plate to automatic point payment without a password, or remove that
 * binding. On start, getBdCentPayInfo asks the server for the binding state and shows either the
 * bind form or the bound plate with the point balance. The plate is a prefix chosen in a popup
 * plus a typed remainder. Once the remainder reaches five characters, getPhoneByPlateNum fetches
 * the linked phone, which the send-code and bind requests then use. A successful bind or unbind
 * fetches the state again so the layouts switch; each server response replaces the shared
 * pointPayAgreeModel.
 */
package com.fenmedex.org.stopcar.pointpay;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.button.CcButton;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.base.util.XLogUtil;
import com.evvivo.samples.utils.CarNumberPopWindowNew;
import com.fenmedex.org.stopcar.model.PointPayAgreeModel;

import org.apache.commons.lang3.StringUtils;

public class PointPayAgreeActivity extends BaseActivity {
    public TextView pointpay_agree_text_1;
    public TextView pointpay_agree_text_2;
    public ImageView pointpay_agree_down;
    public LinearLayout pointpay_agree_lunear;
    public LinearLayout pointpay_agree_linerrlayout;
    public TextView pointpay_platenums;
    public TextView pointpay_pointnum;
    Button pointpay_agree_button;
    Button pointpay_noagree;
    public LinearLayout pointpay_layout1;
    public LinearLayout pointpay_layout2;
    /**
     * 手机号
     */
    public TextView userNames;
    public TextView user_val;
    /**
     * Plate with spaces removed, set by the agree-button handler just before agreePointPay sends
     * it as plateNum.
     */
    String tmpstr;
    /**
     * 获取验证码按钮
     */
    CcButton sendCode;
    /**
     * Replaced by each response of getBdCentPayInfo and getPhoneByPlateNum, so its phone is
     * whatever the later of those responses carried.
     */
    PointPayAgreeModel pointPayAgreeModel;
    UserInfo userInfo;

    /**
     * Time of the last accepted send-code click, used by SendClick for a three-second throttle;
     * starting at 0 lets the first click through.
     */
    long lastClick;
    /**
     * Countdown that locks the send-code button after a code is sent; onDestroy cancels it.
     */
    MyCount mc;
    CarNumberPopWindowNew PopWindow;
    /**
     * Values pushed by the plate popup through broadcasts and handed back to it each time it is
     * opened.
     */
    private int clickTempdata = 12;
    private int clickTempdata2 = 0;
    LinearLayout allbg;
    @Override
    public void setRootView() {
        setContentView(R.layout.activity_pointpay_agree);
        // Looked up here, right after setContentView, because the view only exists once the layout
        // is inflated.
        allbg=(LinearLayout)findViewById(R.id.all_bg);
        StatusBarCompat.compatByColorId(PointPayAgreeActivity.this,R.color.bg_default);
    }

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setDefault("积分自动无感支付");
        pointpay_agree_text_1 = (TextView) findViewById(R.id.pointpay_agree_text_1);
        pointpay_agree_text_2 = (TextView) findViewById(R.id.pointpay_agree_text_2);
        pointpay_agree_down = (ImageView) findViewById(R.id.pointpay_agree_down);
        pointpay_agree_lunear = (LinearLayout) findViewById(R.id.pointpay_agree_lunear);
        pointpay_agree_linerrlayout = (LinearLayout) findViewById(R.id.pointpay_agree_linerrlayout);
        pointpay_agree_button = (Button) findViewById(R.id.pointpay_agree_button);
        pointpay_platenums = (TextView) findViewById(R.id.pointpay_platenums);

        pointpay_pointnum = (TextView) findViewById(R.id.pointpay_pointnum);
        pointpay_noagree = (Button) findViewById(R.id.pointpay_noagree);
        pointpay_layout1 = (LinearLayout) findViewById(R.id.pointpay_layout1);
        pointpay_layout2 = (LinearLayout) findViewById(R.id.pointpay_layout2);
        pointpay_noagree.setOnClickListener(new MyListener());
        pointpay_agree_button.setOnClickListener(new MyListener());
        userNames = (TextView) findViewById(R.id.userNames);
        user_val = (TextView) findViewById(R.id.user_val);
        pointpay_agree_linerrlayout.setOnClickListener(new MyListener());
        sendCode = (CcButton) findViewById(R.id.sendCode);
        sendCode.setOnClickListener(new SendClick());
        pointpay_agree_text_2.addTextChangedListener(MyChangeListener);
        // Consumes the Enter key by returning true, so pressing it triggers no default editor
        // action; a null event returns false.
        pointpay_agree_text_2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (event == null) {
                    return false;
                }
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:
                        return true;
                }
                return false;
            }
        });
        // Requested last, after every view is bound, because the response handler writes to those
        // views.
        getBdCentPayInfo();
    }

    /**
     * 获取车牌号 关联的手机号
     */
    public void getPhoneByPlateNum(String plateNum) {
        // Requests are XML fragments whose opType element selects the server operation.
        String param = "<opType>getPhoneByPlateNum</opType>" + "<userId>"
                + userId + "</userId>" + "<plateNum>" + plateNum
                + "</plateNum>";
        baseInterface.getCcObjectInfo("", param, new PointPayAgreeModel(),
                new CcHandler() {

                    @Override
                    public void hasNoNet() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        pointPayAgreeModel = (PointPayAgreeModel) getObject(msg);
                        // Only a non-empty phone replaces the shown text, so with no match the
                        // field keeps its previous content.
                        if (CcStringUtil.checkNotEmpty(pointPayAgreeModel
                                .getPhone())) {
                            userNames.setText(pointPayAgreeModel.getPhone());
                        }
                    }
                });
    }

    /**
     * 获取自动积分免密支付设置信息接口(获取本人默认车牌号，是否开通否密支付)
     */
    public void getBdCentPayInfo() {
        String param = "<opType>getBdCentPayInfo</opType>" + "<userId>"
                + userId + "</userId>";
        baseInterface.getCcObjectInfo("", param, new PointPayAgreeModel(),
                new CcHandler() {
                    @Override
                    public void hasNoNet() {
                    }

                    @Override
                    public void dealMessage(Message msg) {
                        pointPayAgreeModel = (PointPayAgreeModel) getObject(msg);
                        // A bdState of "0" shows the bind form in layout2; any other value shows
                        // layout1 with the bound plate and the valid points from userInfo, which
                        // initDefaultData loads.
                        if ("0".equals(pointPayAgreeModel.getBdState())) {
                            pointpay_layout2.setVisibility(View.VISIBLE);
                            pointpay_layout1.setVisibility(View.GONE);
                        } else {
                            pointpay_layout2.setVisibility(View.GONE);
                            pointpay_layout1.setVisibility(View.VISIBLE);
                            pointpay_platenums.setText(pointPayAgreeModel
                                    .getPlateNum());
                            pointpay_pointnum.setText(userInfo.getValidCent());
                        }
                    }
                });
    }

    /**
     * 取消绑定积分自动免密支付车牌接口(解绑车牌)
     */
    public void cancleCentPlateNum() {
        String param = "<opType>cancleCentPlateNum</opType>" + "<userId>"
                + userId + "</userId>";
        // In this string-result call, msg.what 0 means success and every other value is shown as a
        // failure.
        baseInterface.getCcStringResult("", param, new CcHandler() {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("解绑车牌成功");
                        // Refetching the state switches the screen back to the bind form.
                        getBdCentPayInfo();
                        break;
                    default:
                        commomUtil.showToast("解绑车牌失败");
                }
            }
        });
    }

    /**
     * A true isfocus makes the view read-only: no cursor, not focusable. False restores editing.
     */
    public static void setEditTextReadOnly(TextView view, boolean isfocus) {
        if (isfocus) {
            view.setCursorVisible(false);

            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
        } else {
            view.setCursorVisible(true);

            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        }
    }

    /**
     * 车牌输入转大写，输入完整后查询关联手机号
     */
    private TextWatcher MyChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the trimmed remainder of the plate, ignoring the Editable argument.
            String ss = pointpay_agree_text_2.getText().toString().trim();
            // setText re-fires this watcher. Typing "ab123" sets "AB123", which then passes this
            // check on the second pass and reaches the phone lookup.
            if (ss.matches(".*?[a-z]+.*?")) {
                pointpay_agree_text_2.setText(StringUtils.upperCase(pointpay_agree_text_2.getText().toString().trim()));
                Editable ea = (Editable) pointpay_agree_text_2.getText();
                // Puts the cursor at the end, using the trimmed length of the text before it was
                // uppercased.
                Selection.setSelection(ea, ss.length());
                // Returning here stops the lowercase text from being looked up; the re-fired pass
                // does the lookup instead.
                return;
            }
            // 如果是车牌输入完整自动匹配账号
            if (ss.length() >= 5) {
                String carnum = pointpay_agree_text_1.getText().toString()
                        .trim()
                        + ss;
                getPhoneByPlateNum(carnum.replace(" ", ""));
            } else {
                // Below five characters the phone field becomes editable and shows its placeholder
                // again, but pointPayAgreeModel keeps its last phone.
                setEditTextReadOnly(userNames, false);
                userNames.setText("手机号码");
            }
        }
    };

    @Override
    public void getData() {

    }

    @Override
    public void onDestroy() {
        // Stops the countdown so its ticks no longer write to the button after the screen is gone.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
    }

    public void startAnimation1(View view) {
        // Turning from 0 to 540 degrees in 500 ms is one and a half turns, so the arrow ends up
        // flipped by 180 degrees.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "rotation",
                0f, 540f);
        animator1.setDuration(500);
        animator1.start();
    }

    @Override
    public void registerReceivers() {
        super.registerReceivers();
        // Both receivers only store the popup's values; they take effect the next time the popup
        // is created.
        addReceivers("CarnumberPopwindowClickTempData",
                new CcBroadcastReceiver() {
                    @Override
                    public void onReceived(Context context, Intent intent,
                                           Message msg) {
                        clickTempdata = (Integer) intent
                                .getSerializableExtra("clickTemp");

                    }
                });

        addReceivers("CarnumberPopwindowClickTempData2",
                new CcBroadcastReceiver() {
                    @Override
                    public void onReceived(Context context, Intent intent,
                                           Message msg) {
                        clickTempdata2 = (Integer) intent
                                .getSerializableExtra("clickTemp2");
                    }
                });
    }

    /**
     * One click handler shared by the unbind button, the agree button and the plate-prefix row,
     * chosen by view id.
     */
    private class MyListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pointpay_noagree:
                    cancleCentPlateNum();
                    break;
                case R.id.pointpay_agree_linerrlayout:
                    // A new popup is built on every click, so it always gets the latest
                    // clickTempdata values; it writes the chosen prefix into
                    // pointpay_agree_text_1.
                    PopWindow =  new CarNumberPopWindowNew(PointPayAgreeActivity.this,pointpay_agree_text_1,pointpay_agree_lunear,clickTempdata,clickTempdata2,pointpay_agree_down);
                    pointpay_agree_down.setBackgroundResource(R.mipmap.addcar_down);
                    PopWindow.showPopupWindow(pointpay_agree_lunear);
                    startAnimation1(pointpay_agree_down);
                    break;

                case R.id.pointpay_agree_button:
                    String text1 = userNames.getText().toString();
                    String text2 = pointpay_agree_text_2.getText().toString();
                    // Uses the same five-character minimum as the phone lookup, so a plate
                    // accepted here has already triggered a lookup.
                    if ("".equals(text1) || "".equals(text2) || text2.length() < 5) {
                        showToast("请输入完整车牌号！");
                        return;
                    }
                    // The phone comes from the latest model response, so a plate with no linked
                    // phone is rejected before any request is sent.
                    if (!CcStringUtil.checkNotEmpty(pointPayAgreeModel.getPhone())) {
                        showToast("该车牌未关联手机号");
                        return;
                    }
                    String result = pointpay_agree_text_1.getText().toString()
                            + pointpay_agree_text_2.getText().toString();
                    // Spaces are removed the same way as in the lookup, so the bound plate matches
                    // the one that was queried.
                    tmpstr = result.replace(" ", "");
                    // Only checks that a code was entered; the server checks whether it is valid.
                    if (CcStringUtil.checkNotEmpty(user_val.getText()
                            .toString().trim())) {
                        agreePointPay();
                    } else {
                        showToast("请输出验证码");
                    }
                    break;
            }
        }

    }

    /**
     * 免密车牌绑定
     */
    public void agreePointPay() {
        // Sends the model's phone, the entered code and tmpstr; tmpstr must already be set, which
        // the agree-button handler does just before this call.
        String param = "<opType>checkCentPayCode</opType>" + "<userId>"
                + userId + "</userId>" + "<phone>"
                + pointPayAgreeModel.getPhone() + "</phone>" + "<verCode>"
                + user_val.getText().toString().trim() + "</verCode>"
                + "<plateNum>" + tmpstr + "</plateNum>";
        XLogUtil.E("baseInterface", pointPayAgreeModel.getPhone());
        baseInterface.getCcStringResult("", param, new CcHandler() {
            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                // As with unbinding, msg.what 0 is success and any other value is failure; on
                // success the state is fetched again.
                switch (msg.what) {
                    case 0:
                        commomUtil.showToast("车牌绑定成功");
                        getBdCentPayInfo();
                        break;
                    default:
                        commomUtil.showToast("车牌绑定失败");
                }
            }
        });
    }

    /**
     * 发送验证码
     *
     */
    class SendClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A click at 0 ms sends a code, one at 2500 ms is ignored, and one at 3100 ms sends
            // again.
            if (System.currentTimeMillis() - lastClick > 3 * 1000) {
                lastClick = System.currentTimeMillis();
                // The code goes to the phone held in pointPayAgreeModel, not to the text shown in
                // userNames.
                commomUtil.sendCode("getLoginVerCode",
                        pointPayAgreeModel.getPhone(), "", handlerGetCode);
            }
        }

    }

    /**
     * 验证码控件
     */
    private CcHandler handlerGetCode = new CcHandler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

        @Override
        public void hasNoNet() {
        }

        @Override
        public void dealMessage(Message msg) {
            // Only status 0 starts the countdown. Status 4 reports the code as sent but leaves the
            // button usable.
            switch (msg.what) {
                case 0:
                    showToast("验证码已发送,请及时填写");
                    // A 60-second lock that updates once per second; each successful send makes a
                    // new timer.
                    mc = new MyCount(1000 * 60, 1000);
                    mc.start();
                    break;
                case 1:
                    showToast("抱歉，短信发送失败..");
                    break;
                case 2:
                    showToast("手机号码格式错误..");
                    break;
                case 3:
                    showToast("短信发送失败..");
                    break;
                case 4:
                    showToast("验证码已发送");
                    break;
                default:
                    showToast("抱歉，短信发送失败..");
            }
        }
    };

    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Turns the button back on and restores its label when the countdown ends.
            sendCode.setClickable(true);
            sendCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCode.setClickable(false);
            // Shows whole seconds left: 59987 ms remaining is shown as "59s". The button stays
            // unclickable while counting.
            sendCode.setText(millisUntilFinished / 1000 + "s");
        }

    }

}
