/*
 * Holds a key and a value string with a numeric id, either parsed by Gson or built locally. In a
 * Parcel it travels as one long followed by two strings.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class KeyValue2 implements Parcelable {

    public static final Creator<KeyValue2> CREATOR = new Creator() {
        public final KeyValue2 createFromParcel(Parcel parcel) {
            return new KeyValue2(parcel);
        }

        public final KeyValue2[] newArray(int i) {
            return new KeyValue2[i];
        }
    };
    @SerializedName("id")
    public long id;
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    public String value;

    /**
     * Unlike the Parcel constructors of the other models, this one is public. It must read the
     * long first and then key and value, as writeToParcel writes them.
     */
    public KeyValue2(Parcel parcel) {
        this.id = parcel.readLong();
        this.key = parcel.readString();
        this.value = parcel.readString();
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.id);
        parcel.writeString(this.key);
        parcel.writeString(this.value);
    }

    /**
     * Pairs built here get id -1 instead of the default 0, and a Parcel round trip carries that -1
     * unchanged.
     */
    public KeyValue2(String key, String value) {
        id = -1;
        this.key = key;
        this.value = value;
    }
}
