/*
 * Holds the parameters of a search request: city names, a date range in several string forms, a
 * night count, paging, a radius around the user's coordinates and a filter string. Gson maps the
 * annotated fields by their given keys, and the object moves between components as a Parcelable
 * whose read and write sides list the fields in one shared order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SearchParams implements Parcelable {

    @SerializedName("cityName")
    public String cityName;
    @SerializedName("cityNameFa")
    private String cityNameFa;
    /**
     * The JSON keys "FromDate" and "ToDate" start with capitals, unlike the field names, so only
     * these annotations tie the fields to the data.
     */
    @SerializedName("FromDate")
    private String fromDate;
    @SerializedName("ToDate")
    private String toDate;
    @SerializedName("fromDateFa")
    private String fromDateFa;
    @SerializedName("toDateFa")
    private String toDateFa;
    @SerializedName("numberOfNights")
    private String numberOfNights;
    @SerializedName("dateStartMiladi")
    private String dateStartMiladi;
    @SerializedName("dateEndMiladi")
    private String dateEndMiladi;

    @SerializedName("dateStartShamsi")
    public String dateStartShamsi;
    @SerializedName("dateEndShamsi")
    public String dateEndShamsi;
    @SerializedName("provinceCity")
    private String provinceCity;
    @SerializedName("page")
    public String page;
    @SerializedName("limit")
    private String limit;
    @SerializedName("radius")
    public String radius;
    @SerializedName("latitudeUser")
    public double latitudeUser;
    @SerializedName("longitudeUser")
    public double longitudeUser;
    @SerializedName("filter")
    public String filter;

    /**
     * These two ints carry no annotation, so Gson uses the field names as keys; they sit beside
     * the string fields page and limit, and both pairs travel through the parcel separately.
     */
    public int pageIndex;
    public int pageSize;


    /**
     * Leaves every string null, both coordinates at 0.0 and both ints at 0 until the caller sets
     * them.
     */
    public SearchParams() {

    }


    protected SearchParams(Parcel in) {
        cityName = in.readString();
        cityNameFa = in.readString();
        fromDate = in.readString();
        toDate = in.readString();
        fromDateFa = in.readString();
        toDateFa = in.readString();
        numberOfNights = in.readString();
        dateStartMiladi = in.readString();
        dateEndMiladi = in.readString();
        dateStartShamsi = in.readString();
        dateEndShamsi = in.readString();
        provinceCity = in.readString();
        page = in.readString();
        limit = in.readString();
        radius = in.readString();
        // The coordinates are read as doubles between radius and filter; reading them with another
        // call or at another position would misalign everything after them.
        latitudeUser = in.readDouble();
        longitudeUser = in.readDouble();
        filter = in.readString();
        pageIndex = in.readInt();
        pageSize = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 15 strings, the two doubles, filter, then the two ints, matching the parcel
     * constructor step for step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cityName);
        dest.writeString(cityNameFa);
        dest.writeString(fromDate);
        dest.writeString(toDate);
        dest.writeString(fromDateFa);
        dest.writeString(toDateFa);
        dest.writeString(numberOfNights);
        dest.writeString(dateStartMiladi);
        dest.writeString(dateEndMiladi);
        dest.writeString(dateStartShamsi);
        dest.writeString(dateEndShamsi);
        dest.writeString(provinceCity);
        dest.writeString(page);
        dest.writeString(limit);
        dest.writeString(radius);
        dest.writeDouble(latitudeUser);
        dest.writeDouble(longitudeUser);
        dest.writeString(filter);
        dest.writeInt(pageIndex);
        dest.writeInt(pageSize);
    }

    public static final Creator<SearchParams> CREATOR = new Creator<SearchParams>() {
        @Override
        public SearchParams createFromParcel(Parcel in) {
            return new SearchParams(in);
        }

        @Override
        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };
}
