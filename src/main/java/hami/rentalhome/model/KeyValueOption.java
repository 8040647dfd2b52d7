/*
 * Holds an id, key and value, either filled by Gson or built in code from a key and value. The
 * Parcel carries a long and two strings, read back in the same order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class KeyValueOption implements Parcelable {

    @SerializedName("id")
    public long id;
    /**
     * Private with no accessor in this class, but still parsed and parceled like the public
     * fields.
     */
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    public String value;

    protected KeyValueOption(Parcel in) {
        id = in.readLong();
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<KeyValueOption> CREATOR = new Creator<KeyValueOption>() {
        @Override
        public KeyValueOption createFromParcel(Parcel in) {
            return new KeyValueOption(in);
        }

        @Override
        public KeyValueOption[] newArray(int size) {
            return new KeyValueOption[size];
        }
    };

    public KeyValueOption(String key, String value) {
        // The int literal -1 widens to -1L, giving the same marker id as KeyValueEntry.
        this.id = -1;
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
