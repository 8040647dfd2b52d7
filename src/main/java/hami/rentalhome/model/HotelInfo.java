/*
 * Models one hotel or rental listing as the server sends it. Gson fills almost every scalar as a
 * String, even coordinates, counts, prices and dates, plus three nested lists of RoomPrice,
 * ExtraOptionMain and HotelFile. The whole object, lists included, can be flattened into a Parcel
 * and rebuilt through CREATOR. Reading and writing follow one fixed sequence of forty-eight
 * strings and three typed lists, so the constructor and writeToParcel must be edited together.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelInfo implements Parcelable{
    @SerializedName("hotelId")
    public String id;
    @SerializedName("hotelType")
    public String type;
    @SerializedName("hotelUserId")
    private String userId;
    @SerializedName("hotelUserName")
    private String userName;
    @SerializedName("hotelRegisterDate")
    private String registerDate;
    @SerializedName("hotelNameFa")
    public String nameFa;
    @SerializedName("hotelDescription")
    public String description;
    @SerializedName("hotelAddress")
    public String address;
    /**
     * Coordinates arrive as text, so any caller doing map math has to parse them first, and that
     * parse fails on a null or non-numeric value.
     */
    @SerializedName("hotelLatitude")
    public String latitude;
    @SerializedName("hotelLongitude")
    public String longitude;
    @SerializedName("hotelImage")
    private String image;
    @SerializedName("hotelCityId")
    public String cityId;
    @SerializedName("hotelProvinceId")
    public String provinceId;
    @SerializedName("hotelCityName")
    private String cityName;
    @SerializedName("hotelDiscount")
    private String discount;
    @SerializedName("hotelOptions")
    private String options;
    @SerializedName("hotelRules")
    private String rules;
    @SerializedName("hotelOrder")
    private String order;
    @SerializedName("hotelActive")
    private String active;
    /**
     * This JSON name begins with an upper-case H while the others use lower-case "hotel". Gson
     * matches names case-sensitively, so changing the case here stops the field from being filled.
     */
    @SerializedName("HotelApiType")
    private String apiType;
    @SerializedName("hotelActiveAdmin")
    private String activeAdmin;
    @SerializedName("hotelFloor")
    private String floor;
    @SerializedName("hotelParking")
    public String parking;
    @SerializedName("hotelAsansor")
    public String elevator;
    @SerializedName("hotelMeters")
    public String meters;
    @SerializedName("hotelInFloor")
    public String inFloor;
    @SerializedName("hotelInFloorType")
    private String inFloorType;
    @SerializedName("hotelRooms")
    public String rooms;
    @SerializedName("hotelCabinet")
    private String cabinet;
    @SerializedName("hotelHeating")
    private String heating;
    @SerializedName("hotelCooling")
    private String cooling;
    @SerializedName("hotelCategory")
    private String category;
    @SerializedName("hotelDeviceId")
    private String deviceId;
    @SerializedName("hotelCiSession")
    private String ciSession;
    @SerializedName("hotelCiSessionData")
    private String ciSessionData;
    @SerializedName("hotelPriceTotalForNights")
    private String priceTotalForNights;
    @SerializedName("hotelCountLike")
    private String countLike;
    @SerializedName("hotelCountComment")
    private String countComment;
    @SerializedName("hotelOptionsWithComma")
    public String optionsWithComma;
    /**
     * The JSON name here starts with "price" rather than "hotel"; Gson fills the field only under
     * exactly this key.
     */
    @SerializedName("priceExtraPersonPrice")
    public String extraPersonPrice;
    @SerializedName("hotelPersons")
    public String persons;
    @SerializedName("hotelBeds")
    public String beds;
    /**
     * These two keys use a lower-case "date" after "hotel"; the same exact-match rule applies.
     */
    @SerializedName("hoteldateStartShamsi")
    public String dateStartShamsi;
    @SerializedName("hoteldateEndShamsi")
    public String dateEndShamsi;
    @SerializedName("hotelExtraPersons")
    public String extraPersons;
    /**
     * Gson builds this list from a JSON array under "hotelPrice". When the key is absent the field
     * stays null, and a Parcel round trip keeps it null rather than making it empty.
     */
    @SerializedName("hotelPrice")
    public ArrayList<RoomPrice> prices;
    @SerializedName("hotelLastPriceDateShamsi")
    public String lastPriceDateShamsi;
    @SerializedName("hotelFirstPriceDateShamsi")
    public String firstPriceDateShamsi;
    @SerializedName("hotelLicenseImageAbsolute")
    public String licenseImage;
    @SerializedName("hotelOptionsMain")
    public ArrayList<ExtraOptionMain> optionsMain;
    /**
     * Unlike the other keys this one has no "hotel" prefix. Each element is a HotelFile, rebuilt
     * here through HotelFile.CREATOR.
     */
    @SerializedName("images")
    public ArrayList<HotelFile> images;

    /**
     * Reads in exactly the order of writeToParcel. Each typed list is rebuilt with its element
     * type's CREATOR at the same position it was written: prices after extraPersons, optionsMain
     * and images last. createTypedArrayList returns null for a list written as null, so callers
     * still need a null check.
     */
    protected HotelInfo(Parcel in) {
        id = in.readString();
        type = in.readString();
        userId = in.readString();
        userName = in.readString();
        registerDate = in.readString();
        nameFa = in.readString();
        description = in.readString();
        address = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        image = in.readString();
        cityId = in.readString();
        provinceId = in.readString();
        cityName = in.readString();
        discount = in.readString();
        options = in.readString();
        rules = in.readString();
        order = in.readString();
        active = in.readString();
        apiType = in.readString();
        activeAdmin = in.readString();
        floor = in.readString();
        parking = in.readString();
        elevator = in.readString();
        meters = in.readString();
        inFloor = in.readString();
        inFloorType = in.readString();
        rooms = in.readString();
        cabinet = in.readString();
        heating = in.readString();
        cooling = in.readString();
        category = in.readString();
        deviceId = in.readString();
        ciSession = in.readString();
        ciSessionData = in.readString();
        priceTotalForNights = in.readString();
        countLike = in.readString();
        countComment = in.readString();
        optionsWithComma = in.readString();
        extraPersonPrice = in.readString();
        persons = in.readString();
        beds = in.readString();
        dateStartShamsi = in.readString();
        dateEndShamsi = in.readString();
        extraPersons = in.readString();
        prices = in.createTypedArrayList(RoomPrice.CREATOR);
        lastPriceDateShamsi = in.readString();
        firstPriceDateShamsi = in.readString();
        licenseImage = in.readString();
        optionsMain = in.createTypedArrayList(ExtraOptionMain.CREATOR);
        images = in.createTypedArrayList(HotelFile.CREATOR);
    }

    /**
     * Android reads this public static field by name to unparcel the class; newArray serves typed
     * arrays of HotelInfo.
     */
    public static final Creator<HotelInfo> CREATOR = new Creator<HotelInfo>() {
        @Override
        public HotelInfo createFromParcel(Parcel in) {
            return new HotelInfo(in);
        }

        @Override
        public HotelInfo[] newArray(int size) {
            return new HotelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three lists are written with writeTypedList, which calls each element's own
     * writeToParcel. The byte stream therefore also depends on RoomPrice, ExtraOptionMain and
     * HotelFile, and stays readable as long as each of those reads back what it writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(registerDate);
        dest.writeString(nameFa);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(latitude);
        dest.writeString(longitude);
        dest.writeString(image);
        dest.writeString(cityId);
        dest.writeString(provinceId);
        dest.writeString(cityName);
        dest.writeString(discount);
        dest.writeString(options);
        dest.writeString(rules);
        dest.writeString(order);
        dest.writeString(active);
        dest.writeString(apiType);
        dest.writeString(activeAdmin);
        dest.writeString(floor);
        dest.writeString(parking);
        dest.writeString(elevator);
        dest.writeString(meters);
        dest.writeString(inFloor);
        dest.writeString(inFloorType);
        dest.writeString(rooms);
        dest.writeString(cabinet);
        dest.writeString(heating);
        dest.writeString(cooling);
        dest.writeString(category);
        dest.writeString(deviceId);
        dest.writeString(ciSession);
        dest.writeString(ciSessionData);
        dest.writeString(priceTotalForNights);
        dest.writeString(countLike);
        dest.writeString(countComment);
        dest.writeString(optionsWithComma);
        dest.writeString(extraPersonPrice);
        dest.writeString(persons);
        dest.writeString(beds);
        dest.writeString(dateStartShamsi);
        dest.writeString(dateEndShamsi);
        dest.writeString(extraPersons);
        // The list sits between extraPersons and lastPriceDateShamsi, matching the point where the
        // constructor calls createTypedArrayList for RoomPrice.
        dest.writeTypedList(prices);
        dest.writeString(lastPriceDateShamsi);
        dest.writeString(firstPriceDateShamsi);
        dest.writeString(licenseImage);
        dest.writeTypedList(optionsMain);
        dest.writeTypedList(images);
    }
}
