/*
 * Carries one hotel's full detail: identity, type, location, description, option fields and their
 * Value counterparts, booking totals, a user's mobile, name and image, star count, rooms, rules,
 * images, prices, license and options. Gson fills fields from the JSON keys in the annotations,
 * and the Parcelable methods flatten the same 34 fields into a Parcel and rebuild them. The Parcel
 * format is purely positional: the constructor must read fields in exactly the sequence
 * writeToParcel writes them, or every later read shifts.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelDetail implements Parcelable {

    @SerializedName("hotelId")
    public long hotelId;

    @SerializedName("hotelType")
    public String hotelType;

    /**
     * The JSON key is hotelNameFa while the field is hotelName, so renaming the field does not
     * affect Gson but changing the annotation breaks parsing.
     */
    @SerializedName("hotelNameFa")
    public String hotelName;

    @SerializedName("hotelAddress")
    public String hotelAddress;

    /**
     * The coordinates are private doubles; Gson still sets them by reflection, and the Parcel
     * carries them as raw doubles right after the address.
     */
    @SerializedName("hotelLatitude")
    private double hotelLatitude;

    @SerializedName("hotelLongitude")
    private double hotelLongitude;

    @SerializedName("hotelDescription")
    public String hotelDescription;

    /*------------------OPTIONS--------------------*/
    @SerializedName("hotelRooms")
    private String hotelRooms;

    @SerializedName("hotelInFloorType")
    private String hotelInFloorType;

    @SerializedName("hotelCabinet")
    private String hotelCabinet;

    @SerializedName("hotelHeating")
    private String hotelHeating;

    @SerializedName("hotelCooling")
    private String hotelCooling;

    /**
     * Each option field above has a sibling with the Value suffix, and both are kept as plain
     * strings copied through unchanged.
     */
    @SerializedName("hotelTypeValue")
    public String hotelTypeValue;

    @SerializedName("hotelRoomsValue")
    private String hotelRoomsValue;

    @SerializedName("hotelInFloorTypeValue")
    private String hotelInFloorTypeValue;

    @SerializedName("hotelCabinetValue")
    private String hotelCabinetValue;

    @SerializedName("hotelHeatingValue")
    private String hotelHeatingValue;

    @SerializedName("hotelCoolingValue")
    private String hotelCoolingValue;

    @SerializedName("hotelPriceTotalForNights")
    private String hotelPriceTotalForNights;

    @SerializedName("userMobile")
    public String userMobile;

    @SerializedName("userNameFamily")
    public String userNameFamily;

    @SerializedName("hotelBedsValue")
    private String hotelBedsValue;

    @SerializedName("hotelExtraPersonsValue")
    public String hotelExtraPersonsValue;

    /**
     * numberOfNights and hotelStar are ints and go through writeInt and readInt; a missing JSON
     * key leaves them 0.
     */
    @SerializedName("numberOfNights")
    public int numberOfNights;

    @SerializedName("hotelPersonsValue")
    public String hotelPersonsValue;

    @SerializedName("userImageAbsolute")
    public String userImageAbsolute;

    @SerializedName("userImage")
    public String userImage;

    @SerializedName("hotelStar")
    public int hotelStar;


    @SerializedName("rooms")
    public ArrayList<RoomInfo> rooms;

    @SerializedName("hotelRules")
    public ArrayList<Rule> hotelRules;

    @SerializedName("images")
    public ArrayList<String> images;

    @SerializedName("prices")
    public PriceSummary prices;

    @SerializedName("hotelLicense")
    public String hotelLicense;

    @SerializedName("hotelOptions")
    public ArrayList<Option> hotelOptions;


    /**
     * Reading a string where writeLong put hotelId would misread the id and shift every later
     * field.
     */
    protected HotelDetail(Parcel in) {
        hotelId = in.readLong();
        hotelType = in.readString();
        hotelName = in.readString();
        hotelAddress = in.readString();
        hotelLatitude = in.readDouble();
        hotelLongitude = in.readDouble();
        hotelDescription = in.readString();
        hotelRooms = in.readString();
        hotelInFloorType = in.readString();
        hotelCabinet = in.readString();
        hotelHeating = in.readString();
        hotelCooling = in.readString();
        hotelTypeValue = in.readString();
        hotelRoomsValue = in.readString();
        hotelInFloorTypeValue = in.readString();
        hotelCabinetValue = in.readString();
        hotelHeatingValue = in.readString();
        hotelCoolingValue = in.readString();
        hotelPriceTotalForNights = in.readString();
        userMobile = in.readString();
        userNameFamily = in.readString();
        hotelBedsValue = in.readString();
        hotelExtraPersonsValue = in.readString();
        numberOfNights = in.readInt();
        hotelPersonsValue = in.readString();
        userImageAbsolute = in.readString();
        userImage = in.readString();
        hotelStar = in.readInt();
        // Typed lists are rebuilt with the element type's CREATOR; a list written as null comes
        // back null, while an empty list comes back empty, so rooms, hotelRules and hotelOptions
        // can still be null.
        rooms = in.createTypedArrayList(RoomInfo.CREATOR);
        hotelRules = in.createTypedArrayList(Rule.CREATOR);
        // images holds plain strings, so it uses the string-list pair instead of a typed list.
        images = in.createStringArrayList();
        // prices is written with its class name, so this class loader must be able to load
        // PriceSummary; null comes back as null.
        prices = in.readParcelable(PriceSummary.class.getClassLoader());
        hotelLicense = in.readString();
        hotelOptions = in.createTypedArrayList(Option.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 reports that no file descriptors are stored in the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes fields in the exact order the Parcel constructor reads them; when adding a field,
        // add it at the same position in both methods.
        dest.writeLong(hotelId);
        dest.writeString(hotelType);
        dest.writeString(hotelName);
        dest.writeString(hotelAddress);
        dest.writeDouble(hotelLatitude);
        dest.writeDouble(hotelLongitude);
        dest.writeString(hotelDescription);
        dest.writeString(hotelRooms);
        dest.writeString(hotelInFloorType);
        dest.writeString(hotelCabinet);
        dest.writeString(hotelHeating);
        dest.writeString(hotelCooling);
        dest.writeString(hotelTypeValue);
        dest.writeString(hotelRoomsValue);
        dest.writeString(hotelInFloorTypeValue);
        dest.writeString(hotelCabinetValue);
        dest.writeString(hotelHeatingValue);
        dest.writeString(hotelCoolingValue);
        dest.writeString(hotelPriceTotalForNights);
        dest.writeString(userMobile);
        dest.writeString(userNameFamily);
        dest.writeString(hotelBedsValue);
        dest.writeString(hotelExtraPersonsValue);
        dest.writeInt(numberOfNights);
        dest.writeString(hotelPersonsValue);
        dest.writeString(userImageAbsolute);
        dest.writeString(userImage);
        dest.writeInt(hotelStar);
        dest.writeTypedList(rooms);
        dest.writeTypedList(hotelRules);
        dest.writeStringList(images);
        dest.writeParcelable(prices, flags);
        dest.writeString(hotelLicense);
        dest.writeTypedList(hotelOptions);
    }

    /**
     * Android finds this static field by the name CREATOR to unparcel a HotelDetail, and newArray
     * lets it build arrays of a given size.
     */
    public static final Creator<HotelDetail> CREATOR = new Creator<HotelDetail>() {
        @Override
        public HotelDetail createFromParcel(Parcel in) {
            return new HotelDetail(in);
        }

        @Override
        public HotelDetail[] newArray(int size) {
            return new HotelDetail[size];
        }
    };
}
