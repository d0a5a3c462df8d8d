/*
 * A quantity stepper with minus and plus buttons around an editable count, showing a money total
 * and a points total that scale with the count. setGoods_storage supplies the per-unit values, the
 * points budget that caps the count and a money limit; until it is called, the totals show fixed
 * starting values. Button clicks and typing both write the count into the text field. The
 * TextWatcher then recomputes amount and the totals from that text, calling setText again to
 * correct out-of-range entries. The registered listener receives the count after changes.
 */
package com.fenmedex.org.stopcar.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenmedex.org.R;
import com.fenmedex.org.base.circle.app.CcViewInject;
import com.zhy.autolayout.AutoLinearLayout;

public class AmountView extends AutoLinearLayout implements View.OnClickListener, TextWatcher {
    private static final String TAG = AmountView.class.getSimpleName();

    private TextView amountmomey, amountpoint;
    private EditText etAmount;
    private Button btnDecrease;
    private Button btnIncrease;

    /**
     * Current count, the value passed to the listener.
     */
    private int amount = 1;
    /**
     * Money limit checked against count times poinnum; zero means no limit, and then any typed
     * value other than 1 is reset to 1.
     */
    private double goods_storage = 0;
    /**
     * num multiplies the count for the points total and divides paypoint to give the maximum
     * count; poinnum multiplies the count for the money total.
     */
    private int num;
    private int paypoint;
    private double poinnum;
    private Context context;

    private OnAmountChangeListener mListener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);
        etAmount = (EditText) findViewById(R.id.etAmount);
        btnDecrease = (Button) findViewById(R.id.btnDecrease);
        btnIncrease = (Button) findViewById(R.id.btnIncrease);
        amountpoint = (TextView) findViewById(R.id.amount_point);
        amountmomey = (TextView) findViewById(R.id.amount_money);

        btnDecrease.setOnClickListener(this);
        btnIncrease.setOnClickListener(this);
        etAmount.addTextChangedListener(this);

        // Setting "1" runs afterTextChanged once before any limits or listener exist; the labels
        // are then overwritten with fixed starting values.
        etAmount.setText("1");
        amountmomey.setText("金额" + "\n" + 0.5);
        amountpoint.setText("积分" + "\n" + 20);
        etAmount.setSelection(String.valueOf("" + amount).length());
    }

    public void setOnAmountChangeListener(OnAmountChangeListener onAmountChangeListener) {
        this.mListener = onAmountChangeListener;
    }


    /**
     * 设置限制
     */
    public void setGoods_storage(double goods_storage, int num, int paypoint, double poinnum, Context context) {
        this.goods_storage = goods_storage;
        this.context = context;
        this.num = num;
        this.paypoint = paypoint;
        this.poinnum = poinnum;
    }


    public interface OnAmountChangeListener {
        void onAmountChange(View view, int amount);
    }

    void checkMin(int value) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDecrease:
                // Text of "1", empty or "0" counts as already at the minimum: a toast is shown,
                // and the method returns before clearing focus or notifying the listener.
                if ("1".equals(etAmount.getText().toString().trim()) || "".equals(etAmount.getText().toString().trim()) || "0".equals(etAmount.getText().toString().trim())) {
                    etAmount.setSelection(String.valueOf("" + amount).length());
                    CcViewInject.create().toast("已是最小额度");
                    return;
                } else if (amount > 1) {
                    amount--;
                    etAmount.setText("" + amount);
                    // Totals are count times the per-unit values: amount 3 with poinnum 0.5 and
                    // num 20 shows 1.5 and 60.
                    amountmomey.setText("金额" + "\n" + amount * poinnum);
                    amountpoint.setText("积分" + "\n" + amount * num);

                    if (amount == 1) {
                        etAmount.setText("1");
                        amountmomey.setText("金额" + "\n" + amount * poinnum);
                        amountpoint.setText("积分" + "\n" + amount * num);
                    }
                } else if (Integer.valueOf(etAmount.getText().toString()) == 1) {
                    CcViewInject.create().toast("已是最小额度");
                }
                break;
            case R.id.btnIncrease:
                // Maximum count is paypoint / num with integer division, so 100 / 30 gives 3; num
                // must be nonzero before this button is pressed or the division throws
                // ArithmeticException.
                if (amount < paypoint / num) {
                    amount++;
                    etAmount.setText("" + amount);
                    amountmomey.setText("金额" + "\n" + amount * poinnum);
                    amountpoint.setText("积分" + "\n" + amount * num);
                } else {
                    CcViewInject.create().toast("已是最大额度");
                }
                break;
        }

        etAmount.clearFocus();
        if (this.mListener != null) {
            mListener.onAmountChange(this, amount);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {


    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty field keeps its empty text but resets amount to 1 and shows one unit's totals,
        // so the user can keep typing.
        if (s.toString().isEmpty()) {
            amountmomey.setText("金额" + "\n" + poinnum);
            amountpoint.setText("积分" + "\n" + num);

            amount = 1;
        } else if ("0".equals(s.toString())) {
            amountmomey.setText("金额" + "\n" + poinnum);
            amountpoint.setText("积分" + "\n" + num);
            // Replacing "0" with "1" runs this watcher again with "1", which takes the last
            // branch.
            etAmount.setText("1");
            amount = 1;
            etAmount.setSelection(String.valueOf(etAmount.getText().toString()).length());
        } else {
            // parseInt throws NumberFormatException on text that is not a whole number.
            int v = Integer.parseInt(s.toString().trim());
            amount = v;

            if (goods_storage != 0) {
                // With poinnum 0.5 and goods_storage 2, typing 5 gives 2.5 > 2, so the text is
                // replaced with paypoint / num. The nested watcher call then recomputes the totals
                // from that value, and return skips the notification here.
                if (v * poinnum > goods_storage) {
                    amountmomey.setText("金额" + "\n" + goods_storage * poinnum);
                    amountpoint.setText("积分" + "\n" + goods_storage * num);
                    etAmount.setText(paypoint / num + "");
                    etAmount.setSelection(String.valueOf((paypoint / num)).length());
                    return;
                } else {
                    amountmomey.setText("金额" + "\n" + v * poinnum);
                    amountpoint.setText("积分" + "\n" + v * num);
                }
            } else {
                if (v != 1 && !("1").equals(v)) {
                    etAmount.setText("1");
                    etAmount.setSelection(String.valueOf("1").length());

                }
            }


            // setText above re-enters this watcher and may have reset amount
            if (this.mListener != null) {
                mListener.onAmountChange(this, amount);
            }
        }

    }
}
