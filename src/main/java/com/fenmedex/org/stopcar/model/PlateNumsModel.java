package com.fenmedex.org.stopcar.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plate number bound to the user (opType getPlateNumsByUser). Parcelable, since the plate list
 * is handed to the delete screen as a parcelable array list.
 */
public class PlateNumsModel implements Parcelable {

    private String plateNum;

    public PlateNumsModel() {
    }

    protected PlateNumsModel(Parcel in) {
        plateNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(plateNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PlateNumsModel> CREATOR = new Creator<PlateNumsModel>() {
        @Override
        public PlateNumsModel createFromParcel(Parcel in) {
            return new PlateNumsModel(in);
        }

        @Override
        public PlateNumsModel[] newArray(int size) {
            return new PlateNumsModel[size];
        }
    };

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }
}
