/*
 * Wraps a single Limit object under the JSON key limit, so Gson can read a reply shaped as an
 * object that contains it. Its parcel form is just the nested Limit.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class LimitWrapper implements Parcelable {
    @SerializedName("limit")
    public Limit limit;

    protected LimitWrapper(Parcel in) {
        // Reads back null if null was written; otherwise Limit's CREATOR rebuilds the object.
        limit = in.readParcelable(Limit.class.getClassLoader());
    }

    public static final Creator<LimitWrapper> CREATOR = new Creator<LimitWrapper>() {
        @Override
        public LimitWrapper createFromParcel(Parcel in) {
            return new LimitWrapper(in);
        }

        @Override
        public LimitWrapper[] newArray(int size) {
            return new LimitWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(limit, flags);
    }
}
