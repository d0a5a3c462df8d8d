/*
 * Feedback form: the user types free text, and the title's submit button sends it with the user id
 * as a feedback request. A counter under the field shows the current length against 500. On result
 * 0 the screen closes; otherwise it stays open with the text kept.
 */
package com.fenmedex.org.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;

public class MineFeedbackActivity extends BaseActivity {
    private TextView textNum;
    private EditText editText;


    @Override
    public void initDefaultData(Intent intent) {
    }

    @Override
    public void getData() {

    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_feedback);
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initHead_button(this);
    }


    protected void initHead_button(Activity activity) {
        initTitleView(0, null);
        titleLayout.setDefault("意见反馈");
        titleLayout.initRightButton1("提交", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String s = editText.getText().toString();
                // save runs only when checkNotEmpty accepts the text, so an empty entry sends
                // nothing.
                boolean ok= CcStringUtil.checkNotEmpty(s, "内容不能为空");
                if (ok) {
                    save(s);
                }
            }
        });
    }

    private void save(String s) {
        Dialog dialog=commomUtil.showLoadDialog();
        // The text is HTML-escaped before it goes between the content tags; for example, "a&b" is
        // sent as "a&amp;b".
        String x="<opType>feedback</opType><userId>"+userId+"</userId><content>"+TextUtils.htmlEncode(s)+"</content>";
        baseInterface.getCcStringResult("",x,new CcHandler(dialog) {

            @Override
            public void hasNoNet() {

            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what){
                    case 0:
                        showToast("提交成功");
                        // No result code is set here; the screen just closes.
                        finish();
                        break;
                    default:
                        showToast("提交失败");
                        break;
                }
            }
        });
    }

    @Override
    public void initView() {
        editText = (EditText) initView(R.id.edit);
        textNum = (TextView) initView(R.id.save_text_num);
       editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String s1 = editText.getText().toString();
                // Always measured against the fixed figure 500; for example, 12 typed characters
                // show "12/500".
                textNum.setText(s1.length() + "/" + 500);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The listener has not fired yet for the empty field, so the counter starts at "0/500".
        textNum.setText("0/500");
    }

    @Override
    public void doAction() {

    }
}
