/*
 * Holds one tour listing as it arrives in JSON and lets it pass between Android components as a
 * Parcel. Gson fills the fields by their @SerializedName keys, and the Parcel constructor and
 * writeToParcel copy them in matching order, ending with three nested lists. Those lists hold
 * IdValueEntry and PlaceImage elements, and each element is flattened and rebuilt through that
 * element type's own Parcelable code. A Parcel stores no field names, so the read and write
 * sequences must change together whenever a field changes.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The class is final, so there are no subclass fields that the Parcel code would also have to
 * write.
 */
public final class Tourist implements Parcelable {

    @SerializedName("touristId")
    public int id;

    @SerializedName("touristType")
    private String type;

    @SerializedName("touristUserId")
    private long userId;

    @SerializedName("touristUserName")
    private String userName;

    @SerializedName("touristRegisterDate")
    private String registerDate;

    @SerializedName("touristNameFa")
    public String nameFa;

    @SerializedName("touristPersons")
    public int persons;

    @SerializedName("touristCountReserve")
    private int countReserve;

    @SerializedName("touristCountRemain")
    public int countRemain;

    @SerializedName("touristDescription")
    public String description;

    @SerializedName("touristAddress")
    public String address;

    /**
     * Both coordinates are primitive doubles, unlike the nullable coordinates in Ticket2. A
     * missing JSON value becomes 0.0 here, and no presence flag is needed in the Parcel.
     */
    @SerializedName("touristLatitude")
    public double latitude;

    @SerializedName("touristLongitude")
    public double longitude;

    @SerializedName("touristImage")
    private String image;

    @SerializedName("touristCityId")
    private long cityId;

    @SerializedName("touristProvinceId")
    private long provinceId;

    @SerializedName("touristCityName")
    public String cityName;

    @SerializedName("touristDiscount")
    private double discount;

    @SerializedName("touristOptions")
    private String options;

    @SerializedName("touristOrder")
    private String order;

    @SerializedName("touristActive")
    public int active;

    /**
     * This key starts with a capital T, unlike the others. Gson matches keys case-sensitively, so
     * the field is filled only from that exact spelling.
     */
    @SerializedName("TouristApiType")
    public String apiType;

    @SerializedName("touristActiveAdmin")
    public int activeAdmin;

    @SerializedName("touristCountLike")
    private int countLike;

    @SerializedName("touristCountComment")
    private int countComment;

    @SerializedName("touristLastUpdate")
    private String lastUpdate;

    @SerializedName("touristIp")
    private String ip;

    @SerializedName("touristDevice")
    private String device;

    @SerializedName("touristOs")
    private String os;

    @SerializedName("touristBrowser")
    private String browser;

    @SerializedName("touristVersion")
    private String version;

    @SerializedName("touristCountUpdate")
    private int countUpdate;

    @SerializedName("lastChangeTouristActiveAdmin")
    private String lastChangeActiveAdmin;

    @SerializedName("touristTourType")
    public String tourType;

    /**
     * Gson fills this from the key as spelled here, not from the field name, and the same holds
     * for the other keys spelled differently from their fields.
     */
    @SerializedName("touristVihicleType")
    private int vehicleType;

    @SerializedName("touristDurationOfType")
    private String durationOfType;

    @SerializedName("touristPriceAdult")
    public String priceAdult;

    @SerializedName("touristPriceChild")
    public String priceChild;

    @SerializedName("touristDateStart")
    private String dateStart;

    @SerializedName("touristDateEnd")
    private String dateEnd;

    @SerializedName("touristItemNeeds")
    private String itemNeeds;

    @SerializedName("touristEvidence")
    private String evidence;

    @SerializedName("touristCallCount")
    private int callCount;

    @SerializedName("touristIsInsurance")
    public int isInsurance;

    @SerializedName("touristRegisterDateShamsi")
    private String registerDateShamsi;

    @SerializedName("touristRegisterDateShamsiShow")
    private String registerDateShamsiShow;

