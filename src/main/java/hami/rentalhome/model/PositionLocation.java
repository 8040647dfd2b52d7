/*
 * Describes one position entry joined with its owner's user record and a device record, as flat
 * JSON whose keys Gson maps onto the fields, plus a list of PlaceImage entries. Every scalar field
 * is kept as a string, including latitudes, longitudes, ids and dates, so nothing is parsed or
 * validated here. The Parcel constructor and writeToParcel move sixty strings and then the image
 * list in one fixed order, and LocationPositionResponse rebuilds lists of these through CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Being final, no subclass can extend the parcel layout, and CREATOR always builds exactly this
 * type.
 */
@SuppressWarnings("WeakerAccess")
public final class PositionLocation implements Parcelable {
    /**
     * The position block has twelve fields, from positionId to positionDeviceId, and they also
     * open the parcel order.
     */
    @SerializedName(value = "positionId")
    public String positionId;
    @SerializedName(value = "positionLocationId")
    public String positionLocationId;
    /**
     * Fields without public are package-private and readable only from classes in
     * hami.rentalhome.model, yet Gson still fills them and they are still parcelled.
     */
    @SerializedName(value = "positionStatus")
    String positionStatus;
    @SerializedName(value = "positionTitle")
    public String positionTitle;
    @SerializedName(value = "positionDescription")
    public String positionDescription;
    @SerializedName(value = "positionAddress")
    public String positionAddress;
    @SerializedName(value = "positionImage")
    String positionImage;
    /**
     * Coordinates arrive as text, so a caller that needs numbers has to parse them and deal with
     * null or malformed values itself.
     */
    @SerializedName(value = "positionLatitude")
    String positionLatitude;
    @SerializedName(value = "positionLongitude")
    String positionLongitude;
    @SerializedName(value = "positionUserId")
    String positionUserId;
    @SerializedName(value = "positionRegisterDate")
    String positionRegisterDate;
    @SerializedName(value = "positionDeviceId")
    String positionDeviceId;
    /**
     * The user block has twenty-six fields, from userId to userUpdateCiSession, and they are
     * parcelled right after the position block.
     */
    @SerializedName(value = "userId")
    String userId;
    @SerializedName(value = "userName")
    public String userName;
    @SerializedName(value = "userFamily")
    String userFamily;
    /**
     * The user's coordinates are separate from the position's and the device's latitude and
     * longitude; the three pairs are independent strings and are never compared here.
     */
    @SerializedName(value = "userLatitude")
    String userLatitude;
    @SerializedName(value = "userLongitude")
    String userLongitude;
    @SerializedName(value = "userAddress")
    public String userAddress;
    @SerializedName(value = "userUpdateProfile")
    String userUpdateProfile;
    @SerializedName(value = "userLevel")
    String userLevel;
    @SerializedName(value = "userMobile")
    public String userMobile;
    @SerializedName(value = "userMobileAccept")
    String userMobileAccept;
    @SerializedName(value = "userReagentMobile")
    String userReagentMobile;
    @SerializedName(value = "userMeliCode")
    String userMeliCode;
    @SerializedName(value = "userMojodi")
    String userMojodi;
    @SerializedName(value = "userFromInserted")
    String userFromInserted;
    @SerializedName(value = "userProvinceId")
    String userProvinceId;
    @SerializedName(value = "userCityId")
    String userCityId;
    @SerializedName(value = "userShomareSheba")
    String userShomareSheba;
    @SerializedName(value = "userEmail")
    String userEmail;
    @SerializedName(value = "userRegisterDate")
    String userRegisterDate;
    @SerializedName(value = "userLastUpdate")
    String userLastUpdate;
    @SerializedName(value = "userImage")
    String userImage;
    @SerializedName(value = "userImageCartMeli")
    String userImageCartMeli;
    @SerializedName(value = "userSendSmsId")
    String userSendSmsId;
    @SerializedName(value = "userBlock")
    String userBlock;
    @SerializedName(value = "userCiSession")
    String userCiSession;
    @SerializedName(value = "userUpdateCiSession")
    String userUpdateCiSession;
    /**
     * The device block has twenty-one fields, from deviceId to deviceFullUrl, and they are
     * parcelled after the user block.
     */
    @SerializedName(value = "deviceId")
    String deviceId;
    @SerializedName(value = "deviceDevice")
    String deviceDevice;
    @SerializedName(value = "deviceOs")
    String deviceOs;
    @SerializedName(value = "deviceBrowser")
    String deviceBrowser;
    @SerializedName(value = "deviceVersion")
    String deviceVersion;
    @SerializedName(value = "deviceRegisterDate")
    String deviceRegisterDate;
    @SerializedName(value = "deviceUserAgent")
    String deviceUserAgent;
    @SerializedName(value = "deviceIpAddress")
    String deviceIpAddress;
    @SerializedName(value = "deviceIpCity")
    String deviceIpCity;
    /**
     * The JSON key is deviceIprRgion while the field is deviceIpRegion. Gson matches only the
     * annotation string, so this field stays null unless the reply uses that exact key.
     */
    @SerializedName(value = "deviceIprRgion")
    String deviceIpRegion;
    @SerializedName(value = "deviceIpCountry")
    String deviceIpCountry;
    @SerializedName(value = "deviceIpOrganization")
    String deviceIpOrganization;
    @SerializedName(value = "deviceIpVpn")
    String deviceIpVpn;
    @SerializedName(value = "deviceCiSession")
    String deviceCiSession;
    @SerializedName(value = "deviceClassName")
    String deviceClassName;
    @SerializedName(value = "deviceMethodName")
    String deviceMethodName;
    @SerializedName(value = "deviceIpCountryName")
    String deviceIpCountryName;
    @SerializedName(value = "deviceLatitude")
    String deviceLatitude;
    @SerializedName(value = "deviceLongitude")
    String deviceLongitude;
    @SerializedName(value = "deviceCountryCallingCode")
    String deviceCountryCallingCode;
    @SerializedName(value = "deviceFullUrl")
    String deviceFullUrl;
    /**
     * The last string field, written after the device block and just before the image list.
     */
    @SerializedName(value = "positionImageAbsolute")
    public String positionImageAbsolute;
    /**
     * Parcelled as a typed list, so each element must be a PlaceImage and is rebuilt by
     * PlaceImage.CREATOR.
     */
    @SerializedName(value = "images")
    public ArrayList<PlaceImage> images;

