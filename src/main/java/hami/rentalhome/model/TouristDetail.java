/*
 * Full details of one tourist offer as Gson reads them from JSON: ids, names, text, coordinates,
 * prices, dates, two lists of IdValueEntry and a list of image strings. The Parcel constructor and
 * writeToParcel move all twenty-seven fields in one fixed order, each with a matching width.
 * DetailResponse reaches this class through readParcelable.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class TouristDetail implements Parcelable {
    /**
     * A 64-bit id, written with writeLong and read with readLong; switching either side to an int
     * would misalign every later field.
     */
    @SerializedName("touristId")
    public long touristId;

    @SerializedName("touristNameFa")
    public String touristNameFa;

    @SerializedName("touristDescription")
    public String touristDescription;

    @SerializedName("touristAddress")
    public String touristAddress;

    /**
     * Held as doubles and parcelled with writeDouble and readDouble, eight bytes each.
     */
    @SerializedName("touristLatitude")
    private double touristLatitude;

    @SerializedName("touristLongitude")
    private double touristLongitude;

    @SerializedName("userNameFamily")
    private String userNameFamily;

    @SerializedName("userImageAbsolute")
    private String userImageAbsolute;

    @SerializedName("touristPersons")
    public int touristPersons;

    /**
     * The JSON key starts with a capital T, unlike the field name, and Gson matches the key string
     * exactly, including case.
     */
    @SerializedName("TouristApiType")
    private String touristApiType;

    @SerializedName("touristCountRemainValue")
    public String touristCountRemainValue;

    /**
     * The prices and the remaining count are strings as received, and no arithmetic is done on
     * them here.
     */
    @SerializedName("touristPriceAdult")
    public String touristPriceAdult;

    @SerializedName("touristPriceChild")
    public String touristPriceChild;

    @SerializedName("touristIsInsurance")
    public String touristIsInsurance;

    @SerializedName("touristTourTypeValue")
    private String touristTourTypeValue;

    @SerializedName("touristDurationOfTypeValue")
    private String touristDurationOfTypeValue;

    @SerializedName("touristVihicleTypeValue")
    private String touristVihicleTypeValue;

    @SerializedName("touristDateStartShamsi")
    public String touristDateStartShamsi;

    @SerializedName("touristDateEndShamsi")
    public String touristDateEndShamsi;

    @SerializedName("touristDateStartTime")
    public String touristDateStartTime;

    @SerializedName("touristDateEndTime")
    public String touristDateEndTime;

    /**
     * Both lists are parcelled as typed lists through IdValueEntry.CREATOR, so IdValueEntry must
     * implement Parcelable with that field, and every element must be an IdValueEntry.
     */
    @SerializedName("touristItemNeedsArray")
    public ArrayList<IdValueEntry> touristItemNeedsArray;

    @SerializedName("touristEvidenceArray")
    public ArrayList<IdValueEntry> touristEvidenceArray;

    @SerializedName("userMobile")
    private String userMobile;

    @SerializedName("userTypeAgencyValue")
    private String userTypeAgencyValue;

    /**
     * The image entries are plain strings, parcelled with writeStringList and rebuilt by
     * createStringArrayList.
     */
    @SerializedName("images")
    public ArrayList<String> images;

    @SerializedName("numberOfNights")
    private String numberOfNights;

    /**
     * Reads each field in writeToParcel's order and with the same type. For example, reading
     * touristLatitude before the long id would consume the id's eight bytes as a double.
     */
    protected TouristDetail(Parcel in) {
        touristId = in.readLong();
        touristNameFa = in.readString();
        touristDescription = in.readString();
        touristAddress = in.readString();
        touristLatitude = in.readDouble();
        touristLongitude = in.readDouble();
        userNameFamily = in.readString();
        userImageAbsolute = in.readString();
        touristPersons = in.readInt();
        touristApiType = in.readString();
        touristCountRemainValue = in.readString();
        touristPriceAdult = in.readString();
        touristPriceChild = in.readString();
        touristIsInsurance = in.readString();
        touristTourTypeValue = in.readString();
        touristDurationOfTypeValue = in.readString();
        touristVihicleTypeValue = in.readString();
        touristDateStartShamsi = in.readString();
        touristDateEndShamsi = in.readString();
        touristDateStartTime = in.readString();
        touristDateEndTime = in.readString();
        // For each list, a -1 count written for null reads back as null, not as an empty list.
        touristItemNeedsArray = in.createTypedArrayList(IdValueEntry.CREATOR);
        touristEvidenceArray = in.createTypedArrayList(IdValueEntry.CREATOR);
        userMobile = in.readString();
        userTypeAgencyValue = in.readString();
        images = in.createStringArrayList();
        numberOfNights = in.readString();
    }

    /**
     * readParcelable in DetailResponse finds this field by reflection, through the class loader it
     * is given.
     */
    public static final Creator<TouristDetail> CREATOR = new Creator<TouristDetail>() {
        @Override
        public TouristDetail createFromParcel(Parcel in) {
            return new TouristDetail(in);
        }

        @Override
        public TouristDetail[] newArray(int size) {
            return new TouristDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor. numberOfNights comes after the image list, so a new field placed
     * before it must be added at the same spot in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(touristId);
        dest.writeString(touristNameFa);
        dest.writeString(touristDescription);
        dest.writeString(touristAddress);
        dest.writeDouble(touristLatitude);
        dest.writeDouble(touristLongitude);
        dest.writeString(userNameFamily);
        dest.writeString(userImageAbsolute);
        dest.writeInt(touristPersons);
        dest.writeString(touristApiType);
        dest.writeString(touristCountRemainValue);
        dest.writeString(touristPriceAdult);
        dest.writeString(touristPriceChild);
        dest.writeString(touristIsInsurance);
        dest.writeString(touristTourTypeValue);
        dest.writeString(touristDurationOfTypeValue);
        dest.writeString(touristVihicleTypeValue);
        dest.writeString(touristDateStartShamsi);
        dest.writeString(touristDateEndShamsi);
        dest.writeString(touristDateStartTime);
        dest.writeString(touristDateEndTime);
        dest.writeTypedList(touristItemNeedsArray);
        dest.writeTypedList(touristEvidenceArray);
        dest.writeString(userMobile);
        dest.writeString(userTypeAgencyValue);
        dest.writeStringList(images);
        dest.writeString(numberOfNights);
    }
}
