/*
 * Wraps one page of tour search results from the server, including the page size, a next-page
 * flag, shared data and the list of Tourist entries. It travels as a Parcel in the same field
 * order that it is read.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TouristResponse implements Parcelable {
    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String message;

    @SerializedName("counts")
    public int counts;

    @SerializedName("limit")
    private int limit;

    @SerializedName("nextPage")
    public boolean nextPage;

    @SerializedName("tourist_constant")
    public TouristData touristConstant;

    @SerializedName("tourist")
    public ArrayList<Tourist> tourists;

    @SerializedName("searchInfo")
    public SearchParams searchInfo;

    protected TouristResponse(Parcel in) {
        code = in.readInt();
        message = in.readString();
        counts = in.readInt();
        limit = in.readInt();
        // The boolean is stored as one byte, with 1 for true, and any nonzero byte reads back as
        // true.
        nextPage = in.readByte() != 0;
        // readParcelable needs a class loader to resolve the class name that writeParcelable
        // stored, and a null written there comes back as null.
        touristConstant = in.readParcelable(TouristData.class.getClassLoader());
        tourists = in.createTypedArrayList(Tourist.CREATOR);
        searchInfo = in.readParcelable(SearchParams.class.getClassLoader());
    }

    public static final Creator<TouristResponse> CREATOR = new Creator<TouristResponse>() {
        @Override
        public TouristResponse createFromParcel(Parcel in) {
            return new TouristResponse(in);
        }

        @Override
        public TouristResponse[] newArray(int size) {
            return new TouristResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        parcel.writeInt(code);
        parcel.writeString(message);
        parcel.writeInt(counts);
        parcel.writeInt(limit);
        parcel.writeByte((byte) (nextPage ? 1 : 0));
        parcel.writeParcelable(touristConstant, flags);
        // The tourist list sits between the two nested Parcelables, and the constructor reads them
        // in this same order.
        parcel.writeTypedList(tourists);
        parcel.writeParcelable(searchInfo, flags);
    }
}
