/*
 * Groups a list of Option objects under a string key. Gson fills both fields, and the Parcel round
 * trip writes the key, then the list, and reads them back in that order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class HotelOptionsGroup implements Parcelable {

    @SerializedName("key")
    public String key;
    @SerializedName("hotel_options")
    public ArrayList<Option> hotelOptions;

    protected HotelOptionsGroup(Parcel in) {
        key = in.readString();
        // The list is rebuilt through Option's CREATOR; a null list written by writeTypedList
        // comes back as null, not empty.
        hotelOptions = in.createTypedArrayList(Option.CREATOR);
    }

    public static final Creator<HotelOptionsGroup> CREATOR = new Creator<HotelOptionsGroup>() {
        @Override
        public HotelOptionsGroup createFromParcel(Parcel in) {
            return new HotelOptionsGroup(in);
        }

        @Override
        public HotelOptionsGroup[] newArray(int size) {
            return new HotelOptionsGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        // Each element is flattened with its own writeToParcel, so Option has to stay Parcelable.
        dest.writeTypedList(hotelOptions);
    }
}