    @SerializedName("touristDateStartShamsi")
    public String dateStartShamsi;

    @SerializedName("touristDateEndShamsi")
    public String dateEndShamsi;

    @SerializedName("touristImageAbsolute")
    public String imageAbsolute;

    @SerializedName("touristTourTypeValue")
    public String tourTypeValue;

    @SerializedName("touristVihicleTypeValue")
    private String vehicleTypeValue;

    @SerializedName("touristDurationOfTypeValue")
    public String durationOfTypeValue;

    @SerializedName("touristCountRemainValue")
    public String countRemainValue;

    @SerializedName("distance")
    private String distance;

    @SerializedName("distanceMeter")
    private String distanceMeter;

    @SerializedName("distanceShow")
    private String distanceShow;

    @SerializedName("userNameFamily")
    public String userNameFamily;

    @SerializedName("userImageAbsolute")
    public String userImageAbsolute;

    /**
     * This arrives as a String in this class, so it is parcelled with writeString/readString
     * rather than a numeric method.
     */
    @SerializedName("numberOfNights")
    private String numberOfNights;

    @SerializedName("userTypeAgencyValue")
    private String userTypeAgencyValue;

    @SerializedName("touristDateStartTime")
    private String dateStartTime;

    @SerializedName("touristDateEndTime")
    private String dateEndTime;

    /**
     * This list and the next are filled from JSON arrays, with each element built as an
     * IdValueEntry. A missing array leaves the field null.
     */
    @SerializedName("touristItemNeedsArray")
    public ArrayList<IdValueEntry> itemNeedsList;

    @SerializedName("touristEvidenceArray")
    public ArrayList<IdValueEntry> evidenceList;

    @SerializedName("images")
    public ArrayList<PlaceImage> images;

    /**
     * Reads values in the same sequence writeToParcel writes them, which is also the field
     * declaration order. One mismatched type or position shifts every later value.
     */
    protected Tourist(Parcel in) {
        id = in.readInt();
        type = in.readString();
        userId = in.readLong();
        userName = in.readString();
        registerDate = in.readString();
        nameFa = in.readString();
        persons = in.readInt();
        countReserve = in.readInt();
        countRemain = in.readInt();
        description = in.readString();
        address = in.readString();
        // Each readDouble takes the 8 bytes that writeDouble stored. Reading one of these as an
        // int would misalign the whole rest of the Parcel.
        latitude = in.readDouble();
        longitude = in.readDouble();
        image = in.readString();
        cityId = in.readLong();
        provinceId = in.readLong();
        cityName = in.readString();
        discount = in.readDouble();
        options = in.readString();
        order = in.readString();
        active = in.readInt();
        apiType = in.readString();
        activeAdmin = in.readInt();
        countLike = in.readInt();
        countComment = in.readInt();
        lastUpdate = in.readString();
        ip = in.readString();
        device = in.readString();
        os = in.readString();
        browser = in.readString();
        version = in.readString();
        countUpdate = in.readInt();
        lastChangeActiveAdmin = in.readString();
        tourType = in.readString();
        vehicleType = in.readInt();
        durationOfType = in.readString();
        priceAdult = in.readString();
        priceChild = in.readString();
        dateStart = in.readString();
        dateEnd = in.readString();
        itemNeeds = in.readString();
        evidence = in.readString();
        callCount = in.readInt();
        isInsurance = in.readInt();
        registerDateShamsi = in.readString();
        registerDateShamsiShow = in.readString();
        dateStartShamsi = in.readString();
        dateEndShamsi = in.readString();
        imageAbsolute = in.readString();
        tourTypeValue = in.readString();
        vehicleTypeValue = in.readString();
        durationOfTypeValue = in.readString();
        countRemainValue = in.readString();
        distance = in.readString();
        distanceMeter = in.readString();
        distanceShow = in.readString();
        userNameFamily = in.readString();
        userImageAbsolute = in.readString();
        numberOfNights = in.readString();
        userTypeAgencyValue = in.readString();
        dateStartTime = in.readString();
        dateEndTime = in.readString();
        // createTypedArrayList first reads the element count that writeTypedList stored, then
        // builds each element with the given CREATOR. A null list written earlier comes back as
        // null. No class name is stored for the elements, so the CREATOR passed here must match
        // the list's element type.
        itemNeedsList = in.createTypedArrayList(IdValueEntry.CREATOR);
        evidenceList = in.createTypedArrayList(IdValueEntry.CREATOR);
        // The lists are read in the same order they are written: item needs, then evidence, then
        // images.
        images = in.createTypedArrayList(PlaceImage.CREATOR);
    }

