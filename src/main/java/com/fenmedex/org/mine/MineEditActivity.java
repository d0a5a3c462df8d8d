/*
 * Edits one profile field of the signed-in user, chosen by the int extra "editType".
 * initDefaultData reads the cached UserInfo and the type. setRootView then calls initHead_button,
 * which sets the title, limits, XML tag and current value. initView caps the EditText at Max and
 * fills it with that value. The title's save button sends an updateVipInfo request; on result 0
 * the cached UserInfo is updated, result code 10 is set and the screen closes.
 */
package com.fenmedex.org.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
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
import com.fenmedex.org.base.model.UserInfo;

public class MineEditActivity extends BaseActivity {
    /**
     * Values a caller puts in the "editType" extra; initHead_button maps each one to a title,
     * limits and field name.
     */
    public static final int TYPE_USERADRESS = 0;
    public static final int TYPE_USEREMAIL = 1;
    public static final int TYPE_USERIDCARDCODE = 2;
    public static final int TYPE_USERREALNAME = 3;
    public static final int TYPE_USERNAME = 4;
    public int type = TYPE_USERNAME;
    String title = "";
    String content = "";
    /**
     * When min is above zero, empty input is rejected before saving; every case in initHead_button
     * sets it to 1.
     */
    public int min = 1;
    /**
     * Character cap used by both the input filter and the counter. The 12 here is replaced by 8
     * for the two name types and by 50 for the others.
     */
    public int Max = 12;
    private TextView textNum;
    private EditText editText;
    /**
     * opType names the server operation, itemName becomes the XML tag around the value, and
     * filedName is the key for the cached UserInfo; every case sets itemName and filedName to the
     * same string.
     */
    String opType;
    UserInfo userInfo;
    String itemName;
    String filedName;

    @Override
    public void initDefaultData(Intent intent) {
        // initHead_button calls a getter on this object for every known type, so it must be
        // non-null before setRootView runs.
        userInfo=commomUtil.getUserInfo();
        // Without the extra, the screen edits the nickname.
        type = intent.getIntExtra("editType", TYPE_USERNAME);
    }

    @Override
    public void getData() {
    }

    @Override
    public void registerReceivers() {
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_edit);
        StatusBarCompat.compatByColorId(this, R.color.bg_default);
        initHead_button(this);
    }

    protected void initHead_button(Activity activity) {
        initTitleView(0, null);
        switch (type) {
            case TYPE_USERNAME:
                title = "修改昵称";
                Max = 8; min = 1;
                opType="updateVipInfo";
                itemName="userName";
                filedName="userName";
                content=userInfo.getUserName();
                break;
            case TYPE_USERREALNAME:
                title = "修改真实姓名";
                Max = 8; min = 1;
                opType="updateVipInfo";
                itemName="realName";
                filedName="realName";
                content=userInfo.getRealName();
                break;
            case TYPE_USERIDCARDCODE:
                title = "修改身份证号码";
                Max = 50;min = 1;
                opType="updateVipInfo";
                itemName="idCardNumber";
                filedName="idCardNumber";
                content=userInfo.getIdCardNumber();
                break;
            case TYPE_USEREMAIL:
                title = "修改邮箱";
                Max = 50;min = 1;
                opType="updateVipInfo";
                itemName="email";
                filedName="email";
                content=userInfo.getEmail();
                break;
            case TYPE_USERADRESS:
                title = "修改家庭地址";
                Max = 50;min = 1;
                opType="updateVipInfo";
                itemName="address";
                filedName="address";
                content=userInfo.getAddress();
                break;
            default:
                break;
        }
        // The title is applied after the switch, so an unmatched type leaves it empty.
        titleLayout.setDefault(title);
        titleLayout.initRightButton1("保存", 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final String s = editText.getText().toString();
                // With min at 1, save runs only when checkNotEmpty accepts the text. A type with
                // min 0 would save even empty text.
                if (min > 0) {
                    boolean ok = CcStringUtil.checkNotEmpty(s,
                            "内容不能为空");
                    if (ok) {
                        save(s);
                    }
                } else {
                    save(s);
                }
            }
        });
    }

    private void save(final String s) {
        Dialog dialog = commomUtil.showLoadDialog();
        // The body is an XML fragment. The value is HTML-escaped so markup characters cannot break
        // the tags, e.g. "a<b" is sent as "a&lt;b". itemName goes in as-is and must be a valid tag
        // name.
        String x = "<opType>" + opType + "</opType><userId>" + userId + "</userId><"+itemName+">"
                + TextUtils.htmlEncode(s) + "</"+itemName+">";
        baseInterface.getCcStringResult("", x, new CcHandler(dialog) {

            @Override
            public void hasNoNet() {
            }

            @Override
            public void dealMessage(Message msg) {
                switch (msg.what) {
                    // Result 0 is success: the cache gets the unescaped text s under filedName,
                    // and result code 10 tells the opening screen to reload. Any other result only
                    // shows a toast and keeps the text for another try.
                    case 0:
                        showToast("修改成功");
                        commomUtil.setUserInfoValue(filedName,s);
                        setResult(10);
                        finish();
                        break;
                    default:
                        showToast("修改失败");
                        break;
                }
            }

        });
    }

    @Override
    public void initView() {
        editText = (EditText) initView(R.id.edit);
        textNum = (TextView) initView(R.id.save_text_num);
        // This must run after initHead_button has set Max. The filter is installed before setText
        // below, so a stored value longer than Max is cut when shown; for example, a 10-character
        // nickname appears as its first 8.
        InputFilter[] filters = {new InputFilter.LengthFilter(Max)};
        editText.setFilters(filters);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Counts UTF-16 chars of the whole text; for example, "abc" with Max 8 shows
                // "3/8".
                String s1 = editText.getText().toString();
                textNum.setText(s1.length() + "/" + Max);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editText.setText(content);
        // Sets the counter for the starting text; for example, an empty name shows "0/8".
        textNum.setText(editText.length() + "/" + Max);
    }

    @Override
    public void doAction() {

    }
}
