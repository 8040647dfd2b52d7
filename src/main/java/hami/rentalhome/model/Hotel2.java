/*
 * Holds one rental listing as decoded by Gson from JSON, with each field bound to the JSON key
 * named in its SerializedName annotation, and lets Android pass the same object between components
 * inside a Parcel. Data comes in either through Gson or through the Parcel-reading constructor,
 * and goes out through writeToParcel; the static CREATOR is how the platform reaches that
 * constructor. A Parcel carries no field names or tags, so the constructor must read values in
 * exactly the order, and with exactly the types, that writeToParcel writes them. The two nested
 * lists are carried as typed lists of Option and HotelFile, which must themselves be Parcelable.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Hotel2 implements Parcelable {
    /**
     * Gson matches these keys against the JSON exactly, so the annotation value, not the Java
     * field name, decides which JSON property fills each field.
     */
    @SerializedName("hotelId")
    public long hotelId;
    @SerializedName("hotelType")
    private int hotelType;
    @SerializedName("hotelUserId")
    private long hotelUserId;
    @SerializedName("hotelNameFa")
    public String hotelNameFa;
    @SerializedName("hotelRegisterDate")
    private String hotelRegisterDate;
    @SerializedName("hotelUserName")
    private String hotelUserName;
    @SerializedName("hotelDescription")
    public String hotelDescription;
    @SerializedName("hotelAddress")
    private String hotelAddress;
    @SerializedName("hotelLatitude")
    private String hotelLatitude;
    @SerializedName("hotelLongitude")
    private String hotelLongitude;
    @SerializedName("hotelImage")
    private String hotelImage;
    @SerializedName("hotelCityId")
    private long hotelCityId;
    @SerializedName("hotelCityName")
    private String hotelCityName;
    @SerializedName("hotelDiscount")
    private int hotelDiscount;
    @SerializedName("hotelRules")
    private String hotelRules;
    @SerializedName("hotelOrder")
    private String hotelOrder;
    @SerializedName("hotelActive")
    public int hotelActive;
    /**
     * This key starts with a capital H, unlike every other key here, and Gson matches keys
     * case-sensitively, so the JSON property must use that exact spelling to fill this field.
     */
    @SerializedName("HotelApiType")
    private int hotelApiType;
    @SerializedName("hotelActiveAdmin")
    public int hotelActiveAdmin;
    @SerializedName("hotelFloor")
    private int hotelFloor;
    @SerializedName("hotelAsansor")
    public int hotelAsansor;
    @SerializedName("hotelParking")
    public int hotelParking;
    @SerializedName("hotelMeters")
    private int hotelMeters;
    @SerializedName("hotelInFloor")
    private int hotelInFloor;
    @SerializedName("hotelInFloorType")
    private int hotelInFloorType;
    @SerializedName("hotelRooms")
    private int hotelRooms;
    @SerializedName("hotelCabinet")
    private int hotelCabinet;
    @SerializedName("hotelHeating")
    private int hotelHeating;
    @SerializedName("hotelCooling")
    private int hotelCooling;
    @SerializedName("hotelCategory")
    private String hotelCategory;
    @SerializedName("hotelRate")
    private int hotelRate;
    @SerializedName("hotelRegisterDateShamsi")
    public String hotelRegisterDateShamsi;
    @SerializedName("hotelImageAbsolute")
    public String hotelImageAbsolute;
    @SerializedName("hotelRoomsValue")
    public String hotelRoomsValue;
    @SerializedName("hotelInFloorTypeValue")
    private String hotelInFloorTypeValue;
    @SerializedName("hotelCabinetValue")
    private String hotelCabinetValue;
    @SerializedName("hotelHeatingValue")
    private String hotelHeatingValue;
    @SerializedName("hotelCoolingValue")
    private String hotelCoolingValue;
    @SerializedName("hotelPersons")
    public String hotelPersons;
    @SerializedName("hotelMetersValue")
    public String hotelMetersValue;
    @SerializedName("hotelInFloorValue")
    public String hotelInFloorValue;
    @SerializedName("hotelBedsValue")
    public String hotelBedsValue;
    @SerializedName("hotelLastPriceDateShamsi")
    public String hotelLastPriceDateShamsi;
    @SerializedName("hotelFirstPriceDateShamsi")
    public String hotelFirstPriceDateShamsi;
    /**
     * Both lists travel through the Parcel as typed lists, so Option and HotelFile each need a
     * static CREATOR, which the constructor uses to rebuild their elements.
     */
    @SerializedName("hotelOptions")
    public ArrayList<Option> hotelOptions;
    @SerializedName("images")
    public ArrayList<HotelFile> images;

    /**
     * Reads fields by position: a long, an int, a long, then a run of strings, and so on,
     * mirroring writeToParcel one line at a time. Moving, adding or retyping a field on one side
     * but not the other shifts every later read, so each following field is taken from the wrong
     * position.
     */
    protected Hotel2(Parcel in) {
        hotelId = in.readLong();
        hotelType = in.readInt();
        hotelUserId = in.readLong();
        hotelNameFa = in.readString();
        hotelRegisterDate = in.readString();
        hotelUserName = in.readString();
        hotelDescription = in.readString();
        hotelAddress = in.readString();
        hotelLatitude = in.readString();
        hotelLongitude = in.readString();
        hotelImage = in.readString();
        hotelCityId = in.readLong();
        hotelCityName = in.readString();
        hotelDiscount = in.readInt();
        hotelRules = in.readString();
        hotelOrder = in.readString();
        hotelActive = in.readInt();
        hotelApiType = in.readInt();
        hotelActiveAdmin = in.readInt();
        hotelFloor = in.readInt();
        hotelAsansor = in.readInt();
        hotelParking = in.readInt();
        hotelMeters = in.readInt();
        hotelInFloor = in.readInt();
        hotelInFloorType = in.readInt();
        hotelRooms = in.readInt();
        hotelCabinet = in.readInt();
        hotelHeating = in.readInt();
        hotelCooling = in.readInt();
        hotelCategory = in.readString();
        hotelRate = in.readInt();
        hotelRegisterDateShamsi = in.readString();
        hotelImageAbsolute = in.readString();
        hotelRoomsValue = in.readString();
        hotelInFloorTypeValue = in.readString();
        hotelCabinetValue = in.readString();
        hotelHeatingValue = in.readString();
        hotelCoolingValue = in.readString();
        hotelPersons = in.readString();
        hotelMetersValue = in.readString();
        hotelInFloorValue = in.readString();
        hotelBedsValue = in.readString();
        hotelLastPriceDateShamsi = in.readString();
        hotelFirstPriceDateShamsi = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so an
        // options or images list that was null before parceling stays null afterwards rather than
        // becoming empty.
        hotelOptions = in.createTypedArrayList(Option.CREATOR);

        images = in.createTypedArrayList(HotelFile.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild Hotel2 objects; createFromParcel hands
     * the Parcel straight to the positional constructor, and newArray only allocates an array of
     * the requested size for the platform to fill.
     */
    public static final Creator<Hotel2> CREATOR = new Creator<Hotel2>() {
        @Override
        public Hotel2 createFromParcel(Parcel in) {
            return new Hotel2(in);
        }

        @Override
        public Hotel2[] newArray(int size) {
            return new Hotel2[size];
        }
    };

    /**
     * Zero signals that the parcelled form carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor reads them back; flags is not
     * consulted. String fields may be null, because writeString and readString carry null through
     * unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(hotelId);
        dest.writeInt(hotelType);
        dest.writeLong(hotelUserId);
        dest.writeString(hotelNameFa);
        dest.writeString(hotelRegisterDate);
        dest.writeString(hotelUserName);
        dest.writeString(hotelDescription);
        dest.writeString(hotelAddress);
        dest.writeString(hotelLatitude);
        dest.writeString(hotelLongitude);
        dest.writeString(hotelImage);
        dest.writeLong(hotelCityId);
        dest.writeString(hotelCityName);
        dest.writeInt(hotelDiscount);
        dest.writeString(hotelRules);
        dest.writeString(hotelOrder);
        dest.writeInt(hotelActive);
        dest.writeInt(hotelApiType);
        dest.writeInt(hotelActiveAdmin);
        dest.writeInt(hotelFloor);
        dest.writeInt(hotelAsansor);
        dest.writeInt(hotelParking);
        dest.writeInt(hotelMeters);
        dest.writeInt(hotelInFloor);
        dest.writeInt(hotelInFloorType);
        dest.writeInt(hotelRooms);
        dest.writeInt(hotelCabinet);
        dest.writeInt(hotelHeating);
        dest.writeInt(hotelCooling);
        dest.writeString(hotelCategory);
        dest.writeInt(hotelRate);
        dest.writeString(hotelRegisterDateShamsi);
        dest.writeString(hotelImageAbsolute);
        dest.writeString(hotelRoomsValue);
        dest.writeString(hotelInFloorTypeValue);
        dest.writeString(hotelCabinetValue);
        dest.writeString(hotelHeatingValue);
        dest.writeString(hotelCoolingValue);
        dest.writeString(hotelPersons);
        dest.writeString(hotelMetersValue);
        dest.writeString(hotelInFloorValue);
        dest.writeString(hotelBedsValue);
        dest.writeString(hotelLastPriceDateShamsi);
        dest.writeString(hotelFirstPriceDateShamsi);
        // writeTypedList writes the list size, or -1 for a null list, then each element through
        // its own writeToParcel; the constructor reverses this with the matching CREATOR, so the
        // two lists must stay last and in this order on both sides.
        dest.writeTypedList(hotelOptions);
        dest.writeTypedList(images);
    }


}
