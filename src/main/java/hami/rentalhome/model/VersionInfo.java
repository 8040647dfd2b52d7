/*
 * Carries the update, notification and welcome flags, each paired with a message string, plus a
 * link for the update case. The constructor and writeToParcel keep one order of eight values, each
 * boolean stored as a single byte.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills this from the annotated JSON keys, and the same eight fields travel through a Parcel.
 */
public class VersionInfo implements Parcelable {
    @SerializedName("forceUpdate")
    public boolean forceUpdate;
    @SerializedName("update")
    public boolean update;
    @SerializedName("updateMsg")
    public String updateMsg;
    @SerializedName("updateLink")
    public String updateLink;
    @SerializedName("notification")
    public boolean notification;
    @SerializedName("notificationMsg")
    public String notificationMsg;
    @SerializedName("welcome")
    public boolean welcome;
    @SerializedName("welcomeMsg")
    public String welcomeMsg;

    /**
     * Each boolean is read as readByte() != 0, so any non-zero byte counts as true.
     */
    protected VersionInfo(Parcel in) {
        forceUpdate = in.readByte() != 0;
        update = in.readByte() != 0;
        updateMsg = in.readString();
        updateLink = in.readString();
        notification = in.readByte() != 0;
        notificationMsg = in.readString();
        welcome = in.readByte() != 0;
        welcomeMsg = in.readString();
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel in) {
            return new VersionInfo(in);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as 1 or 0, which the != 0 test in the constructor turns back
        // into true or false; the eight writes must keep the constructor's order.
        dest.writeByte((byte) (forceUpdate ? 1 : 0));
        dest.writeByte((byte) (update ? 1 : 0));
        dest.writeString(updateMsg);
        dest.writeString(updateLink);
        dest.writeByte((byte) (notification ? 1 : 0));
        dest.writeString(notificationMsg);
        dest.writeByte((byte) (welcome ? 1 : 0));
        dest.writeString(welcomeMsg);
    }
}
