/*
 * Shows the logged-in user's card. initDefaultData loads UserInfo from commomUtil, and initView
 * binds the views and sets up a title bar with a back icon. getData fills in the card image,
 * barcode, QR code, avatar, name and card code. It depends on both userInfo and the views already
 * being set. Tapping the barcode or the QR image opens it full size through goHttpImageShow.
 */
package com.fenmedex.org.main;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.activity.BaseActivity;
import com.fenmedex.org.base.circle.util.StatusBarCompat;
import com.fenmedex.org.base.circle.view.imageview.CcCircleImageView;
import com.fenmedex.org.base.circle.view.imageview.CcRoundAngleImageView;
import com.fenmedex.org.base.model.UserInfo;

public class MineCodeActivity extends BaseActivity {

    @Override
    public void setRootView() {
        setContentView(R.layout.activity_mine_code);
    }

    CcRoundAngleImageView cardBg;
    CcCircleImageView userHead;
    TextView userName;
    TextView userCode;
    ImageView couponImg1;
    ImageView couponImg2;
    RelativeLayout userHeadRel;
    RelativeLayout titlerel;
    RelativeLayout allbg;

    @Override
    public void initView() {
        initTitleView();
        titleLayout.setBackground(0);
        titleLayout.initLeftImageView(0, null).initCenterTextView("条形码/二维码", getResources().getColor(R.color.text_default2), null);
        titleLayout.title_left_imageView.setImageResource(R.mipmap.back2);
        StatusBarCompat.compatTitleNoFitsSystemWindows(this, titleLayout);
        cardBg = (CcRoundAngleImageView) findViewById(R.id.cardBg);
        userHead = (CcCircleImageView) findViewById(R.id.userHead);
        userHeadRel = (RelativeLayout) findViewById(R.id.userHeadRel);
        userName = (TextView) findViewById(R.id.userName);
        userCode = (TextView) findViewById(R.id.userCode);
        couponImg1 = (ImageView) findViewById(R.id.couponImg1);
        couponImg2 = (ImageView) findViewById(R.id.couponImg2);
        titlerel = (RelativeLayout) findViewById(R.id.title_rel);
        allbg = (RelativeLayout) findViewById(R.id.all_bg);
    }

    @Override
    public void getData() {
        // Each image is loaded from the URL stored in userInfo into its matching view.
        imageViewUtil.display(userInfo.getCardImg(), cardBg);
        imageViewUtil.display(userInfo.getBarCode(), couponImg1);
        imageViewUtil.display(userInfo.getCardQrcode(), couponImg2);
        imageViewUtil.display(userInfo.getUserHead(), userHead);
        userName.setText(userInfo.getRealName());
        userCode.setText(userInfo.getCardCode());
        couponImg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A one-element array starting at index 0 opens only the barcode image.
                startActivity(commomUtil.goHttpImageShow(new String[]{userInfo.getBarCode()}, 0, false));
            }
        });
        couponImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the barcode listener, but shows the QR code image.
                startActivity(commomUtil.goHttpImageShow(new String[]{userInfo.getCardQrcode()}, 0, false));
            }
        });

    }

    /**
     * Set in initDefaultData; getData and both click listeners read it, so it must be loaded
     * first.
     */
    UserInfo userInfo;

    @Override
    public void initDefaultData(Intent intent) {
        userInfo = commomUtil.getUserInfo();
    }

    @Override
    public void registerReceivers() {

    }

    @Override
    public void doAction() {

    }
}
