/*
 * Wraps a User object, parsed by Gson from the key userInfo, on top of BaseResponse, and passes it
 * between components as a Parcelable.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfoResult extends BaseResponse implements Parcelable {

    public static final Creator<UserInfoResult> CREATOR = new Creator<UserInfoResult>() {
        @Override
        public UserInfoResult createFromParcel(Parcel in) {
            return new UserInfoResult(in);
        }

        @Override
        public UserInfoResult[] newArray(int size) {
            return new UserInfoResult[size];
        }
    };

    /**
     * <i>اطلاعات کاربر جاری</i> <br>
     * نام پارامتر: {@code userInfo}
     */
    @SerializedName("userInfo")
    public User userInfo;

    /**
     * Reads back the single User written by writeToParcel; the class loader passed in lets
     * readParcelable find User's CREATOR, and a null user stays null.
     */
    protected UserInfoResult(Parcel in) {
        userInfo = in.readParcelable(User.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userInfo, flags);
    }
}
