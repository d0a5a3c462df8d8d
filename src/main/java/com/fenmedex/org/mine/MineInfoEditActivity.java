/*
 * Shows the signed-in user's profile and lets the user change text fields and the avatar. Each
 * row's click opens MineEditActivity with an "editType". A result code of 10 makes this screen
 * reload UserInfo from the cache and broadcast "refreshUserInfo". The avatar path runs from the
 * picker popup to a "refreshUserHead" broadcast, then to handlerHead, which resizes and uploads
 * the picture. uploadUserInfo then sends an updateUserHead request, and uploadUserHeadHandler
 * stores the result. userInfo is shared by all of these and is fetched by userId when the cache
 * has none.
 */
package com.fenmedex.org.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.app.CcBroadcastReceiver;
import com.fenmedex.org.base.circle.app.CcHandler;
import com.fenmedex.org.base.circle.util.CcFileUtil;
import com.fenmedex.org.base.circle.util.CcImageUtil;
import com.fenmedex.org.base.circle.util.CcStringUtil;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.circle.view.popup.PopBottomMenu;
import com.fenmedex.org.base.circle.view.viewgroup.CcLinearLayout;
import com.fenmedex.org.base.commom.CommomUtil;
import com.fenmedex.org.base.model.UploadResultModel;
import com.fenmedex.org.base.model.UserInfo;
import com.fenmedex.org.base.util.UploadFileUtil;
import com.fenmedex.org.imageutil.popup.PopBottomPhoto;
import com.fenmedex.org.main.MineCodeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineInfoEditActivity extends BaseActivity implements View.OnClickListener {

    CcLinearLayout linearminejtdz;
    CcLinearLayout linearmineyx;
    CcLinearLayout linearminesfzh;
    CcLinearLayout linearminezsxm;
    CcLinearLayout linearminenc;
    CcCircleImageView userHead;
    ImageView leftminezh;
    ImageView leftminejtdz;
    ImageView leftmineyx;
    ImageView leftminesfzh;
    ImageView leftminezsxm;
    ImageView rightminejtdz;
    ImageView rightmineyx;
    ImageView rightminesfzh;
    ImageView rightminezsxm;
    ImageView rightminenc;
    TextView userjtdz;
    TextView useryx;
    TextView userzsxm;
    TextView usernc;
    TextView usersfzh;
    ImageView userCode;
    ImageView userBg;
    TextView userName;
    TextView memberType;
    TextView memberNumber;
    TextView isPay;
    UserInfo userInfo;
    /**
     * A single shared uploader, so the progress listener is set again before each use.
     */
    UploadFileUtil uploadFileUtil = UploadFileUtil.getInstance();
    String title = "会员信息更改";
    LinearLayout allbg;
    Dialog dialogUpload;
    Dialog dgHead;

    PopBottomMenu popBottomHead;
    /**
     * Receives the picture path returned by the picker and forwards it to handlerHead as msg.obj,
     * so the resize and upload run in that Handler's handleMessage.
     */
    BroadcastReceiver broadcastReceiverHead = new CcBroadcastReceiver() {

        @Override
        public void onReceived(Context context, Intent intent, Message msg) {
            msg.obj = intent.getStringExtra("picPath");
            handlerHead.sendMessage(msg);
        }

    };

    /**
     * Reused for every upload; it is cleared first so each request carries exactly one path.
     */
    List<String> listHead = new ArrayList<String>();
    Handler handlerHead = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listHead.clear();
            String picPath = msg.obj.toString();
            // Kept in a field so the upload listener's onUploadFinally and the catch block can
            // dismiss it.
            dgHead = commomUtil.showLoadDialog();
            try {
                // Each pick gets a new .jpg name in the temporary directory, built from the
                // current time in milliseconds.
                String iconPath = CcFileUtil.fileTemporaryDir
                        + File.separator + System.currentTimeMillis() + ".jpg";
                // Writes a resized copy to iconPath, passing 480 and 800 and the value
                // readPictureDegree returns for the original.
                CcImageUtil.revitionImageSize(picPath, iconPath, 480, 800,
                        CcImageUtil.readPictureDegree(picPath));
                listHead.add(iconPath);
                // The one path in listHead is sent under the form name "image0".
                uploadFileUtil
                        .uploadFileByPath(
                                listHead,
                                "http://api.files.example:8081/file/image/uploadImgs",
                                new String[]{"image0"}, true);
                uploadFileUtil
                        .setOnUploadProcessListener(new UploadFileUtil.OnUploadProcessListener() {
                            @Override
                            public void onUploadSuccess(String arg0,
                                                        UploadResultModel result) {
                                // The server's file names become the new avatar through
                                // uploadUserInfo with typeHead 0.
                                uploadUserInfo(0, result.getFileNames());
                            }

                            @Override
                            public void onUploadNoFile(String OpType) {
                            }

                            @Override
                            public void onUploadFinally() {
                                // Runs after success or failure: it closes the loading dialog and
                                // deletes the temporary directory, including the resized copy.
                                dgHead.dismiss();
                                CcFileUtil.deleteFile(new File(CcFileUtil.fileTemporaryDir));
                            }

                            @Override
                            public void onUploadFail(String arg0) {
                                showToast("上传头像失败!");
                            }
                        });
            } catch (Exception e) {
                // If resizing or starting the upload throws, the dialog is closed here because no
                // listener callback will do it.
                dgHead.dismiss();
                e.printStackTrace();
                e.printStackTrace();
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_edit);
        allbg = (LinearLayout) findViewById(R.id.all_bg);
        StatusBarCompat.compatByColorId(this,R.color.bg_default);
    }

    @Override
    public void initView() {
        initTitleView(0, null);
        titleLayout.setDefault(title);

        leftminezh = (ImageView) findViewById(R.id.left_mine_zh);
        leftminejtdz = (ImageView) findViewById(R.id.left_mine_jtdz);
        userjtdz = (TextView) findViewById(R.id.user_jtdz);
        rightminejtdz = (ImageView) findViewById(R.id.right_mine_jtdz);
        linearminejtdz = (CcLinearLayout) findViewById(R.id.linear_mine_jtdz);


        leftmineyx = (ImageView) findViewById(R.id.left_mine_yx);
        useryx = (TextView) findViewById(R.id.user_yx);
        rightmineyx = (ImageView) findViewById(R.id.right_mine_yx);
        linearmineyx = (CcLinearLayout) findViewById(R.id.linear_mine_yx);


        leftminesfzh = (ImageView) findViewById(R.id.left_mine_sfzh);
        usersfzh = (TextView) findViewById(R.id.user_sfzh);
        rightminesfzh = (ImageView) findViewById(R.id.right_mine_sfzh);
        linearminesfzh = (CcLinearLayout) findViewById(R.id.linear_mine_sfzh);

        leftminezsxm = (ImageView) findViewById(R.id.left_mine_zsxm);
        userzsxm = (TextView) findViewById(R.id.user_zsxm);
        rightminezsxm = (ImageView) findViewById(R.id.right_mine_zsxm);
        linearminezsxm = (CcLinearLayout) findViewById(R.id.linear_mine_zsxm);

        leftminezh = (ImageView) findViewById(R.id.left_mine_zh);
        usernc = (TextView) findViewById(R.id.user_nc);
        rightminenc = (ImageView) findViewById(R.id.right_mine_nc);
        linearminenc = (CcLinearLayout) findViewById(R.id.linear_mine_nc);

        userBg = (ImageView) findViewById(R.id.userBg);
        userHead = (CcCircleImageView) findViewById(R.id.userHead);
        userCode = (ImageView) findViewById(R.id.userCode);
        userName = (TextView) findViewById(R.id.userName);
        memberType = (TextView) findViewById(R.id.memberType);
        isPay = (TextView) findViewById(R.id.isPay);
        memberNumber = (TextView) findViewById(R.id.memberNumber);

        // Tapping the avatar opens the same picker as the avatar row.
        userHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserHead();
            }
        });
        initByUserInfo();
    }

    /**
     * Every row builds an editor Intent. The avatar row, and the ID card row when a number is
     * already stored, set it to null so nothing is launched. An id that matches no case still
     * launches the editor without "editType", so the nickname is edited.
     */
    public void onLinearClick(View view) {
        Intent intent = new Intent(baseContext, MineEditActivity.class);
        switch (view.getId()) {
            case R.id.linear_mine_userHead:
                intent=null;
                editUserHead();
                break;
            case R.id.linear_mine_jtdz:
                intent.putExtra("editType",
                        MineEditActivity.TYPE_USERADRESS);
                break;
            case R.id.linear_mine_yx:
                intent.putExtra("editType",
                        MineEditActivity.TYPE_USEREMAIL);
                break;
            case R.id.linear_mine_sfzh:
                // For example, a stored ID number only shows a toast; an empty one opens the
                // editor for it.
                if(CcStringUtil.checkNotEmpty(userInfo.getIdCardNumber())){
                    intent=null;
                    showToast("更改身份证号请去服务台");
                }else {
                    intent.putExtra("editType",
                            MineEditActivity.TYPE_USERIDCARDCODE);
                }
                break;
            case R.id.linear_mine_zsxm:
                intent.putExtra("editType",
                        MineEditActivity.TYPE_USERREALNAME);
                break;
            case R.id.linear_mine_nc:
                intent.putExtra("editType",
                        MineEditActivity.TYPE_USERNAME);
                break;
        }
        if (intent!=null) {
            // Request code 0; onActivityResult reacts only to result code 10.
            startActivityForResult(intent, 0);
        }
    }

    private void editUserHead() {
        // The popup is built once and reused. Its return action "refreshUserHead" is the one
        // registered for broadcastReceiverHead.
        if (popBottomHead == null) {
            popBottomHead = new PopBottomPhoto(baseContext, 0)
                    .setReturn("refreshUserHead")
                    .setTitle("选择头像", 0, 0);
        }
        popBottomHead.show(titleLayout);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getData() {

    }

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
    }


    @Override
    public void registerReceivers() {
        // Ties the picker's return action to broadcastReceiverHead, which starts the avatar
        // upload.
        addReceivers("refreshUserHead", broadcastReceiverHead);
    }


    @Override
    public void doAction() {

    }

    /**
     * With userInfo present, it fills every field and loads the avatar and card images. Otherwise
     * it fetches the user by userId and calls itself again with the result. getFail and getNoNet
     * leave the fields unfilled.
     */
    private void initByUserInfo() {
        if (userInfo != null) {
            userjtdz.setText(userInfo.getAddress());
            useryx.setText(userInfo.getEmail());
            usersfzh.setText(userInfo.getIdCardNumber());
            userzsxm.setText(userInfo.getRealName());
            usernc.setText(userInfo.getUserName());
            commomUtil.imageLoaderUtil.display(userInfo.getUserHead(),userHead);
            // The large name label shows the real name, not the nickname.
            userName.setText(userInfo.getRealName());
            memberNumber.setText(userInfo.getCardCode());
            memberType.setText(userInfo.getCardTypeName());
            isPay.setText(userInfo.getConsumeState());
            // Set again on each render; the QR icon opens MineCodeActivity.
            userCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(baseContext, MineCodeActivity.class));
                }
            });
            commomUtil.imageLoaderUtil.display(userInfo.getCardImg(),userBg);
        } else {
            commomUtil.getUserInfoById(userId
                    , new CommomUtil.OnFinishGetUserInfo() {
                        @Override
                        public void getSuccess(UserInfo user) {
                            userInfo = user;
                            initByUserInfo();
                        }

                        @Override
                        public void getFail(int errorCode) {

                        }

                        @Override
                        public void getNoNet() {

                        }
                    }, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MineEditActivity returns 10 after a successful save
        if(resultCode==10){
            // The editor has already written the new value into the cache, so reading it back is
            // enough to redraw.
            userInfo = commomUtil.getUserInfo();
            initByUserInfo();
            // Tells other screens listening for "refreshUserInfo" that the profile changed.
            sendBroadcast(new Intent("refreshUserInfo"));
        }
    }

    CcHandler uploadUserHeadHandler = new CcHandler() {
        @Override
        public void dealMessage(Message msg) {
            UploadResultModel result = (UploadResultModel) msg.obj;
            if (result != null) {
                // A missing or non-numeric rt counts as 1, so "abc" shows the failure toast.
                // Values outside 0 to 3 show nothing.
                switch (CcStringUtil.toInt(result.getRt(), 1)) {
                    case 0:
                        showToast("上传头像成功!");
                        // Caches the returned file names as userHead and shows them at once,
                        // without a new fetch.
                        commomUtil.setUserInfoValue("userHead",result.getFileNames());
                        imageViewUtil.display(result.getFileNames(),userHead);
                        sendBroadcast(new Intent("refreshUserInfo"));
                        break;
                    case 1:
                        showToast("上传头像失败!");
                        break;
                    case 2:
                        showToast("未获取到用户信息");
                        break;
                    case 3:
                        showToast("服务器异常");
                        break;
                }

            } else {
                showToast("上传头像失败!");
            }

        }

        @Override
        public void hasNoNet() {
        }
    };

    /**
     * Only typeHead 0 sends a request; userHead is the file name list from the upload.
     */
    private void uploadUserInfo(int typeHead, String userHead) {
        dialogUpload = commomUtil.showLoadDialog();
        String x = "";
        if (typeHead == 0) {
            // The shared handler gets this call's dialog, since a new one is created each time.
            uploadUserHeadHandler.setDialog(dialogUpload);
            x = "<opType>updateUserHead</opType>" + "<userId>"
                    + userId + "</userId>" + "<userHead>" + userHead
                    + "</userHead>";
            baseInterface.getCcObjectInfo("", x,
                    new UploadResultModel(),
                    uploadUserHeadHandler);
        }
    }
}
