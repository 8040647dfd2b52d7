/*
 * Holds a detail response parsed by Gson from the JSON keys detail, detailInfo and searchId, on
 * top of what BaseResponse supplies, and moves it between Android components as a Parcelable. The
 * parcel constructor and writeToParcel must agree on the order detail, detailInfo, searchId, or
 * every later value lands in the wrong field.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DetailResult extends BaseResponse implements Parcelable {

    public static final Creator<DetailResult> CREATOR = new Creator<DetailResult>() {
        @Override
        public DetailResult createFromParcel(Parcel in) {
            return new DetailResult(in);
        }

        @Override
        public DetailResult[] newArray(int size) {
            return new DetailResult[size];
        }
    };

    /**
     * نام پارامتر: {@code detail}
     */
    @SerializedName("detail")
    public HotelDetail detail;

    /**
     * نام پارامتر: {@code detailInfo}
     */
    @SerializedName("detailInfo")
    private DetailInfo detailInfo;

    /**
     * نام پارامتر: {@code searchId}
     */
    @SerializedName("searchId")
    public long searchId;

    /**
     * Restores the three fields in write order; a nested object written as null comes back as
     * null.
     */
    protected DetailResult(Parcel in) {
        detail = in.readParcelable(HotelDetail.class.getClassLoader());
        detailInfo = in.readParcelable(DetailInfo.class.getClassLoader());
        searchId = in.readLong();
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(detail, flags);
        dest.writeParcelable(detailInfo, flags);
        dest.writeLong(searchId);
    }
}
