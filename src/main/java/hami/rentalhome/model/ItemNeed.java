/*
 * Holds one needed-item entry as an id and a text value, filled from JSON through the annotated
 * keys or rebuilt from a parcel.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ItemNeed implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("value")
    public String value;

    /**
     * Reads id before value because writeToParcel writes them in that order; swapping either side
     * would misread both fields.
     */
    protected ItemNeed(Parcel in) {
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

    public static final Creator<ItemNeed> CREATOR = new Creator<ItemNeed>() {
        @Override
        public ItemNeed createFromParcel(Parcel in) {
            return new ItemNeed(in);
        }

        @Override
        public ItemNeed[] newArray(int size) {
            return new ItemNeed[size];
        }
    };
}
