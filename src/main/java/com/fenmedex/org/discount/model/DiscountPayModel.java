package com.fenmedex.org.discount.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order made for buying a coupon (opType addUserCouponOrder): result code and message, the
 * order id, the coupon's name and the price to pay. Passed to the payment screen as a Parcelable.
 */
public class DiscountPayModel implements Parcelable {

    private String rt;
    private String msg;
    private String orderId;
    public String couponName;
    private String value;

    public DiscountPayModel() {
    }

    protected DiscountPayModel(Parcel in) {
        rt = in.readString();
        msg = in.readString();
        orderId = in.readString();
        couponName = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rt);
        dest.writeString(msg);
        dest.writeString(orderId);
        dest.writeString(couponName);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DiscountPayModel> CREATOR = new Creator<DiscountPayModel>() {
        @Override
        public DiscountPayModel createFromParcel(Parcel in) {
            return new DiscountPayModel(in);
        }

        @Override
        public DiscountPayModel[] newArray(int size) {
            return new DiscountPayModel[size];
        }
    };

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
