/*
 * Holds one record of calorie, start and end time, max and min calorie, and power strings, plus a
 * content string and two int counters, kit_count and kit_speed. Its fields are public and also
 * have getters and setters. The class is Parcelable: writeToParcel writes the fields in a fixed
 * order that the Parcel constructor, called through CREATOR, reads back in step. toString joins
 * the fields with colons into one line.
 */
package com.dalbero.fightgeek.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryModel implements Parcelable {
    /**
     * Key strings naming the fields; each value equals its field name, except ID, which is "_id"
     * and matches no field here.
     */
    public static final String CAL = "cal";
    public static final String STARTTIME = "startTime";
    public static final String ENDTIME = "endTime";
    public static final String MAXCAL = "maxCal";
    public static final String MINCAL = "minCal";
    public static final String KITCOUNT = "kit_count";
    public static final String KITSPEED = "kit_speed";
    public static final String ID = "_id";
    public static final String MAX_POWER="max_power";
    public static final String MIN_POWER="min_power";
    public static final String AVERAGE_POWER="average_power";
    public static final String CONTENT="content";

    /**
     * Reads five strings, two ints, then four strings, mirroring writeToParcel exactly; changing
     * one side's order without the other would assign values to the wrong fields.
     */
    public HistoryModel(Parcel in) {
        cal = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        maxCal = in.readString();
        minCal = in.readString();
        kit_count = in.readInt();
        kit_speed = in.readInt();
        max_power=in.readString();
        min_power=in.readString();
        average_power=in.readString();
        content=in.readString();
    }

    public static final Parcelable.Creator<HistoryModel> CREATOR = new Parcelable.Creator<HistoryModel>() {
        @Override
        public HistoryModel createFromParcel(Parcel source) {
            return new HistoryModel(source);
        }

        @Override
        public HistoryModel[] newArray(int size) {
            return new HistoryModel[size];
        }
    };


    /**
     * Sets the first seven fields only, so max_power, min_power, average_power and content stay
     * null.
     */
    public HistoryModel(String cal, String startTime, String endTime, String maxCal, String minCal, int kit_count, int kit_speed) {
        this.cal = cal;
        this.startTime = startTime;
        this.endTime = endTime;
        this.maxCal = maxCal;
        this.minCal = minCal;
        this.kit_count = kit_count;
        this.kit_speed = kit_speed;

    }
    /**
     * Leaves all strings null and both counters zero.
     */
    public HistoryModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cal);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(maxCal);
        dest.writeString(minCal);
        dest.writeInt(kit_count);
        dest.writeInt(kit_speed);
        dest.writeString(max_power);
        dest.writeString(min_power);
        dest.writeString(average_power);
        dest.writeString(content);
    }

    /**
     * Public fields, so callers may bypass the setters; the Parcel constructor above assigns them
     * before these declarations, which Java allows.
     */
    public String cal;
    public String startTime;
    public String endTime;
    public int kit_count;
    public int kit_speed;
    public String maxCal;
    public String minCal;
    public String max_power;
    public String min_power;
    public String average_power;
    public String content;

    public String getCal() {
        return cal;
    }

    public void setCal(String cal) {
        this.cal = cal;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMaxCal() {
        return maxCal;
    }

    public void setMaxCal(String maxCal) {
        this.maxCal = maxCal;
    }

    public String getMinCal() {
        return minCal;
    }

    public void setMinCal(String minCal) {
        this.minCal = minCal;
    }

    public int getKit_count() {
        return kit_count;
    }

    public void setKit_count(int kit_count) {
        this.kit_count = kit_count;
    }

    public int getKit_speed() {
        return kit_speed;
    }

    public void setKit_speed(int kit_speed) {
        this.kit_speed = kit_speed;
    }

    public String getMax_power() {
        return max_power;
    }

    public void setMax_power(String max_power) {
        this.max_power = max_power;
    }

    public String getMin_power() {
        return min_power;
    }

    public void setMin_power(String min_power) {
        this.min_power = min_power;
    }

    public String getAverage_power() {
        return average_power;
    }

    public void setAverage_power(String average_power) {
        this.average_power = average_power;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // minCal is printed before maxCal, unlike the parcel order. For example, new
        // HistoryModel("120","a","b","200","50",30,5) yields
        // 120:a:b:50:200:30:5:null:null:null:null, since string concatenation renders unset fields
        // as null.
        return cal+":"+startTime+":"+endTime+":"+minCal+":"+maxCal+":"+kit_count+":"+kit_speed+":"+max_power+":"+min_power+":"+average_power+":"+content;
    }
}
