package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * User list reply with the server status, a message and the count of returned users.
 */
public class UserListResult implements Parcelable {

    public static final Creator<UserListResult> CREATOR = new Creator<UserListResult>() {
        @Override
        public UserListResult createFromParcel(Parcel in) {
            return new UserListResult(in);
        }

        @Override
        public UserListResult[] newArray(int size) {
            return new UserListResult[size];
        }
    };

    /**
     * <i> وضعیت پاسخ پایانی </i> <br>
     * نام پارامتر: {@code code}
     * @see #msg
     * @see #counts
     */
    @SerializedName("code")
    int code;

    /**
     * <i> توضیحات وضعیت پاسخ پایانی </i> <br>
     * نام پارامتر: {@code msg}
     * @see #code
     * @see #counts
     */
    @SerializedName("msg")
    String msg;

    /**
     * <i> تعداد لیست برگشتی از سرور </i> <br>
     * نام پارامتر: {@code counts}
     * @see #code
     * @see #msg
     */
    @SerializedName("counts")
    public int counts;

    /**
     * نام پارامتر: {@code users}
     * @see UserProfile
     */
    @SerializedName("users")
    public ArrayList<UserProfile> users;

    /**
     * Reads code, msg, counts and users in the order writeToParcel writes them. A field added on one side
     * needs the same place on the other. code and msg have package access, so only classes in this
     * package read them directly.
     */
    protected UserListResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        counts = in.readInt();
        users = in.readArrayList(UserProfile.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeInt(counts);
        dest.writeList(users);
    }
}
