/*
 * Carries twenty-six string fields of a user profile that Gson fills from the annotated keys, with
 * public ones for direct reading and private ones that are parsed and parceled. writeToParcel
 * writes every field as a string in declaration order, and the parcel constructor reads them back
 * in that same order. Because every value is a string, two swapped lines would not fail but would
 * silently move one field's value into another.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class UserProfile implements Parcelable {

    /**
     * Every value, including ids, levels and coordinates, is a String; Gson stores a JSON number
     * in any of them as its text.
     */
    @SerializedName("userId")
    public String userId;
    @SerializedName("userName")
    public String userName;
    /**
     * userLevel and userLevelText come from separate keys and both are kept; nothing here derives
     * one from the other.
     */
    @SerializedName("userLevel")
    private String userLevel;
    @SerializedName("userFamily")
    public String userFamily;
    @SerializedName("userImage")
    private String userImage;
    @SerializedName("userImageCartMeli")
    private String userImageCartMeli;
    @SerializedName("userMobile")
    public String userMobile;
    @SerializedName("userMobileAccept")
    private String userMobileAccept;
    @SerializedName("userReagentMobile")
    private String userReagentMobile;
    @SerializedName("userMojodi")
    public String userMojodi;
    @SerializedName("userRegisterDate")
    private String userRegisterDate;
    @SerializedName("userVerifyImageCartMeli")
    private String userVerifyImageCartMeli;
    @SerializedName("userLastUpdate")
    private String userLastUpdate;
    @SerializedName("userUpdateProfile")
    private String userUpdateProfile;
    @SerializedName("provinceNameFa")
    private String provinceNameFa;
    @SerializedName("cityNameFa")
    private String cityNameFa;
    @SerializedName("userMeliCode")
    public String userMeliCode;
    @SerializedName("userShomareSheba")
    public String userShomareSheba;
    @SerializedName("userLevelText")
    public String userLevelText;
    @SerializedName("userEmail")
    private String userEmail;
    /**
     * Latitude and longitude stay as strings, so any numeric use has to parse them first and
     * handle null or empty text.
     */
    @SerializedName("userLatitude")
    private String userLatitude;
    @SerializedName("userLongitude")
    private String userLongitude;
    @SerializedName("address")
    public String address;
    /**
     * These absolute-image fields come from their own keys and sit beside userImage and
     * userImageCartMeli without being computed from them.
     */
    @SerializedName("userImageAbsolute")
    public String userImageAbsolute;
    @SerializedName("userImageCartMeliAbsolute")
    public String userImageCartMeliAbsolute;
    @SerializedName("userRegisterDateShamsi")
    public String userRegisterDateShamsi;

    /**
     * Reads follow writeToParcel line for line; a new field must go in at the same position in
     * both methods, or every later field shifts.
     */
    protected UserProfile(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userLevel = in.readString();
        userFamily = in.readString();
        userImage = in.readString();
        userImageCartMeli = in.readString();
        userMobile = in.readString();
        userMobileAccept = in.readString();
        userReagentMobile = in.readString();
        userMojodi = in.readString();
        userRegisterDate = in.readString();
        userVerifyImageCartMeli = in.readString();
        userLastUpdate = in.readString();
        userUpdateProfile = in.readString();
        provinceNameFa = in.readString();
        cityNameFa = in.readString();
        userMeliCode = in.readString();
        userShomareSheba = in.readString();
        userLevelText = in.readString();
        userEmail = in.readString();
        userLatitude = in.readString();
        userLongitude = in.readString();
        address = in.readString();
        userImageAbsolute = in.readString();
        userImageCartMeliAbsolute = in.readString();
        userRegisterDateShamsi = in.readString();
    }

    public static final Creator<UserProfile> CREATOR = new Creator<UserProfile>() {
        @Override
        public UserProfile createFromParcel(Parcel in) {
            return new UserProfile(in);
        }

        @Override
        public UserProfile[] newArray(int size) {
            return new UserProfile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order above exactly, since a parcel carries no field
        // names, only values in sequence.
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userLevel);
        dest.writeString(userFamily);
        dest.writeString(userImage);
        dest.writeString(userImageCartMeli);
        dest.writeString(userMobile);
        dest.writeString(userMobileAccept);
        dest.writeString(userReagentMobile);
        dest.writeString(userMojodi);
        dest.writeString(userRegisterDate);
        dest.writeString(userVerifyImageCartMeli);
        dest.writeString(userLastUpdate);
        dest.writeString(userUpdateProfile);
        dest.writeString(provinceNameFa);
        dest.writeString(cityNameFa);
        dest.writeString(userMeliCode);
        dest.writeString(userShomareSheba);
        dest.writeString(userLevelText);
        dest.writeString(userEmail);
        dest.writeString(userLatitude);
        dest.writeString(userLongitude);
        dest.writeString(address);
        dest.writeString(userImageAbsolute);
        dest.writeString(userImageCartMeliAbsolute);
        dest.writeString(userRegisterDateShamsi);
    }
}
