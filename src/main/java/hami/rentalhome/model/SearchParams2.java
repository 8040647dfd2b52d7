package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The search criteria that screens hand to each other as an Intent extra keyed by this class's
 * name. Each date is kept once per calendar: dateStart/dateEnd are Gregorian "yyyy/MM/dd" (the
 * input of DateDiffUtil), dateStartShamsi/dateEndShamsi are the Jalali "yyyy/MM/dd" the user
 * picked.
 */
public final class SearchParams2 implements Parcelable {

    @SerializedName("cityName")
    public String cityName;
    @SerializedName("hotelId")
    public long hotelId;
    @SerializedName("HotelApiType")
    public int hotelApiType;
    @SerializedName("latitudeUser")
    public double latitude;
    @SerializedName("longitudeUser")
    public double longitude;
    /**
     * The search radius in metres, as text.
     */
    @SerializedName("radius")
    public String radius;
    /**
     * The filter as a JSON text, for example "{}".
     */
    @SerializedName("filter")
    public String filter;
    @SerializedName("dateStart")
    public String dateStart;
    @SerializedName("dateEnd")
    public String dateEnd;
    @SerializedName("dateStartShamsi")
    public String dateStartShamsi;
    @SerializedName("dateEndShamsi")
    public String dateEndShamsi;

    public SearchParams2() {
    }

    /**
     * Reads the fields in the order writeToParcel uses.
     */
    protected SearchParams2(Parcel in) {
        cityName = in.readString();
        hotelId = in.readLong();
        hotelApiType = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readString();
        filter = in.readString();
        dateStart = in.readString();
        dateEnd = in.readString();
        dateStartShamsi = in.readString();
        dateEndShamsi = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cityName);
        parcel.writeLong(hotelId);
        parcel.writeInt(hotelApiType);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(radius);
        parcel.writeString(filter);
        parcel.writeString(dateStart);
        parcel.writeString(dateEnd);
        parcel.writeString(dateStartShamsi);
        parcel.writeString(dateEndShamsi);
    }

    public static final Creator<SearchParams2> CREATOR = new Creator<SearchParams2>() {
        @Override
        public SearchParams2 createFromParcel(Parcel in) {
            return new SearchParams2(in);
        }

        @Override
        public SearchParams2[] newArray(int size) {
            return new SearchParams2[size];
        }
    };
}
