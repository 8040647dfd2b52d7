/*
 * A reply holding a status code, message, call id and user mobile, read by Gson from the annotated
 * JSON keys and convertible to and from a Parcel. The Parcel constructor reads the four fields in
 * exactly the order writeToParcel writes them, so a new field must be added at the same position
 * in both.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class CallResponse implements Parcelable {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("callId")
    public String callId;

    @SerializedName("userMobile")
    public String userMobile;

    protected CallResponse(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        callId = in.readString();
        // A string written as null reads back as null.
        userMobile = in.readString();
    }

    public static final Creator<CallResponse> CREATOR = new Creator<CallResponse>() {
        @Override
        public CallResponse createFromParcel(Parcel in) {
            return new CallResponse(in);
        }

        @Override
        public CallResponse[] newArray(int size) {
            return new CallResponse[size];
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
        dest.writeString(callId);
        dest.writeString(userMobile);
    }
}
