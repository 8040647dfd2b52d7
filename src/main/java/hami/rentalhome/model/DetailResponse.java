/*
 * A reply wrapping one TouristDetail together with a code, message and search id. Gson fills it
 * from JSON, and the Parcel methods nest the detail object's own parcel form inside this one,
 * between the message and the search id.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class DetailResponse implements Parcelable {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("detail")
    public TouristDetail info;

    @SerializedName("searchId")
    private int searchId;

    /**
     * The order is code, msg, info, searchId on both sides. info is rebuilt with
     * TouristDetail's class loader and may come back null.
     */
    protected DetailResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        info = in.readParcelable(TouristDetail.class.getClassLoader());
        searchId = in.readInt();
    }

    public static final Creator<DetailResponse> CREATOR = new Creator<DetailResponse>() {
        @Override
        public DetailResponse createFromParcel(Parcel in) {
            return new DetailResponse(in);
        }

        @Override
        public DetailResponse[] newArray(int size) {
            return new DetailResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        // writeParcelable stores the class name ahead of TouristDetail's fields, which is how
        // readParcelable in the constructor finds TouristDetail.CREATOR; a null info is written as
        // a null marker.
        dest.writeParcelable(info, flags);
        dest.writeInt(searchId);
    }
}
