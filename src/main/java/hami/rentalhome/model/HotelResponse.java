/*
 * Carries a server reply made of a code, a message and a nested MessageItem, bound from JSON by
 * the annotated keys and parcelled as code, msg, then hotelCall.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HotelResponse implements Parcelable {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("hotelCall")
    public MessageItem hotelCall;


    protected HotelResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        // MessageItem's class loader is needed to rebuild the nested object. A null hotelCall is
        // written as null and read back as null.
        hotelCall = in.readParcelable(MessageItem.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order the parcel constructor reads them, so a new field must go at
     * the same position in both or every later read lands on the wrong value; flags are handed on
     * to the nested object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeParcelable(hotelCall, flags);
    }

    public static final Creator<HotelResponse> CREATOR = new Creator<HotelResponse>() {
        @Override
        public HotelResponse createFromParcel(Parcel in) {
            return new HotelResponse(in);
        }

        @Override
        public HotelResponse[] newArray(int size) {
            return new HotelResponse[size];
        }
    };
}
