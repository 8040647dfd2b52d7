/*
 * A reply wrapping a message and one HotelInfo object, filled by Gson from the JSON keys msg and
 * hotel, and parcelled as the string followed by the nested parcelable.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class HotelResponse2 implements Parcelable {
    @SerializedName("msg")
    private String msg;
    @SerializedName("hotel")
    public HotelInfo hotel;

    protected HotelResponse2(Parcel in) {
        msg = in.readString();
        // The HotelInfo class loader lets readParcelable locate HotelInfo's CREATOR; a hotel
        // written as null reads back as null.
        hotel = in.readParcelable(HotelInfo.class.getClassLoader());
    }

    public static final Creator<HotelResponse2> CREATOR = new Creator<HotelResponse2>() {
        @Override
        public HotelResponse2 createFromParcel(Parcel in) {
            return new HotelResponse2(in);
        }

        @Override
        public HotelResponse2[] newArray(int size) {
            return new HotelResponse2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeParcelable(hotel, flags);
    }
}
