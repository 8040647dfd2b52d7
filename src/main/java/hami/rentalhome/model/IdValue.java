/*
 * Pairs an integer id with a string value, filled by Gson from the keys id and value or built
 * directly in code, and flattens it to a Parcel as an int followed by a string.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class IdValue implements Parcelable {

    public static final Creator<IdValue> CREATOR = new Creator<IdValue>() {
        @Override
        public IdValue createFromParcel(Parcel in) {
            return new IdValue(in);
        }

        @Override
        public IdValue[] newArray(int size) {
            return new IdValue[size];
        }
    };

    /**
     * نام پارامتر: {@code id}
     */
    @SerializedName("id")
    public int id;

    /**
     * نام پارامتر: {@code value}
     */
    @SerializedName("value")
    public String value;

    /**
     * Lets code create a pair without JSON; value may be null, since writeString accepts null.
     */
    public IdValue(int id, String value) {
        this.id = id;
        this.value = value;
    }

    /**
     * Must read the int before the string to match writeToParcel.
     */
    protected IdValue(Parcel in) {
        id = in.readInt();
        value = in.readString();
    }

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
