/*
 * Holds settings that Gson fills from JSON, where each @SerializedName key sets one field, and
 * lets Android pass them between components as a Parcel. writeToParcel and the Parcel constructor
 * must handle the six fields in the same order, because a Parcel stores values by position and not
 * by name. CREATOR is the entry point the platform uses to rebuild an instance.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CallSettings implements Parcelable {

    @SerializedName("hotelCall")
    public ArrayList<MessageItem> hotelCall;

    @SerializedName("touristCall")
    public ArrayList<MessageItem> touristCall;

    @SerializedName("fileUpload")
    private FileUploadSettings fileUpload;

    @SerializedName("userInviteCountSettle")
    public String userInviteCountSettle;

    @SerializedName("userInvite")
    public MessageTemplate userInvite;

    @SerializedName("hotelInsert")
    public HotelInsertSettings hotelInsert;

    protected CallSettings(Parcel in) {
        // The two MessageItem lists are read back in the order they were written; a null list
        // comes back null and an empty one comes back empty.
        hotelCall = in.createTypedArrayList(MessageItem.CREATOR);
        touristCall = in.createTypedArrayList(MessageItem.CREATOR);
        // Nested objects are written together with their class name, so readParcelable needs a
        // class loader that can find that class; a null object comes back null.
        fileUpload = in.readParcelable(FileUploadSettings.class.getClassLoader());
        userInviteCountSettle = in.readString();
        userInvite = in.readParcelable(MessageTemplate.class.getClassLoader());
        hotelInsert = in.readParcelable(HotelInsertSettings.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(hotelCall);
        dest.writeTypedList(touristCall);
        dest.writeParcelable(fileUpload, flags);
        dest.writeString(userInviteCountSettle);
        dest.writeParcelable(userInvite, flags);
        dest.writeParcelable(hotelInsert, flags);
    }

    public static final Creator<CallSettings> CREATOR = new Creator<CallSettings>() {
        @Override
        public CallSettings createFromParcel(Parcel in) {
            return new CallSettings(in);
        }

        @Override
        public CallSettings[] newArray(int size) {
            return new CallSettings[size];
        }
    };
}
