/*
 * Six text values read by Gson from the keys message1 to message3, downloadApp, sendSms and price,
 * and copied to and from a Parcel as six strings in a fixed order. The constructor and
 * writeToParcel must list the fields in the same sequence, because a Parcel is read by position
 * and swapping two reads would silently exchange their values.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("WeakerAccess")
public class MessageTemplate implements Parcelable{
    @SerializedName("message1")
    public String message1;
    @SerializedName("message2")
    public String message2;
    @SerializedName("message3")
    public String message3;
    @SerializedName("downloadApp")
    private String downloadApp;
    @SerializedName("sendSms")
    public String sendSms;
    /**
     * price is held as text; nothing here converts it to a number.
     */
    @SerializedName("price")
    public String price;

    protected MessageTemplate(Parcel in) {
        message1 = in.readString();
        message2 = in.readString();
        message3 = in.readString();
        downloadApp = in.readString();
        sendSms = in.readString();
        price = in.readString();
    }

    public static final Creator<MessageTemplate> CREATOR = new Creator<MessageTemplate>() {
        @Override
        public MessageTemplate createFromParcel(Parcel in) {
            return new MessageTemplate(in);
        }

        @Override
        public MessageTemplate[] newArray(int size) {
            return new MessageTemplate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message1);
        dest.writeString(message2);
        dest.writeString(message3);
        dest.writeString(downloadApp);
        dest.writeString(sendSms);
        dest.writeString(price);
    }
}
