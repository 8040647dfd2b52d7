/*
 * Carries an id and a string value parsed by Gson from the keys id and value; id is private and
 * value public. It has no public constructor, so instances come from Gson or from CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class IdValueEntry implements Parcelable {

    public static final Creator<IdValueEntry> CREATOR = new Creator<IdValueEntry>() {
        @Override
        public IdValueEntry createFromParcel(Parcel in) {
            return new IdValueEntry(in);
        }

        @Override
        public IdValueEntry[] newArray(int size) {
            return new IdValueEntry[size];
        }
    };

    @SerializedName("id")
    private int id;

    @SerializedName("value")
    public String value;

    /**
     * Reads the int id before the string, as writeToParcel writes them.
     */
    protected IdValueEntry(Parcel in) {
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
