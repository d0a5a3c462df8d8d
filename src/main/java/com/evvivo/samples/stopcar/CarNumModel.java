/*
 * Carries one licence plate string and makes it Parcelable, so Android can rebuild it from a
 * Parcel through CREATOR and the protected constructor.
 */
package com.evvivo.samples.stopcar;

import android.os.Parcel;
import android.os.Parcelable;

public class CarNumModel implements Parcelable {
    String plateNum;

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the read in the Parcel constructor, so adding a field means
        // adding it to both in the same position.
        dest.writeString(this.plateNum);
    }

    public CarNumModel() {
    }

    protected CarNumModel(Parcel in) {
        this.plateNum = in.readString();
    }

    public static final Parcelable.Creator<CarNumModel> CREATOR = new Parcelable.Creator<CarNumModel>() {
        @Override
        public CarNumModel createFromParcel(Parcel source) {
            return new CarNumModel(source);
        }

        @Override
        public CarNumModel[] newArray(int size) {
            return new CarNumModel[size];
        }
    };
}
