/*
 * Carries one reservation history record as five string fields and makes it Parcelable so it can
 * travel in a Parcel, such as an Intent extra. writeToParcel and the protected Parcel constructor
 * handle the fields in the same fixed order.
 */
package com.fenmedex.org.stopcar.reserve;

import android.os.Parcel;
import android.os.Parcelable;

public class ReserveHistoryModel implements Parcelable {

    public String plateNum;
    public String id;
    public String appointTime;
    public String appointDate;
    public String appointState;

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppointState() {
        return appointState;
    }

    public void setAppointState(String appointState) {
        this.appointState = appointState;
    }


    /**
     * Android finds this static CREATOR field by name when unparcelling; createFromParcel hands
     * off to the Parcel constructor and newArray builds typed arrays.
     */
    public static final Creator<ReserveHistoryModel> CREATOR = new Creator<ReserveHistoryModel>() {
        @Override
        public ReserveHistoryModel createFromParcel(Parcel source) {
            return new ReserveHistoryModel(source);
        }

        @Override
        public ReserveHistoryModel[] newArray(int size) {
            return new ReserveHistoryModel[size];
        }
    };

    public static Creator<ReserveHistoryModel> getCREATOR() {
        return CREATOR;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }
    public String getAppointDate() {
        return appointDate;
    }

    public void setAppointDate(String appointDate) {
        this.appointDate = appointDate;
    }

    /**
     * Lets callers such as the history activity's getObj create an empty record and fill it
     * through the setters.
     */
    public ReserveHistoryModel() {
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is id, plate number, state, time, date; the Parcel constructor must read in
        // exactly this order or values land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.plateNum);
        dest.writeString(this.appointState);
        dest.writeString(this.appointTime);
        dest.writeString(this.appointDate);

    }

    protected ReserveHistoryModel(Parcel in) {
        this.id = in.readString();
        this.plateNum = in.readString();
        this.appointState = in.readString();
        this.appointTime = in.readString();
        this.appointDate = in.readString();
    }

}
