/*
 * Common envelope fields of a server reply, filled by Gson from the JSON keys named in each
 * annotation, which can also be flattened into an Android Parcel and rebuilt from it.
 * writeToParcel and the Parcel constructor must visit the five fields in the same order and with
 * the same widths, because a Parcel carries values by position and stores no field names.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class BaseResponse implements Parcelable{
    @SerializedName("code")
    public int code;
    @SerializedName("msg")
    public String msg;

    @SerializedName("ci_session")
    public String ciSession;

    @SerializedName("sessionWrong")
    public boolean sessionWrong;

    @SerializedName("pushNotification")
    private boolean pushNotification;

    public BaseResponse() {
    }

    protected BaseResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        ciSession = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        sessionWrong = in.readByte() != 0;
        pushNotification = in.readByte() != 0;
    }

    public static final Creator<BaseResponse> CREATOR = new Creator<BaseResponse>() {
        @Override
        public BaseResponse createFromParcel(Parcel in) {
            return new BaseResponse(in);
        }

        @Override
        public BaseResponse[] newArray(int size) {
            return new BaseResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(ciSession);
        dest.writeByte((byte) (sessionWrong ? 1 : 0));
        dest.writeByte((byte) (pushNotification ? 1 : 0));
    }
}