    /**
     * This is the Parcelable factory the framework looks up by name. createFromParcel delegates to
     * the protected constructor, and newArray returns an array of nulls.
     */
    public static final Creator<Tourist> CREATOR = new Creator<Tourist>() {
        @Override
        public Tourist createFromParcel(Parcel in) {
            return new Tourist(in);
        }

        @Override
        public Tourist[] newArray(int size) {
            return new Tourist[size];
        }
    };

    /**
     * Writes every scalar field first and then the three lists, in the same order the Parcel
     * constructor reads them. flags is not passed on to the nested elements.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(type);
        parcel.writeLong(userId);
        parcel.writeString(userName);
        parcel.writeString(registerDate);
        parcel.writeString(nameFa);
        parcel.writeInt(persons);
        parcel.writeInt(countReserve);
        parcel.writeInt(countRemain);
        parcel.writeString(description);
        parcel.writeString(address);
        parcel.writeDouble(latitude);
        parcel.writeDouble(longitude);
        parcel.writeString(image);
        parcel.writeLong(cityId);
        parcel.writeLong(provinceId);
        parcel.writeString(cityName);
        parcel.writeDouble(discount);
        parcel.writeString(options);
        parcel.writeString(order);
        parcel.writeInt(active);
        parcel.writeString(apiType);
        parcel.writeInt(activeAdmin);
        parcel.writeInt(countLike);
        parcel.writeInt(countComment);
        parcel.writeString(lastUpdate);
        parcel.writeString(ip);
        parcel.writeString(device);
        parcel.writeString(os);
        parcel.writeString(browser);
        parcel.writeString(version);
        parcel.writeInt(countUpdate);
        parcel.writeString(lastChangeActiveAdmin);
        parcel.writeString(tourType);
        parcel.writeInt(vehicleType);
        parcel.writeString(durationOfType);
        parcel.writeString(priceAdult);
        parcel.writeString(priceChild);
        parcel.writeString(dateStart);
        parcel.writeString(dateEnd);
        parcel.writeString(itemNeeds);
        parcel.writeString(evidence);
        parcel.writeInt(callCount);
        parcel.writeInt(isInsurance);
        parcel.writeString(registerDateShamsi);
        parcel.writeString(registerDateShamsiShow);
        parcel.writeString(dateStartShamsi);
        parcel.writeString(dateEndShamsi);
        parcel.writeString(imageAbsolute);
        parcel.writeString(tourTypeValue);
        parcel.writeString(vehicleTypeValue);
        parcel.writeString(durationOfTypeValue);
        parcel.writeString(countRemainValue);
        parcel.writeString(distance);
        parcel.writeString(distanceMeter);
        parcel.writeString(distanceShow);
        parcel.writeString(userNameFamily);
        parcel.writeString(userImageAbsolute);
        parcel.writeString(numberOfNights);
        parcel.writeString(userTypeAgencyValue);
        parcel.writeString(dateStartTime);
        parcel.writeString(dateEndTime);
        // Each typed list is written as its size, followed by every element's own writeToParcel
        // output. A null list is written as a null marker.
        parcel.writeTypedList(itemNeedsList);
        parcel.writeTypedList(evidenceList);
        parcel.writeTypedList(images);
    }

    /**
     * Returns 0 because nothing here, including the nested lists, is reported as holding a file
     * descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
