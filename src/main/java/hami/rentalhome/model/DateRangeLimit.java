/*
 * Carries one integer limit that Gson reads from the maxDateRange key, and copies it through a
 * Parcel as a single int.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The only declared constructor takes a Parcel, so outside a parcel round trip instances come from
 * Gson.
 */
public class DateRangeLimit implements Parcelable {

    @SerializedName("maxDateRange")
    public int maxDateRange;

    protected DateRangeLimit(Parcel in) {
        maxDateRange = in.readInt();
    }

    public static final Creator<DateRangeLimit> CREATOR = new Creator<DateRangeLimit>() {
        @Override
        public DateRangeLimit createFromParcel(Parcel in) {
            return new DateRangeLimit(in);
        }

        @Override
        public DateRangeLimit[] newArray(int size) {
            return new DateRangeLimit[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(maxDateRange);
    }
}
