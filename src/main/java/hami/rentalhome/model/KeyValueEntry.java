/*
 * Holds an id, key and value, either filled by Gson or built in code from a key and value. The
 * Parcel carries a long and two strings in that order, and the parcel constructor reads them back
 * the same way.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class KeyValueEntry implements Parcelable {

    @SerializedName("id")
    public long id;
    /**
     * Private with no accessor in this class, yet still filled by Gson and written to the Parcel.
     */
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    public String value;

    protected KeyValueEntry(Parcel in) {
        id = in.readLong();
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<KeyValueEntry> CREATOR = new Creator<KeyValueEntry>() {
        @Override
        public KeyValueEntry createFromParcel(Parcel in) {
            return new KeyValueEntry(in);
        }

        @Override
        public KeyValueEntry[] newArray(int size) {
            return new KeyValueEntry[size];
        }
    };

    public KeyValueEntry(String key, String value) {
        // Entries built by this constructor get id -1 rather than the default 0, so they can be
        // told apart from an entry whose JSON id is 0.
        this.id = -1L;
        this.key = key;
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(key);
        dest.writeString(value);
    }
}
