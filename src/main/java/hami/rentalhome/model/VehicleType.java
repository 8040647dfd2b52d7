package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Holds one vehicle-type option as an id and a text value, filled from JSON through the annotated
 * keys and parcelled as id then value, the same order the parcel constructor reads them back.
 */
public final class VehicleType implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("value")
    public String value;

    /**
     * Builds an option from its text alone, setting id to -1 instead of the int default of 0.
     */
    public VehicleType(String value) {
        id = -1;
        this.value = value;
    }

    protected VehicleType(Parcel in) {
        id = in.readInt();
        value = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(value);
    }

    public static final Creator<VehicleType> CREATOR = new Creator<VehicleType>() {
        @Override
        public VehicleType createFromParcel(Parcel in) {
            return new VehicleType(in);
        }

        @Override
        public VehicleType[] newArray(int size) {
            return new VehicleType[size];
        }
    };
}
