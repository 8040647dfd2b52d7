/*
 * Pairs an int id with a string value from JSON, and parcels them as an int followed by a string,
 * read back in that same order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class IntValueItem implements Parcelable {

    /**
     * This id is an int, unlike the long ids of the key-value classes, so the JSON number has to
     * fit in 32 bits.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("value")
    public String value;

    protected IntValueItem(Parcel in) {
        id = in.readInt();
        value = in.readString();
    }

    public static final Creator<IntValueItem> CREATOR = new Creator<IntValueItem>() {
        @Override
        public IntValueItem createFromParcel(Parcel in) {
            return new IntValueItem(in);
        }

        @Override
        public IntValueItem[] newArray(int size) {
            return new IntValueItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
    }
}
