package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Hotel list reply holding a count and a list of Hotel2.
 */
@SuppressWarnings("WeakerAccess")
public class HotelListResponse extends BaseResponse implements Parcelable {
    @SerializedName("counts")
    public int counts;
    @SerializedName("hotel")
    public ArrayList<Hotel2> hotel;

    protected HotelListResponse(Parcel in) {
        // only the count is parcelled; the hotel list is not
        counts = in.readInt();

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
     * Writes only counts, matching the single readInt in the constructor. Parcelling the list as
     * well would need matching calls on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(counts);
    }
}