    /**
     * Reads the sixty strings and then the images in exactly the order writeToParcel writes them.
     * A Parcel carries values by position only, so dropping the userFamily read, for example,
     * would leave userLatitude holding the family text and shift every later field by one.
     */
    protected PositionLocation(Parcel in) {
        positionId = in.readString();
        positionLocationId = in.readString();
        positionStatus = in.readString();
        positionTitle = in.readString();
        positionDescription = in.readString();
        positionAddress = in.readString();
        positionImage = in.readString();
        positionLatitude = in.readString();
        positionLongitude = in.readString();
        positionUserId = in.readString();
        positionRegisterDate = in.readString();
        positionDeviceId = in.readString();
        userId = in.readString();
        userName = in.readString();
        userFamily = in.readString();
        userLatitude = in.readString();
        userLongitude = in.readString();
        userAddress = in.readString();
        userUpdateProfile = in.readString();
        userLevel = in.readString();
        userMobile = in.readString();
        userMobileAccept = in.readString();
        userReagentMobile = in.readString();
        userMeliCode = in.readString();
        userMojodi = in.readString();
        userFromInserted = in.readString();
        userProvinceId = in.readString();
        userCityId = in.readString();
        userShomareSheba = in.readString();
        userEmail = in.readString();
        userRegisterDate = in.readString();
        userLastUpdate = in.readString();
        userImage = in.readString();
        userImageCartMeli = in.readString();
        userSendSmsId = in.readString();
        userBlock = in.readString();
        userCiSession = in.readString();
        userUpdateCiSession = in.readString();
        // The device reads begin here, after the twenty-six user strings, and this boundary must
        // line up with the writes in writeToParcel.
        deviceId = in.readString();
        deviceDevice = in.readString();
        deviceOs = in.readString();
        deviceBrowser = in.readString();
        deviceVersion = in.readString();
        deviceRegisterDate = in.readString();
        deviceUserAgent = in.readString();
        deviceIpAddress = in.readString();
        deviceIpCity = in.readString();
        deviceIpRegion = in.readString();
        deviceIpCountry = in.readString();
        deviceIpOrganization = in.readString();
        deviceIpVpn = in.readString();
        deviceCiSession = in.readString();
        deviceClassName = in.readString();
        deviceMethodName = in.readString();
        deviceIpCountryName = in.readString();
        deviceLatitude = in.readString();
        deviceLongitude = in.readString();
        deviceCountryCallingCode = in.readString();
        deviceFullUrl = in.readString();
        positionImageAbsolute = in.readString();
        // createTypedArrayList reads the count that writeTypedList stored and calls
        // PlaceImage.CREATOR for each element; a count of -1, written for a null list, yields null
        // rather than an empty list.
        images = in.createTypedArrayList(PlaceImage.CREATOR);
    }

