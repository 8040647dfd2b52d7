/*
 * Has the same shape as Attribute: an id, key and value record that Gson maps from "id", "key" and
 * "value" and that survives a Parcel round trip through CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class KeyValue implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    public String value;

    /**
     * The order long, string, string must stay identical to writeToParcel, or the fields come back
     * swapped or shifted.
     */
    protected KeyValue(Parcel in) {
        id = in.readLong();
        key = in.readString();
        value = in.readString();
    }

    /**
     * Built in code without an id, so id is fixed at -1, which a Parcel round trip keeps.
     */
    public KeyValue(String key, String value) {
        id = -1;
        this.key = key;
        this.value = value;
    }

    public static final Creator<KeyValue> CREATOR = new Creator<KeyValue>() {
        @Override
        public KeyValue createFromParcel(Parcel in) {
            return new KeyValue(in);
        }

        @Override
        public KeyValue[] newArray(int size) {
            return new KeyValue[size];
        }
    };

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
