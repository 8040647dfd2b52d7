/*
 * Wraps one InsertResult read from the JSON key limit, and parcels it as a nested Parcelable.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LimitHolder implements Parcelable {

    @SerializedName("limit")
    public InsertResult limit;

    protected LimitHolder(Parcel in) {
        // InsertResult's class loader is used so its CREATOR can be found; a null limit written
        // below reads back as null.
        limit = in.readParcelable(InsertResult.class.getClassLoader());
    }

    public static final Creator<LimitHolder> CREATOR = new Creator<LimitHolder>() {
        @Override
        public LimitHolder createFromParcel(Parcel in) {
            return new LimitHolder(in);
        }

        @Override
        public LimitHolder[] newArray(int size) {
            return new LimitHolder[size];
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
