/*
 * Makes an object with no fields passable through an Android Parcel: nothing is written and
 * nothing is read, so a round trip gives a fresh empty instance.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Extra information of a hotel search detail. No field of it is read.
 */
public class DetailInfo implements Parcelable {

    /**
     * Reads nothing, matching the empty writeToParcel; a read added here alone would consume bytes
     * that belong to later values.
     */
    protected DetailInfo(Parcel in) {
    }

    public static final Creator<DetailInfo> CREATOR = new Creator<DetailInfo>() {
        @Override
        public DetailInfo createFromParcel(Parcel in) {
            return new DetailInfo(in);
        }

        @Override
        public DetailInfo[] newArray(int size) {
            return new DetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
