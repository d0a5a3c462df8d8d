package com.fenmedex.org.base.circle.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenmedex.org.R;

/**
 * A choice on turning wheels: one text out of a list (setTextWheel), or a car plate made of a
 * province, a letter and the typed rest (setCarBind). "确定" closes it and reports the choice.
 */
public class WheelDialog extends Dialog {
    private static final String[] PROVINCES = {"京", "津", "沪", "渝", "冀", "豫", "云", "辽",
            "黑", "湘", "皖", "鲁", "新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉",
            "闽", "贵", "粤", "青", "藏", "川", "宁", "琼"};
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "J", "K",
            "L", "M", "N", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final TextView title;
    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final EditText edit;
    private boolean carBind = false;
    private OnChooseCallBack onChooseCallBack;

    public interface OnChooseCallBack {
        void onResult(String result);
    }

    private WheelDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.circle_dialog_wheel);
        title = (TextView) findViewById(R.id.circle_wheel_title);
        wheel1 = (NumberPicker) findViewById(R.id.circle_wheel_1);
        wheel2 = (NumberPicker) findViewById(R.id.circle_wheel_2);
        edit = (EditText) findViewById(R.id.circle_wheel_edit);
        wheel1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        findViewById(R.id.circle_wheel_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = wheel1.getDisplayedValues()[wheel1.getValue()];
                if (carBind) {
                    result += wheel2.getDisplayedValues()[wheel2.getValue()]
                            + edit.getText().toString().trim().toUpperCase();
                }
                dismiss();
                if (onChooseCallBack != null) {
                    onChooseCallBack.onResult(result);
                }
            }
        });
        findViewById(R.id.circle_wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public static WheelDialog getIns(Context context) {
        return new WheelDialog(context);
    }

    public WheelDialog setDialogTitle(String text) {
        title.setText(text);
        return this;
    }

    /** One wheel of the given texts; the choice is the text shown. */
    public WheelDialog setTextWheel(String[] texts) {
        carBind = false;
        setWheel(wheel1, texts);
        wheel2.setVisibility(View.GONE);
        edit.setVisibility(View.GONE);
        return this;
    }

    /** Wheels of province and letter plus a field for the plate's rest, e.g. "粤B12345". */
    public WheelDialog setCarBind() {
        carBind = true;
        setWheel(wheel1, PROVINCES);
        setWheel(wheel2, LETTERS);
        wheel2.setVisibility(View.VISIBLE);
        edit.setVisibility(View.VISIBLE);
        return this;
    }

    public WheelDialog setOnChooseCallBack(OnChooseCallBack onChooseCallBack) {
        this.onChooseCallBack = onChooseCallBack;
        return this;
    }

    private static void setWheel(NumberPicker wheel, String[] values) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }
}
