/*
 * A reply carrying a booking process object and a search id, with the envelope fields inherited
 * from BaseResponse. Gson fills it from JSON, and its Parcel support writes and reads the nested
 * object and then the int.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class BookingSearch extends BaseResponse implements Parcelable {
    /**
     * The JSON key is spelled bookingProccess, unlike the field. Gson matches on the annotation
     * string, not the field name, so renaming the field is harmless but editing the key changes
     * what is read.
     */
    @SerializedName("bookingProccess")
    public HotelInfo2 bookingProcess;

    @SerializedName("searchId")
    public int searchId;

    protected BookingSearch(Parcel in) {
        bookingProcess = in.readParcelable(HotelInfo2.class.getClassLoader());
        searchId = in.readInt();
    }

    public static final Creator<BookingSearch> CREATOR = new Creator<BookingSearch>() {
        @Override
        public BookingSearch createFromParcel(Parcel in) {
            return new BookingSearch(in);
        }

        @Override
        public BookingSearch[] newArray(int size) {
            return new BookingSearch[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bookingProcess, flags);
        dest.writeInt(searchId);
    }
}
