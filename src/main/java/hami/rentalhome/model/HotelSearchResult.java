/*
 * Holds the reply to a hotel search: a status code and message, the matching Hotel list, a
 * HotelSummary2 object, several counts, a limit and a PriceInfo. Gson fills it from the JSON keys,
 * and the Parcel methods write and read the same ten fields in one fixed order, so the result can
 * be passed between Android components.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * hotel search result data model
 */

public class HotelSearchResult implements Parcelable{

    @SerializedName("code")
    public int code;

    @SerializedName("msg")
    private String message;

    /**
     * The JSON key is the singular hotel but holds an array that is parsed into hotels; the
     * snake_case key below also differs from its field name.
     */
    @SerializedName("hotel")
    public ArrayList<Hotel> hotels;

    @SerializedName("hotel_constant")
    public HotelSummary2 hotelConstant;

    @SerializedName("counts")
    public int counts;

    @SerializedName("totalCounts")
    private int totalCounts;

    @SerializedName("hotelJajuCounts")
    private int hotelJajuCounts;

    @SerializedName("hotelRasmesafarCounts")
    private int hotelRasmesafarCounts;

    @SerializedName("limit")
    private int limit;

    @SerializedName("searchInfo")
    public PriceInfo searchInfo;

    protected HotelSearchResult(Parcel in) {
        // The count and limit ints sit back to back, so swapping two of them in only one method
        // would silently exchange their values rather than fail.
        code = in.readInt();
        message = in.readString();
        hotels = in.createTypedArrayList(Hotel.CREATOR);
        hotelConstant = in.readParcelable(HotelSummary2.class.getClassLoader());
        counts = in.readInt();
        totalCounts = in.readInt();
        hotelJajuCounts = in.readInt();
        hotelRasmesafarCounts = in.readInt();
        limit = in.readInt();
        searchInfo = in.readParcelable(PriceInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeTypedList(hotels);
        dest.writeParcelable(hotelConstant, flags);
        dest.writeInt(counts);
        dest.writeInt(totalCounts);
        dest.writeInt(hotelJajuCounts);
        dest.writeInt(hotelRasmesafarCounts);
        dest.writeInt(limit);
        dest.writeParcelable(searchInfo, flags);
    }

    public static final Creator<HotelSearchResult> CREATOR = new Creator<HotelSearchResult>() {
        @Override
        public HotelSearchResult createFromParcel(Parcel in) {
            return new HotelSearchResult(in);
        }

        @Override
        public HotelSearchResult[] newArray(int size) {
            return new HotelSearchResult[size];
        }
    };
}
