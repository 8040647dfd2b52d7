/*
 * An id and value pair that Gson reads from the keys id and value, parcelled as an int followed by
 * a string.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public final class Option2 implements Parcelable {
    @SerializedName("id")
    public int optionId;
    @SerializedName("value")
    public String optionValue;

    /**
     * Builds an option from a value alone and sets optionId to -1 rather than the default 0.
     */
    public Option2(String aValue) {
        optionId = -1;
        optionValue = aValue;
    }

    protected Option2(Parcel in) {
        optionId = in.readInt();
        optionValue = in.readString();
    }

    public static final Creator<Option2> CREATOR = new Creator<Option2>() {
        @Override
        public Option2 createFromParcel(Parcel in) {
            return new Option2(in);
        }

        @Override
        public Option2[] newArray(int size) {
            return new Option2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matches the Parcel constructor: the id first, then the value.
        dest.writeInt(optionId);
        dest.writeString(optionValue);
    }
}
