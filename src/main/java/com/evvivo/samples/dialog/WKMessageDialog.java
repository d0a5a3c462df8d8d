package com.evvivo.samples.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.listener.CcOnClickListener;

/**
 * AR 界面的图片对话框:getIns 显示并清空,再用 setter 链填上图片、文字和按钮。
 * 按钮(和写着"打开"的按钮图片)先关闭对话框再调用它的监听。
 * 文字颜色参数调用方只传默认值(0 或 null),颜色不变。
 */
public class WKMessageDialog extends Dialog {
    private final Context owner;
    private final ImageView topPic;
    private final ImageView titlePic;
    private final ImageView titlePic2;
    private final TextView msg;
    private final TextView btnPic;
    private final Button left;
    private final Button right;

    public interface OnDoubleBtnClick {
        void onClickLeft(View v);

        void onClickRight(View v);
    }

    private WKMessageDialog(Context context) {
        super(context);
        owner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.wk_dialog_message);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        topPic = (ImageView) findViewById(R.id.wk_dialog_top);
        titlePic = (ImageView) findViewById(R.id.wk_dialog_title_pic);
        titlePic2 = (ImageView) findViewById(R.id.wk_dialog_title_pic2);
        msg = (TextView) findViewById(R.id.wk_dialog_msg);
        btnPic = (TextView) findViewById(R.id.wk_dialog_btn_pic);
        left = (Button) findViewById(R.id.wk_dialog_left);
        right = (Button) findViewById(R.id.wk_dialog_right);
    }

    public static WKMessageDialog getIns(Context context, WKMessageDialog dialog) {
        if (dialog == null || dialog.owner != context) {
            dialog = new WKMessageDialog(context);
        }
        for (View view : new View[]{dialog.topPic, dialog.titlePic, dialog.titlePic2, dialog.msg,
                dialog.btnPic, dialog.left, dialog.right}) {
            view.setVisibility(View.GONE);
        }
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    /** 捕捉失败:一句提示和"确定"按钮 */
    public static WKMessageDialog getCatchFail(Context context, WKMessageDialog dialog,
                                               final CcOnClickListener listener) {
        return getIns(context, dialog).setDialogTitleMsg("捕捉失败", 0)
                .setSingleBtn("确定", 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onclick(v);
                    }
                }).setClickOut(listener.showClickOut());
    }

    private WKMessageDialog setClickOut(boolean clickOut) {
        setCancelable(clickOut);
        return this;
    }

    private WKMessageDialog showPic(ImageView view, int resId) {
        view.setImageResource(resId);
        view.setVisibility(View.VISIBLE);
        return this;
    }

    public WKMessageDialog setDialogTopPic(int resId) {
        return showPic(topPic, resId);
    }

    public WKMessageDialog setDialogTitlePic(int resId) {
        return showPic(titlePic, resId);
    }

    public WKMessageDialog setDialogTitlePic2(int resId) {
        return showPic(titlePic2, resId);
    }

    public WKMessageDialog setDialogTitleMsg(String text, int textColor) {
        msg.setText(text);
        msg.setVisibility(View.VISIBLE);
        return this;
    }

    public WKMessageDialog setDialogBtnPic(int resId, final CcOnClickListener listener) {
        btnPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onclick(v);
            }
        });
        btnPic.setBackgroundResource(resId);
        btnPic.setVisibility(View.VISIBLE);
        return setClickOut(listener.showClickOut());
    }

    public WKMessageDialog setSingleBtn(String name, int textColor, final View.OnClickListener listener) {
        setButton(left, name, listener);
        right.setVisibility(View.GONE);
        return this;
    }

    public WKMessageDialog setDoubleBtn(String[] names, int[] textColors, final OnDoubleBtnClick listener) {
        setButton(left, names[0], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickLeft(v);
            }
        });
        setButton(right, names[1], new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickRight(v);
            }
        });
        return this;
    }

    private void setButton(Button button, String name, final View.OnClickListener listener) {
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(v);
            }
        });
        button.setVisibility(View.VISIBLE);
    }
}
