/*
 * Describes a location entry parsed by Gson, with boxed Long ids that may be absent, and moves it
 * through a Parcel. Parcel has no nullable long, so writeToParcel writes a flag byte before each
 * Long and the Parcel constructor checks that byte before reading. Both methods must keep the same
 * sequence of flag, long, two strings, flag, long, string, int and string.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Location2 implements Parcelable {

    public static final Creator<Location2> CREATOR = new Creator() {
        public final Location2 createFromParcel(Parcel parcel) {
            return new Location2(parcel);
        }

        public final Location2[] newArray(int i) {
            return new Location2[i];
        }
    };
    @SerializedName("locationId")
    public Long locationId;
    @SerializedName("locationType")
    public String locationType;
    @SerializedName("locationRegisterDate")
    private String locationRegisterDate;
    @SerializedName("locationUserId")
    private Long locationUserId;
    @SerializedName("locationIcon")
    private String locationIcon;
    @SerializedName("locationStatus")
    private int locationStatus;
    @SerializedName("locationIconAbsolute")
    public String locationIconAbsolute;

    protected Location2(Parcel in) {
        // each nullable Long is preceded by a presence byte
        if (in.readByte() == (byte) 0) {
            this.locationId = null;
        } else {
            this.locationId = in.readLong();
        }
        this.locationType = in.readString();
        this.locationRegisterDate = in.readString();
        if (in.readByte() == (byte) 0) {
            this.locationUserId = null;
        } else {
            this.locationUserId = in.readLong();
        }
        this.locationIcon = in.readString();
        this.locationStatus = in.readInt();
        this.locationIconAbsolute = in.readString();
    }

    /**
     * Creates a local entry holding only a type. locationId becomes -1 rather than null, so
     * writeToParcel writes flag 1 followed by -1. locationUserId stays null and is written as a
     * single 0 byte.
     */
    public Location2(String type) {

        locationId = -1l;
        this.locationType = type;

    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // A null id writes only the 0 byte and no long, which is why the reader skips readLong on
        // that branch.
        if (this.locationId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.locationId);
        }
        parcel.writeString(this.locationType);
        parcel.writeString(this.locationRegisterDate);
        if (this.locationUserId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeLong(this.locationUserId);
        }
        parcel.writeString(this.locationIcon);
        parcel.writeInt(this.locationStatus);
        // locationIconAbsolute is last on both sides. New fields must be added at the same
        // position in the reader and the writer.
        parcel.writeString(this.locationIconAbsolute);
    }
}
