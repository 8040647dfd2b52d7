/*
 * Holds an option's id, key and display name from the "option_"-prefixed JSON keys and parcels
 * them in the order id, key, name. Its only constructor reads from a Parcel, so code creates
 * instances through Gson or CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Option implements Parcelable {
    @SerializedName("option_id")
    public long id;
    @SerializedName("option_key")
    private String key;
    @SerializedName("option_name")
    public String name;

    /**
     * Reads long, string, string in the same order writeToParcel writes them.
     */
    protected Option(Parcel in) {
        id = in.readLong();
        key= in.readString();
        name = in.readString();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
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
        dest.writeString(name);
    }
}
