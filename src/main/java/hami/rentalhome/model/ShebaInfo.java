/*
 * Holds the four text fields of an IBAN owner lookup and moves them between Android components as
 * a Parcelable, writing and reading them as strings in one fixed order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of user/shebaInfo: the owner of an IBAN (Sheba). status "1" means the number is
 * valid, otherwise message tells why.
 */
public class ShebaInfo implements Parcelable {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("name")
    public String name;

    @SerializedName("family")
    public String family;

    /**
     * Reads status, message, name, then family, the order writeToParcel writes; reordering either
     * side alone would put each value in the wrong field.
     */
    protected ShebaInfo(Parcel in) {
        status = in.readString();
        message = in.readString();
        name = in.readString();
        family = in.readString();
    }

    public static final Creator<ShebaInfo> CREATOR = new Creator<ShebaInfo>() {
        @Override
        public ShebaInfo createFromParcel(Parcel in) {
            return new ShebaInfo(in);
        }

        @Override
        public ShebaInfo[] newArray(int size) {
            return new ShebaInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so this stays 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(message);
        dest.writeString(name);
        dest.writeString(family);
    }
}
