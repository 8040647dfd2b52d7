/*
 * Carries one id, key and value triple. Gson fills it from the "id", "key" and "value" JSON names,
 * or code builds it with the two-argument constructor, and it can be passed between Android
 * components as a Parcelable.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Attribute implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    public String value;

    /**
     * Reads in the same order and with the same types that writeToParcel writes (long, string,
     * string); changing one side alone misaligns every later field.
     */
    protected Attribute(Parcel in) {
        id = in.readLong();
        key = in.readString();
        value = in.readString();
    }

    /**
     * No id is supplied here, so it is fixed at -1, which a Parcel round trip keeps.
     */
    public Attribute(String key, String value) {
        id = -1;
        this.key = key;
        this.value = value;
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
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
