package com.fenmedex.org.base.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenmedex.org.R;

/**
 * A message with one or two buttons. getIns shows it at once; the setters then fill it. A button
 * closes the dialog and then calls its listener.
 */
public class MessageDialog extends Dialog {
    private final Context owner;
    private final TextView title;
    private final TextView msg;
    private final Button left;
    private final Button right;
    private OnSingleBtnClick onSingleBtnClick;
    private OnDoubleBtnClick onDoubleBtnClick;

    public interface OnSingleBtnClick {
        void onClick(View v);
    }

    public interface OnDoubleBtnClick {
        void onClickLeft(View v);

        void onClickRight(View v);
    }

    private MessageDialog(Context context) {
        super(context);
        owner = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_dialog_message);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        title = (TextView) findViewById(R.id.circle_dialog_title);
        msg = (TextView) findViewById(R.id.circle_dialog_msg);
        left = (Button) findViewById(R.id.circle_dialog_left);
        right = (Button) findViewById(R.id.circle_dialog_right);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onSingleBtnClick != null) {
                    onSingleBtnClick.onClick(v);
                } else if (onDoubleBtnClick != null) {
                    onDoubleBtnClick.onClickLeft(v);
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDoubleBtnClick != null) {
                    onDoubleBtnClick.onClickRight(v);
                }
            }
        });
    }

    /**
     * Shows the dialog, reusing dialog when it belongs to the same context, and returns it
     * cleared: no title, no message, a single "确定" button, cancelable.
     */
    public static MessageDialog getIns(Context context, MessageDialog dialog) {
        if (dialog == null || dialog.owner != context) {
            dialog = new MessageDialog(context);
        }
        dialog.title.setText("");
        dialog.msg.setVisibility(View.GONE);
        dialog.setSingleBtn();
        dialog.setCancelable(true);
        dialog.show();
        return dialog;
    }

    public MessageDialog setDialogTitle(String text) {
        title.setText(text);
        return this;
    }

    public MessageDialog setDialogMsg(String text) {
        msg.setText(text);
        msg.setVisibility(View.VISIBLE);
        return this;
    }

    /** One "确定" button that only closes the dialog. */
    public MessageDialog setSingleBtn() {
        return setSingleBtn(null, null, null);
    }

    /** One button: name (null: "确定") in textColor (null: the default colour). */
    public MessageDialog setSingleBtn(String name, Integer textColor, OnSingleBtnClick listener) {
        onSingleBtnClick = listener;
        onDoubleBtnClick = null;
        setButton(left, name, R.string.circle_ok, textColor);
        right.setVisibility(View.GONE);
        return this;
    }

    /**
     * Two buttons: names (null: "确定", "取消") in textColors (null: the default colours); the
     * left one is the first name.
     */
    public MessageDialog setDoubleBtn(String[] names, int[] textColors,
                                      OnDoubleBtnClick listener) {
        onSingleBtnClick = null;
        onDoubleBtnClick = listener;
        setButton(left, names == null ? null : names[0], R.string.circle_ok,
                textColors == null ? null : textColors[0]);
        setButton(right, names == null ? null : names[1], R.string.circle_cancel,
                textColors == null ? null : textColors[1]);
        right.setVisibility(View.VISIBLE);
        return this;
    }

    private void setButton(Button button, String name, int defaultName, Integer textColor) {
        if (name == null) {
            button.setText(defaultName);
        } else {
            button.setText(name);
        }
        button.setTextColor(textColor == null
                ? getContext().getResources().getColor(R.color.circle_title_bg) : textColor);
    }
}
