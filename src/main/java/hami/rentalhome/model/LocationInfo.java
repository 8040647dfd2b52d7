/*
 * Wraps a list of Position entries under the JSON key locationPosition, on top of whatever
 * BaseResponse holds, and passes that list through a Parcel as a typed list.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LocationInfo extends BaseResponse implements Parcelable {

    @SerializedName("locationPosition")
    public ArrayList<Position> locationPosition;

    /**
     * Nothing from BaseResponse is read or written here; only the position list crosses the
     * Parcel. A null list comes back as null.
     */
    protected LocationInfo(Parcel in) {
        this.locationPosition = in.createTypedArrayList(Position.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.locationPosition);
    }

    public static final Creator<LocationInfo> CREATOR = new Creator() {
        public final LocationInfo createFromParcel(Parcel parcel) {
            return new LocationInfo(parcel);
        }

        public final LocationInfo[] newArray(int i) {
            return new LocationInfo[i];
        }
    };
}
