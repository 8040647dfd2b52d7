/*
 * Holds one provide-type option as an id and a text value, filled from JSON through the annotated
 * keys and parcelled as id then value, the same order the parcel constructor reads them back.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ProvideType implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("value")
    public String value;

    /**
     * Builds an option from its text alone, setting id to -1 instead of the int default of 0.
     */
    public ProvideType(String value) {
        id = -1;
        this.value = value;
    }

    protected ProvideType(Parcel in) {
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

    public static final Creator<ProvideType> CREATOR = new Creator<ProvideType>() {
        @Override
        public ProvideType createFromParcel(Parcel in) {
            return new ProvideType(in);
        }

        @Override
        public ProvideType[] newArray(int size) {
            return new ProvideType[size];
        }
    };
}
