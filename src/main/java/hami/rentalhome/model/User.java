/*
 * Holds a user's profile and account data as parsed by Gson, from mobile number and names to
 * counters, image paths and session text, and passes it between Android components through a
 * Parcel. The Parcel form follows declaration order field by field: ints through writeInt, strings
 * through writeString, and the single boolean userReagentMobile as one byte. The Parcel
 * constructor and writeToParcel must stay in lockstep. A Parcel stores no names, so a skipped or
 * swapped entry shifts every later read.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    @SerializedName("userId")
    private int userId;
    @SerializedName("userMobile")
    private String userMobile;
    /**
     * A boolean field despite its name, so Gson expects a JSON boolean for this key.
     */
    @SerializedName("userReagentMobile")
    private boolean userReagentMobile;
    @SerializedName("userMeliCode")
    public String userMeliCode;
    @SerializedName("userName")
    public String userName;
    @SerializedName("userFamily")
    public String userFamily;
    @SerializedName("userProvinceId")
    private int userProvinceId;
    @SerializedName("userCityId")
    private int userCityId;
    @SerializedName("userEmail")
    public String userEmail;
    @SerializedName("userRegisterDate")
    private String userRegisterDate;
    @SerializedName("userPrefix")
    private String userPrefix;
    @SerializedName("userActive")
    public int userActive;
    @SerializedName("userRate")
    private int userRate;
    @SerializedName("userLoginCounter")
    private int userLoginCounter;
    @SerializedName("userBirthday")
    private String userBirthday;
    @SerializedName("userLastUpdate")
    private int userLastUpdate;
    @SerializedName("userTellHome")
    private int userTellHome;
    @SerializedName("userLastLogin")
    private int userLastLogin;
    @SerializedName("userImage")
    private String userImage;
    @SerializedName("userImageCartMeli")
    private String userImageCartMeli;
    @SerializedName("userSendSmsId")
    private String userSendSmsId;
    @SerializedName("userUpdateProfile")
    private String userUpdateProfile;
    @SerializedName("userCiSession")
    private String userCiSession;

    /**
     * Reads in declaration order, which is also the order writeToParcel writes in.
     */
    protected User(Parcel in) {
        this.userId = in.readInt();
        this.userMobile = in.readString();
        // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
        this.userReagentMobile = in.readByte() != (byte) 0;
        this.userMeliCode = in.readString();
        this.userName = in.readString();
        this.userFamily = in.readString();
        this.userProvinceId = in.readInt();
        this.userCityId = in.readInt();
        this.userEmail=in.readString();
        this.userRegisterDate=in.readString();
        this.userPrefix = in.readString();
        this.userActive = in.readInt();
        // userRate, userLoginCounter, userLastUpdate, userTellHome and userLastLogin are all ints.
        // Mixing up two adjacent ints here would swap their values without any error.
        this.userRate=in.readInt();
        this.userLoginCounter =in.readInt();
        this.userBirthday=in.readString();
        this.userLastUpdate =in.readInt();
        this.userTellHome = in.readInt();
        this.userLastLogin = in.readInt();
        this.userImage = in.readString();
        this.userImageCartMeli = in.readString();
        this.userSendSmsId = in.readString();
        this.userUpdateProfile = in.readString();
        // userCiSession is the last entry. A new field must be read and written at the same place
        // on both sides.
        this.userCiSession = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.userMobile);
        // Maps true to 1 and false to 0, the values the constructor's nonzero test decodes.
        dest.writeByte((byte) (this.userReagentMobile ? 1 : 0));
        dest.writeString(this.userMeliCode);
        dest.writeString(this.userName);
        dest.writeString(this.userFamily);
        dest.writeInt(this.userProvinceId);
        dest.writeInt(this.userCityId);
        dest.writeString(this.userEmail);
        dest.writeString(this.userRegisterDate);
        dest.writeString(this.userPrefix);
        dest.writeInt(this.userActive);
        dest.writeInt(this.userRate);
        dest.writeInt(this.userLoginCounter);
        dest.writeString(this.userBirthday);
        dest.writeInt(this.userLastUpdate);
        dest.writeInt(this.userTellHome);
        dest.writeInt(this.userLastLogin);
        dest.writeString(this.userImage);
        dest.writeString(this.userImageCartMeli);
        dest.writeString(this.userSendSmsId);
        dest.writeString(this.userUpdateProfile);
        dest.writeString(this.userCiSession);
    }

    /**
     * Android finds this field by name; createFromParcel calls the protected constructor, and
     * newArray returns an array of nulls of the given length.
     */
    public static final Creator<User> CREATOR = new Creator() {
        public final User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }

        public final User[] newArray(int i) {
            return new User[i];
        }
    };
}
