package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The call record created by user/hotelCallInsert. message holds the id of the call, which is
 * stored to update its status later.
 */
public class HotelCall implements Parcelable {

    @SerializedName("message")
    public String message;

    protected HotelCall(Parcel in) {
        message = in.readString();
    }

    public static final Creator<HotelCall> CREATOR = new Creator<HotelCall>() {
        @Override
        public HotelCall createFromParcel(Parcel in) {
            return new HotelCall(in);
        }

        @Override
        public HotelCall[] newArray(int size) {
            return new HotelCall[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }
}
