/*
 * Holds the same long id, key and value as the other key-value types here. It declares no
 * constructor besides the parcel one, so instances come only from Gson or CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class KeyValueItem implements Parcelable {

    @SerializedName("id")
    public long id;
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    public String value;

    protected KeyValueItem(Parcel in) {
        id = in.readLong();
        // Key sits between id and value in the parcel; moving this read without moving the
        // matching write would shift the value into key.
        key = in.readString();
        value = in.readString();
    }

    public static final Creator<KeyValueItem> CREATOR = new Creator<KeyValueItem>() {
        @Override
        public KeyValueItem createFromParcel(Parcel in) {
            return new KeyValueItem(in);
        }

        @Override
        public KeyValueItem[] newArray(int size) {
            return new KeyValueItem[size];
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
