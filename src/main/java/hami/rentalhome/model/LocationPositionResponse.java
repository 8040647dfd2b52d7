/*
 * A reply listing PositionLocation entries with a code, message and count, all three kept as
 * strings exactly as Gson reads them from JSON, with no numeric parsing. The Parcel constructor
 * and writeToParcel handle the three strings and then the list, in the same order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class LocationPositionResponse implements Parcelable {
    @SerializedName(value = "code")
    String code;
    @SerializedName(value = "msg")
    String msg;
    @SerializedName(value = "counts")
    String counts;
    @SerializedName(value = "locationPosition")
    public ArrayList<PositionLocation> locationPosition;

    protected LocationPositionResponse(Parcel in) {
        code = in.readString();
        msg = in.readString();
        counts = in.readString();
        // The typed-list pair writes no per-item class names and uses PositionLocation.CREATOR
        // directly, so every element must be a PositionLocation; a null list round-trips as null.
        locationPosition = in.createTypedArrayList(PositionLocation.CREATOR);
    }

    public static final Creator<LocationPositionResponse> CREATOR = new Creator<LocationPositionResponse>() {
        @Override
        public LocationPositionResponse createFromParcel(Parcel in) {
            return new LocationPositionResponse(in);
        }

        @Override
        public LocationPositionResponse[] newArray(int size) {
            return new LocationPositionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeString(counts);
        dest.writeTypedList(locationPosition);
    }
}