    /**
     * Used by Parcel and by LocationPositionResponse's typed-list read. createFromParcel delegates
     * to the Parcel constructor, and newArray supplies a sized array of nulls for the framework to
     * fill.
     */
    public static final Creator<PositionLocation> CREATOR = new Creator<PositionLocation>() {
        @Override
        public PositionLocation createFromParcel(Parcel in) {
            return new PositionLocation(in);
        }

        @Override
        public PositionLocation[] newArray(int size) {
            return new PositionLocation[size];
        }
    };

    /**
     * Returns 0 because none of the parcelled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the constructor's order. Null strings are written as null markers and
     * read back as null, so absent JSON keys survive a round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(positionId);
        dest.writeString(positionLocationId);
        dest.writeString(positionStatus);
        dest.writeString(positionTitle);
        dest.writeString(positionDescription);
        dest.writeString(positionAddress);
        dest.writeString(positionImage);
        dest.writeString(positionLatitude);
        dest.writeString(positionLongitude);
        dest.writeString(positionUserId);
        dest.writeString(positionRegisterDate);
        dest.writeString(positionDeviceId);
        // The user strings are written from here, matching the reads that follow positionDeviceId
        // in the constructor.
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userFamily);
        dest.writeString(userLatitude);
        dest.writeString(userLongitude);
        dest.writeString(userAddress);
        dest.writeString(userUpdateProfile);
        dest.writeString(userLevel);
        dest.writeString(userMobile);
        dest.writeString(userMobileAccept);
        dest.writeString(userReagentMobile);
        dest.writeString(userMeliCode);
        dest.writeString(userMojodi);
        dest.writeString(userFromInserted);
        dest.writeString(userProvinceId);
        dest.writeString(userCityId);
        dest.writeString(userShomareSheba);
        dest.writeString(userEmail);
        dest.writeString(userRegisterDate);
        dest.writeString(userLastUpdate);
        dest.writeString(userImage);
        dest.writeString(userImageCartMeli);
        dest.writeString(userSendSmsId);
        dest.writeString(userBlock);
        dest.writeString(userCiSession);
        dest.writeString(userUpdateCiSession);
        // The device strings follow the user block and end with deviceFullUrl.
        dest.writeString(deviceId);
        dest.writeString(deviceDevice);
        dest.writeString(deviceOs);
        dest.writeString(deviceBrowser);
        dest.writeString(deviceVersion);
        dest.writeString(deviceRegisterDate);
        dest.writeString(deviceUserAgent);
        dest.writeString(deviceIpAddress);
        dest.writeString(deviceIpCity);
        dest.writeString(deviceIpRegion);
        dest.writeString(deviceIpCountry);
        dest.writeString(deviceIpOrganization);
        dest.writeString(deviceIpVpn);
        dest.writeString(deviceCiSession);
        dest.writeString(deviceClassName);
        dest.writeString(deviceMethodName);
        dest.writeString(deviceIpCountryName);
        dest.writeString(deviceLatitude);
        dest.writeString(deviceLongitude);
        dest.writeString(deviceCountryCallingCode);
        dest.writeString(deviceFullUrl);
        dest.writeString(positionImageAbsolute);
        // The image list goes last, after all sixty strings, so it is read only once every string
        // before it has been consumed.
        dest.writeTypedList(images);
    }
}
