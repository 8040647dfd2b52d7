/*
 * Holds the short form of a hotel from a listing response. It is filled by Gson or created empty
 * through the public no-argument constructor, and passed between Android components as a Parcel.
 * Coordinates, distance and distanceMeter are kept as strings, while the ids, star, class and
 * counts are ints. The Parcel constructor and writeToParcel both handle thirteen strings, then ten
 * ints, then distanceMeter as a final string, and must keep that exact sequence.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class HotelSummary implements Parcelable {

    public static final Creator<HotelSummary> CREATOR = new Creator() {
        public final HotelSummary createFromParcel(Parcel parcel) {
            return new HotelSummary(parcel);
        }

        public final HotelSummary[] newArray(int i) {
            return new HotelSummary[i];
        }
    };
    /**
     * The JSON key id fills summaryId, while a separate hotelId key fills hotelId, so the two can
     * hold different numbers.
     */
    @SerializedName("id")
    private int summaryId;
    @SerializedName("hotelType")
    private String hotelType;
    @SerializedName("hotelName")
    private String hotelName;
    @SerializedName("hotelNameFa")
    public String hotelNameFa;
    @SerializedName("hotelDescription")
    private String hotelDescription;
    @SerializedName("hotelAddress")
    public String hotelAddress;
    @SerializedName("hotelCategory")
    private String hotelCategory;
    @SerializedName("hotelLatitude")
    public String hotelLatitude;
    @SerializedName("hotelLongitude")
    public String hotelLongitude;
    @SerializedName("hotelImage")
    private String hotelImage;
    /**
     * Parsed separately from hotelImage and written to the Parcel directly after it.
     */
    @SerializedName("fileMasterImage")
    public String fileMasterImage;
    @SerializedName("hotelCityNameFa")
    private String hotelCityNameFa;
    @SerializedName("hotelCityName")
    public String hotelCityName;
    @SerializedName("distance")
    private String distance;
    @SerializedName("hotelId")
    public int hotelId;
    @SerializedName("regdate")
    private int regdate;
    @SerializedName("hotelStar")
    public int hotelStar;
    @SerializedName("hotelClass")
    private int hotelClass;
    @SerializedName("hotelRooms")
    private int hotelRooms;
    @SerializedName("onlineReservation")
    private int onlineReservation;
    @SerializedName("hotelOrder")
    private int hotelOrder;
    @SerializedName("hotelActive")
    private int hotelActive;
    /**
     * Gson compares keys by exact case, so the capital H must match the JSON.
     */
    @SerializedName("HotelApiType")
    public int hotelApiType;
    @SerializedName("distanceMeter")
    public String distanceMeter;

    /**
     * Gson uses a no-argument constructor when one exists. Instances made here start with null
     * strings and zero ints until fields are assigned.
     */
    public HotelSummary() {
    }

    /**
     * Reads all thirteen strings first, then the ints, then distanceMeter, mirroring writeToParcel
     * call for call.
     */
    protected HotelSummary(Parcel in) {
        this.hotelType = in.readString();
        this.hotelName = in.readString();
        this.hotelNameFa = in.readString();
        this.hotelDescription =in.readString();
        this.hotelAddress=in.readString();
        this.hotelCategory=in.readString();
        this.hotelLatitude =in.readString();
        this.hotelLongitude=in.readString();
        this.hotelImage=in.readString();
        this.fileMasterImage=in.readString();
        this.hotelCityNameFa=in.readString();
        this.hotelCityName=in.readString();
        this.distance=in.readString();
        // summaryId comes before hotelId among the ints. Swapping them on only one side would
        // silently exchange the two values, since both are plain ints.
        this.summaryId=in.readInt();
        this.hotelId=in.readInt();
        this.regdate=in.readInt();
        this.hotelStar=in.readInt();
        this.hotelClass=in.readInt();
        this.hotelRooms=in.readInt();
        this.onlineReservation=in.readInt();
        this.hotelOrder=in.readInt();
        this.hotelActive=in.readInt();
        this.hotelApiType=in.readInt();
        // distanceMeter is the only string after the ints, matching its last place in
        // writeToParcel.
        this.distanceMeter=in.readString();
    }

    public final int describeContents() {
        return 0;
    }

    /**
     * The flags argument is unused because every member is a string or an int.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.hotelType);
        parcel.writeString(this.hotelName);
        parcel.writeString(this.hotelNameFa);
        parcel.writeString(this.hotelDescription);
        parcel.writeString(this.hotelAddress);
        parcel.writeString(this.hotelCategory);
        parcel.writeString(this.hotelLatitude);
        parcel.writeString(this.hotelLongitude);
        parcel.writeString(this.hotelImage);
        parcel.writeString(this.fileMasterImage);
        parcel.writeString(this.hotelCityNameFa);
        parcel.writeString(this.hotelCityName);
        parcel.writeString(this.distance);
        parcel.writeInt(this.summaryId);
        parcel.writeInt(this.hotelId);
        parcel.writeInt(this.regdate);
        parcel.writeInt(this.hotelStar);
        parcel.writeInt(this.hotelClass);
        parcel.writeInt(this.hotelRooms);
        parcel.writeInt(this.onlineReservation);
        parcel.writeInt(this.hotelOrder);
        parcel.writeInt(this.hotelActive);
        parcel.writeInt(this.hotelApiType);
        parcel.writeString(this.distanceMeter);


    }


}
