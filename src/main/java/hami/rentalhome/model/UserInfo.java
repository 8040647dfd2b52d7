/*
 * Holds a user's profile as strings, built either by JSON binding through the annotated keys or by
 * the constructor that parses a login response string, and passed between components as a
 * Parcelable. The parsing constructor accepts two layouts: profile fields inside a "userInfo"
 * object, or the same keys at the top level next to "userId". The parcel form is 32 strings in a
 * fixed order followed by the bitmap, and the parcel constructor must read exactly what
 * writeToParcel writes.
 */
package hami.rentalhome.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import hami.rentalhome.AppController;
import hami.rentalhome.util.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Parcelable {

    @SerializedName("userId")
    private String userId;
    @SerializedName("msg")
    private String msg;


    @SerializedName("userName")
    public String userName;

    @SerializedName("userLevel")
    public String userLevel;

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
    private String userMojodi;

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

    @SerializedName("userLatitude")
    public String userLatitude;
    @SerializedName("userLongitude")
    private String userLongitude;


    /**
     * Gson binds this from the "address" key, while the parsing constructor reads it from
     * "userAddress", so the two ways of building a UserInfo look for different keys.
     */
    @SerializedName("address")
    public String address;

    @SerializedName("userImageAbsolute")
    public String userImageAbsolute;
    @SerializedName("userImageCartMeliAbsolute")
    public String userImageCartMeliAbsolute;

    /**
     * userInviteCount, userLevel2Alert, userLevel3Alert, userTypeAgency and
     * userImageAgencyAbsolute are filled only by JSON binding or a parcel; the string constructor
     * leaves them null.
     */
    @SerializedName("userInviteCount")
    public String userInviteCount;
    @SerializedName("userRegisterDateShamsi")
    public String userRegisterDateShamsi;
    @SerializedName("userLevel2Alert")
    public String userLevel2Alert;
    @SerializedName("userLevel3Alert")
    public String userLevel3Alert;
    @SerializedName("userTypeAgency")
    public String userTypeAgency;
    @SerializedName("userImageAgencyAbsolute")
    public String userImageAgencyAbsolute;

    /**
     * The shown constructors set this only from a parcel, where it travels as the last item.
     */
    private Bitmap bitmap;


    /**
     * Worked case: {"msg":"ok","userInfo":{"userId":"5"}} sets msg to "ok" and userId to "5";
     * every other key read in the nested branch is missing, so optString stores "" for it, while
     * fields this constructor never reads stay null. A string with neither "userInfo" nor "userId"
     * sets at most msg.
     */
    public UserInfo(String response_login) {
        super();
        // Only the JSONObject constructor and getJSONObject can throw here, as the opt methods do
        // not. If the string is not valid JSON, the exception goes to ErrorReporter and the object
        // is returned with every field null. A "userInfo" value that is not an object is reported
        // the same way, with only msg possibly set.
        try {
            JSONObject obj = new JSONObject(response_login);


            // msg is taken from the top level before either branch runs, so a nested response
            // still keeps its message.
            if (obj.has("msg")) {
                this.msg = obj.optString("msg");
            }

            // Each optString in this branch yields "" for a key absent from the nested object, so
            // these fields end up as empty strings rather than null.
            if (obj.has("userInfo")) {
                JSONObject userInfo = obj.getJSONObject("userInfo");
                this.userId = userInfo.optString("userId");
                this.userName = userInfo.optString("userName");
                this.userFamily = userInfo.optString("userFamily");
                this.userImage = userInfo.optString("userImage");
                this.userImageCartMeli = userInfo.optString("userImageCartMeli");
                this.userMobile = userInfo.optString("userMobile");
                this.userMobileAccept = userInfo.optString("userMobileAccept");
                this.userReagentMobile = userInfo.optString("userReagentMobile");
                this.userMojodi = userInfo.optString("userMojodi");
                this.userRegisterDate = userInfo.optString("userRegisterDate");
                this.userVerifyImageCartMeli = userInfo.optString("userVerifyImageCartMeli");
                this.userLastUpdate = userInfo.optString("userLastUpdate");
                this.userUpdateProfile = userInfo.optString("userUpdateProfile");
                this.provinceNameFa = userInfo.optString("provinceNameFa");

                this.cityNameFa = userInfo.optString("cityNameFa");
                this.userMeliCode = userInfo.optString("userMeliCode");
                this.userShomareSheba = userInfo.optString("userShomareSheba");
                this.userLevelText = userInfo.optString("userLevelText");
                this.userEmail = userInfo.optString("userEmail");

                // userLevel is read here after userEmail but sits fourth in the parcel; the order
                // of reads in this parser has no bearing on parcel order.
                this.userLevel = userInfo.optString("userLevel");
                this.userLatitude = userInfo.optString("userLatitude");
                this.userLongitude = userInfo.optString("userLongitude");
                this.userImageCartMeliAbsolute = userInfo.optString("userImageCartMeliAbsolute");

                this.address = userInfo.optString("userAddress");
                this.userImageAbsolute = userInfo.optString("userImageAbsolute");

                this.userRegisterDateShamsi = userInfo.optString("userRegisterDateShamsi");

                // Returning here skips the flat branch, so when a response has both "userInfo" and
                // a top-level "userId", only the nested values are used.
                return;
            }
            // Flat layout: the same keys as the nested branch, read from the top-level object;
            // this branch runs only when "userInfo" is absent.
            if (obj.has("userId")) {
                this.userId = obj.optString("userId");
                this.userName = obj.optString("userName");
                this.userFamily = obj.optString("userFamily");
                this.userImage = obj.optString("userImage");
                this.userImageCartMeli = obj.optString("userImageCartMeli");
                this.userMobile = obj.optString("userMobile");
                this.userMobileAccept = obj.optString("userMobileAccept");
                this.userReagentMobile = obj.optString("userReagentMobile");
                this.userMojodi = obj.optString("userMojodi");
                this.userRegisterDate = obj.optString("userRegisterDate");
                this.userVerifyImageCartMeli = obj.optString("userVerifyImageCartMeli");
                this.userLastUpdate = obj.optString("userLastUpdate");
                this.userUpdateProfile = obj.optString("userUpdateProfile");
                this.provinceNameFa = obj.optString("provinceNameFa");

                this.cityNameFa = obj.optString("cityNameFa");
                this.userMeliCode = obj.optString("userMeliCode");
                this.userShomareSheba = obj.optString("userShomareSheba");
                this.userLevelText = obj.optString("userLevelText");
                this.userEmail = obj.optString("userEmail");

                this.userLevel = obj.optString("userLevel");
                this.userLatitude = obj.optString("userLatitude");
                this.userLongitude = obj.optString("userLongitude");
                this.userImageCartMeliAbsolute = obj.optString("userImageCartMeliAbsolute");

                this.address = obj.optString("userAddress");
                this.userImageAbsolute = obj.optString("userImageAbsolute");

                this.userRegisterDateShamsi = obj.optString("userRegisterDateShamsi");

            }

        } catch (JSONException e) {
            // inside a constructor the anonymous class has an enclosing constructor, not a method
            new ErrorReporter(AppController.getInstance().getContext(), getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingConstructor().getName(), e.getMessage() + ".." + e.getLocalizedMessage());

        }
    }

    /**
     * Reads the 32 strings in the order writeToParcel wrote them, then the bitmap; readString
     * gives back null for a string written as null, so null fields survive the round trip.
     */
    protected UserInfo(Parcel in) {
        userId = in.readString();
        msg = in.readString();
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
        userInviteCount = in.readString();
        userRegisterDateShamsi = in.readString();
        userLevel2Alert = in.readString();
        userLevel3Alert = in.readString();
        userTypeAgency = in.readString();
        userImageAgencyAbsolute = in.readString();
        // Bitmap's class loader lets the parcel rebuild the image; a null bitmap comes back as
        // null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be written here and read in the parcel constructor at the same position;
     * one missing or reordered line shifts every later value onto the wrong field, and the bitmap
     * read at the end would then get the wrong data.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(msg);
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
        dest.writeString(userInviteCount);
        dest.writeString(userRegisterDateShamsi);
        dest.writeString(userLevel2Alert);
        dest.writeString(userLevel3Alert);
        dest.writeString(userTypeAgency);
        dest.writeString(userImageAgencyAbsolute);
        dest.writeParcelable(bitmap, flags);
    }

    /**
     * Rebuilds a UserInfo through the parcel constructor; newArray gives a sized array of nulls
     * for the framework to fill.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
