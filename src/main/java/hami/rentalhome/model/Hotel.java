/*
 * Holds one listing record that Gson fills from JSON using the @SerializedName keys, and that
 * Android can flatten into a Parcel to pass between components. The protected constructor rebuilds
 * an instance by reading the Parcel, and writeToParcel writes one. Both must walk the fields in
 * exactly the same order and with the same primitive types, because a Parcel carries no field
 * names. CREATOR is how Android reaches that constructor and makes typed arrays, and the nested
 * option entries travel as a typed list through ExtraOptionMain's CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class Hotel implements Parcelable {

    /**
     * Android looks this static field up by name when unmarshalling. createFromParcel hands the
     * parcel to the protected constructor, and newArray only allocates an array of the requested
     * length filled with nulls.
     */
    public static final Creator<Hotel> CREATOR = new Creator() {
        public final Hotel createFromParcel(Parcel parcel) {
            return new Hotel(parcel);
        }

        public final Hotel[] newArray(int i) {
            return new Hotel[i];
        }
    };
    /**
     * Gson matches JSON keys against these annotation strings, not the Java field names. A field
     * can be renamed freely, but changing a key string breaks parsing of that value.
     */
    @SerializedName("hotelId")
    public long hotelId;
    @SerializedName("hotelType")
    public int hotelType;
    @SerializedName("hotelNameFa")
    public String hotelNameFa;
    @SerializedName("hotelAddress")
    public String hotelAddress;
    @SerializedName("hotelLongitude")
    public double hotelLongitude;
    @SerializedName("hotelCityName")
    public String hotelCityName;
    /**
     * This key starts with a capital H, unlike its neighbours, and Gson compares keys by exact
     * case.
     */
    @SerializedName("HotelApiType")
    public int hotelApiType;
    @SerializedName("distanceMeter")
    public int distanceMeter;
    @SerializedName("hotelImageAbsolute")
    public String hotelImageAbsolute;
    @SerializedName("hotelRoomsValue")
    public String hotelRoomsValue;
    @SerializedName("hotelMetersValue")
    public String hotelMetersValue;
    @SerializedName("hotelInFloorValue")
    public String hotelInFloorValue;
    @SerializedName("hotelBeds")
    public int hotelBeds;
    @SerializedName("hotelPersonsValue")
    public String hotelPersonsValue;
    @SerializedName("hotelBedsValue")
    public String hotelBedsValue;
    @SerializedName("pricePriceTotal")
    public String pricePriceTotal;
    /**
     * Parsed from a JSON array. In the Parcel it is written last, as a typed list.
     */
    @SerializedName("hotelOptionsMain")
    public ArrayList< ExtraOptionMain > hotelOptionsMain;
    @SerializedName("hotelImage")
    private String hotelImage;
    @SerializedName("hotelCategory")
    private String hotelCategory;
    @SerializedName("hotelStar")
    private int hotelStar;
    @SerializedName("distance")
    private double distance;
    @SerializedName("hotelPriceTotalForNights")
    private String hotelPriceTotalForNights;
    @SerializedName("hotelTypeValue")
    private String hotelTypeValue;
    @SerializedName("hotelCabinetValue")
    private String hotelCabinetValue;
    @SerializedName("hotelHeatingValue")
    private String hotelHeatingValue;
    @SerializedName("hotelCoolingValue")
    private String hotelCoolingValue;
    @SerializedName("mapIcon")
    private String mapIcon;
    @SerializedName("hotelUserId")
    private long hotelUserId;
    @SerializedName("hotelLatitude")
    public double hotelLatitude;
    /**
     * The JSON key ends in an extra c that the field name drops; only the key string affects
     * parsing.
     */
    @SerializedName("hotelActiveAdminc")
    private int hotelActiveAdmin;
    @SerializedName("hotelPersons")
    private int hotelPersons;
    @SerializedName("hotelParking")
    public int hotelParking;
    @SerializedName("hotelAsansor")
    public int hotelAsansor;

    /**
     * Reads fields in the order writeToParcel wrote them, not in declaration order. For example,
     * hotelUserId is third on the wire although it is declared near the end. A new field needs a
     * read here and a write there at the same position, or every later value shifts.
     */
    protected Hotel(Parcel in) {
        this.hotelId = in.readLong();
        this.hotelType = in.readInt();
        this.hotelUserId = in.readLong();

        this.hotelNameFa = in.readString();
        this.hotelAddress = in.readString();
        // Latitude is read before longitude, matching the two writeDouble calls in writeToParcel.
        this.hotelLatitude = in.readDouble();
        this.hotelLongitude = in.readDouble();
        this.hotelImage = in.readString();
        this.hotelCityName = in.readString();
        this.hotelApiType = in.readInt();
        this.hotelActiveAdmin = in.readInt();
        this.hotelCategory = in.readString();
        this.hotelStar = in.readInt();
        this.hotelParking = in.readInt();
        this.hotelAsansor = in.readInt();
        // Reads the double distance and then the int distanceMeter; a type mismatch here would
        // misalign every later read.
        this.distance = in.readDouble();
        this.distanceMeter = in.readInt();
        this.hotelPriceTotalForNights = in.readString();
        this.hotelImageAbsolute = in.readString();
        this.hotelTypeValue = in.readString();
        this.hotelRoomsValue = in.readString();
        this.hotelMetersValue = in.readString();
        this.hotelInFloorValue = in.readString();
        this.hotelCabinetValue = in.readString();
        this.hotelHeatingValue = in.readString();
        this.hotelCoolingValue = in.readString();
        this.hotelBeds = in.readInt();
        this.hotelPersons = in.readInt();
        this.mapIcon = in.readString();
        this.hotelPersonsValue = in.readString();
        this.hotelBedsValue = in.readString();
        this.pricePriceTotal = in.readString();
        // createTypedArrayList returns null when a null list was written, so hotelOptionsMain can
        // come back null; an empty list comes back empty.
        this.hotelOptionsMain = in.createTypedArrayList(ExtraOptionMain.CREATOR);
    }

    /**
     * Zero declares that the flattened form holds no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not passed on: writeTypedList writes the options with default flags.
     */
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(this.hotelId);
        parcel.writeInt(this.hotelType);
        parcel.writeLong(this.hotelUserId);
        parcel.writeString(this.hotelNameFa);
        parcel.writeString(this.hotelAddress);
        parcel.writeDouble(this.hotelLatitude);
        parcel.writeDouble(this.hotelLongitude);
        parcel.writeString(this.hotelImage);
        parcel.writeString(this.hotelCityName);
        parcel.writeInt(this.hotelApiType);
        parcel.writeInt(this.hotelActiveAdmin);
        parcel.writeString(this.hotelCategory);
        parcel.writeInt(this.hotelStar);
        parcel.writeInt(this.hotelParking);
        parcel.writeInt(this.hotelAsansor);
        parcel.writeDouble(this.distance);
        parcel.writeInt(this.distanceMeter);
        parcel.writeString(this.hotelPriceTotalForNights);
        parcel.writeString(this.hotelImageAbsolute);
        parcel.writeString(this.hotelTypeValue);
        parcel.writeString(this.hotelRoomsValue);
        parcel.writeString(this.hotelMetersValue);
        parcel.writeString(this.hotelInFloorValue);
        parcel.writeString(this.hotelCabinetValue);
        parcel.writeString(this.hotelHeatingValue);
        parcel.writeString(this.hotelCoolingValue);
        parcel.writeInt(this.hotelBeds);
        parcel.writeInt(this.hotelPersons);
        parcel.writeString(this.mapIcon);
        parcel.writeString(this.hotelPersonsValue);
        parcel.writeString(this.hotelBedsValue);
        parcel.writeString(this.pricePriceTotal);
        parcel.writeTypedList(this.hotelOptionsMain);

    }

}
