/*
 * Holds an option key and name, which Gson fills from option_key and option_name, and passes them
 * between Android components as a Parcel.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A main option of a hotel, shown as a "key: name" line.
 */
public class ExtraOptionMain implements Parcelable {

    @SerializedName("option_key")
    public String key;

    @SerializedName("option_name")
    public String name;

    /**
     * Reads key and then name, the order writeToParcel writes them; swapping either side would
     * exchange the two values, and null strings survive the round trip.
     */
    protected ExtraOptionMain(Parcel in) {
        key = in.readString();
        name = in.readString();
    }

    public static final Creator<ExtraOptionMain> CREATOR = new Creator<ExtraOptionMain>() {
        @Override
        public ExtraOptionMain createFromParcel(Parcel in) {
            return new ExtraOptionMain(in);
        }

        @Override
        public ExtraOptionMain[] newArray(int size) {
            return new ExtraOptionMain[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
    }
}
