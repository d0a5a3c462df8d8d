/*
 * Login screen that uses a phone number and an SMS code. The send button calls commomUtil.sendCode
 * with handlerGetCode, whose message codes choose a toast. On success that handler also starts a
 * 60-second MyCount countdown that locks the send button. Both buttons share lastClick as a
 * 3-second throttle, and onDestroy cancels any running countdown.
 */
package com.fenmedex.org.login;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.button.CcButton;

public class MainLoginActivity extends BaseActivity implements View.OnClickListener {

    String userPhone;
    String userPass;

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_main_login);
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initHead_default(this);
    }

    protected void initHead_default(Activity activitys) {
        initTitleView(0, null);
        titleLayout.setDefault("登录");
    }

    LinearLayout allRel;
    CcButton sendCode;
    EditText userNames;
    RelativeLayout userNameBodyLinearLayout;
    EditText userval;
    RelativeLayout userValidationInputBodyLinearLayout;
    private Button userLoginBtn;
    LinearLayout userLoginBodyLinearLayout;

    @Override
    public void initDefaultData(Intent intent) {

    }

    @Override
    public void initView() {
        userNames = (EditText) findViewById(R.id.userNames);

        userNameBodyLinearLayout = (RelativeLayout) findViewById(R.id.userNameBodyLinearLayout);

        userval = (EditText) findViewById(R.id.user_val);

        sendCode = (CcButton) findViewById(R.id.sendCode);

        userValidationInputBodyLinearLayout = (RelativeLayout) findViewById(R.id.userValidationInputBodyLinearLayout);

        userLoginBtn = (CcButton) findViewById(R.id.userLoginBtn);
        userLoginBodyLinearLayout = (LinearLayout) findViewById(R.id.userLoginBodyLinearLayout);
        userLoginBtn = (Button) findViewById(R.id.userLoginBtn);
        userLoginBtn.setOnClickListener(new LoginClick());
        sendCode.setOnClickListener(new SendClick());
    }


    @Override
    public void getData() {

    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Countdown that keeps sendCode unclickable while running and shows the whole seconds left;
     * onFinish restores the label and makes it clickable again.
     */
    class MyCount extends CountDownTimer {

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCode.setClickable(true);
            sendCode.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCode.setClickable(false);
            // Integer division truncates, so 59,400 ms left shows "59s".
            sendCode.setText(millisUntilFinished / 1000 + "s");
        }
    }

    /**
     * Latest countdown only, kept so it can be cancelled before a restart and when the activity is
     * destroyed.
     */
    MyCount mc;

    @Override
    protected void onDestroy() {
        // Cancelling stops tick callbacks that would otherwise keep writing to sendCode after the
        // screen is gone.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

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
            // Only result 0 starts the countdown; every other code just shows a toast, and unknown
            // codes get the same text as a send failure.
            switch (msg.what) {
                case 0:
                    showToast("验证码已发送,请及时填写");
                    // Cancels any earlier timer so two countdowns never write to the button at
                    // once.
                    if (mc != null) {
                        mc.cancel();
                    }
                    // 60000 ms in total with a tick every 1000 ms.
                    mc = new MyCount(60000, 1000);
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
                    break;

            }

        }
    };
    /**
     * Time of the last accepted click, shared by SendClick and LoginClick, so a send also blocks a
     * login for 3 seconds and the reverse.
     */
    long lastClick;

    class SendClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps within 3000 ms of the last accepted one are ignored without any message.
            if (System.currentTimeMillis() - lastClick > 3000) {
                if (CcStringUtil.checkNotEmpty(userNames.getText().toString(), "请输入手机号")) {
                    userPhone = userNames.getText().toString();
                    // Stamped only after the phone field passes the check, so an empty field does
                    // not start the throttle.
                    lastClick = System.currentTimeMillis();
                    commomUtil.sendCode("getLoginVerCode", userPhone, "", handlerGetCode);
                }
            }
        }
    }

    class LoginClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (System.currentTimeMillis() - lastClick > 3000) {
                // Unlike SendClick, this stamps before validation, so an attempt with an empty
                // field still blocks the next 3 seconds.
                lastClick = System.currentTimeMillis();
                if (CcStringUtil.checkNotEmpty(userNames.getText().toString(), "请输入手机号") &&
                        CcStringUtil.checkNotEmpty(userval.getText().toString(), "请输入验证码")) {
                    userPhone = userNames.getText().toString();
                    userPass = userval.getText().toString();

                    commomUtil.loginForPhone(userPhone, userPass, true);
                }
            }

        }
    }
}
