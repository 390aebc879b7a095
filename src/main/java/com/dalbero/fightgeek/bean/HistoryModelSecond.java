/*
 * Holds three public strings, cal, power and createTime, with getters and setters, and makes them
 * Parcelable. writeToParcel writes cal, then power, then createTime, and the Parcel constructor,
 * reached through CREATOR, reads them back in that order.
 */
package com.dalbero.fightgeek.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryModelSecond implements Parcelable {
    public static final String POWER = "power";
    public static final String CAL = "cal";
    public static final String ID = "_id";
    public static final String CREATETIME = "createTime";


    /**
     * If this order differed from writeToParcel's, the power value would land in cal and vice
     * versa; all three are strings, so no error would surface.
     */
    public HistoryModelSecond(Parcel in) {
        cal = in.readString();
        power = in.readString();
        createTime = in.readString();

    }

    public static final Parcelable.Creator<HistoryModelSecond> CREATOR = new Parcelable.Creator<HistoryModelSecond>() {
        @Override
        public HistoryModelSecond createFromParcel(Parcel source) {
            return new HistoryModelSecond(source);
        }

        @Override
        public HistoryModelSecond[] newArray(int size) {
            return new HistoryModelSecond[size];
        }
    };


    public HistoryModelSecond() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // same order as read in the Parcel constructor
        dest.writeString(cal);
        dest.writeString(power);
        dest.writeString(createTime);

    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String cal;
    public String power;
    public String createTime;

    public String getCal() {
        return cal;
    }

    public void setCal(String cal) {
        this.cal = cal;
    }


    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    /**
     * Takes its parameters as power, cal, createTime, which differs from the parcel order, so
     * callers must pass power first.
     */
    public HistoryModelSecond(String power, String cal, String createTime) {
        this.power = power;
        this.cal = cal;
        this.createTime = createTime;
    }
}
