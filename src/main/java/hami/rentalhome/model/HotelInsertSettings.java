/*
 * Lets an object without fields cross Android components in a Parcel; writing stores no bytes and
 * reading consumes none.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Settings of the hotel insert form. No field of it is read.
 */
public class HotelInsertSettings implements Parcelable {

    /**
     * Mirrors the empty writeToParcel; any field added later needs a read here and a write there,
     * in the same order.
     */
    protected HotelInsertSettings(Parcel in) {
    }

    public static final Creator<HotelInsertSettings> CREATOR = new Creator<HotelInsertSettings>() {
        @Override
        public HotelInsertSettings createFromParcel(Parcel in) {
            return new HotelInsertSettings(in);
        }

        @Override
        public HotelInsertSettings[] newArray(int size) {
            return new HotelInsertSettings[size];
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
