package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Summary of a hotel search (the "searchInfo" object of the result). nightCount is the number of
 * nights searched.
 */
public class PriceInfo implements Parcelable {

    @SerializedName("numberOfNights")
    public int nightCount;

    protected PriceInfo(Parcel in) {
        nightCount = in.readInt();
    }

    public static final Creator<PriceInfo> CREATOR = new Creator<PriceInfo>() {
        @Override
        public PriceInfo createFromParcel(Parcel in) {
            return new PriceInfo(in);
        }

        @Override
        public PriceInfo[] newArray(int size) {
            return new PriceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nightCount);
    }
}
