/*
 * Holds one selectable option, a title, an int value and a selected flag, and moves it between
 * Android components as a Parcel. writeToParcel and the Parcel constructor must read and write in
 * the same order, string then int then byte, or the rebuilt object gets wrong values. Android
 * rebuilds instances through CREATOR.
 */
package com.mivonor.duoshoubang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选性别
 */
public class ScreenSexPOJO implements Parcelable {

    private String title;
    private int value;
    private boolean select;

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The only setter, so selection is the one part that changes after the object is built or
     * unparceled.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeInt(this.value);
        // Stored as one byte, 1 for selected and 0 otherwise; the reader treats any non-zero byte
        // as true.
        dest.writeByte(this.select ? (byte) 1 : (byte) 0);
    }

    public ScreenSexPOJO() {
    }

    protected ScreenSexPOJO(Parcel in) {
        this.title = in.readString();
        this.value = in.readInt();
        this.select = in.readByte() != 0;
    }

    public static final Creator<ScreenSexPOJO> CREATOR = new Creator<ScreenSexPOJO>() {
        @Override
        public ScreenSexPOJO createFromParcel(Parcel source) {
            return new ScreenSexPOJO(source);
        }

        @Override
        public ScreenSexPOJO[] newArray(int size) {
            return new ScreenSexPOJO[size];
        }
    };
}
