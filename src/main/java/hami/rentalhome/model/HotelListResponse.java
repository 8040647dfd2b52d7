/*
 * A reply listing Hotel2 items with a count, added to the BaseResponse envelope fields. Gson fills
 * it from JSON, and it can be written to a Parcel and rebuilt from one.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class HotelListResponse extends BaseResponse implements Parcelable {
    /**
     * counts is its own JSON value, not derived from hotel.size(), so the two can differ.
     */
    @SerializedName("counts")
    public int counts;
    @SerializedName("hotel")
    public ArrayList<Hotel2> hotel;

    protected HotelListResponse(Parcel in) {
        // the count and the hotel list are parcelled
        counts = in.readInt();
        // readArrayList rebuilds each element with Hotel2's class loader from the per-item type
        // tags that writeList stored; a list written as null reads back as null.
        hotel = in.readArrayList(Hotel2.class.getClassLoader());

    }


    public static final Creator<HotelListResponse> CREATOR = new Creator<HotelListResponse>() {
        @Override
        public HotelListResponse createFromParcel(Parcel in) {
            return new HotelListResponse(in);
        }

        @Override
        public HotelListResponse[] newArray(int size) {
            return new HotelListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes counts and the hotel list, matching the reads in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(counts);
        dest.writeList(hotel);
    }
}
