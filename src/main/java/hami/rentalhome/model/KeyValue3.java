/*
 * Holds a long id, a key string and a value string from JSON, or a key and value built in code,
 * and writes them to a Parcel as long, string, string.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class KeyValue3 implements Parcelable {

    public static final Creator<KeyValue3> CREATOR = new Creator<KeyValue3>() {
        @Override
        public KeyValue3 createFromParcel(Parcel in) {
            return new KeyValue3(in);
        }

        @Override
        public KeyValue3[] newArray(int size) {
            return new KeyValue3[size];
        }
    };

    /**
     * نام پارامتر: {@code id}
     */
    @SerializedName("id")
    public long id;

    /**
     * نام پارامتر: {@code key}
     */
    @SerializedName("key")
    private String key;

    /**
     * نام پارامتر: {@code value}
     */
    @SerializedName("value")
    public String value;

    protected KeyValue3(Parcel in) {
        id = in.readLong();
        key = in.readString();
        value = in.readString();
    }

    /**
     * Pairs built here get id -1, while Gson and the parcel constructor take id from their input;
     * for example new KeyValue3("a", "b") parcels as -1, "a", "b".
     */
    public KeyValue3(String key, String value) {
        id = -1L;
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
