/*
 * Stores one boolean, which Gson maps from the enabled key, and sends it through a Parcel as a
 * single byte.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user limit flag from the initial config.
 */
public class Limit implements Parcelable {

    @SerializedName("enabled")
    public boolean enabled;

    protected Limit(Parcel in) {
        // Any nonzero byte counts as true; writeToParcel only writes 1 or 0, so enabled true
        // becomes byte 1 and reads back as true.
        enabled = in.readByte() != 0;
    }

    public static final Creator<Limit> CREATOR = new Creator<Limit>() {
        @Override
        public Limit createFromParcel(Parcel in) {
            return new Limit(in);
        }

        @Override
        public Limit[] newArray(int size) {
            return new Limit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (enabled ? 1 : 0));
    }
}
