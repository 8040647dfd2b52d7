/*
 * Holds the strings bank, fbank, etebar and wallet together with a ticket summary (star, address,
 * room, nights, date, city, hotel name, price and id), all filled by Gson. The thirteen fields are
 * written to a Parcel in declaration order and read back in that same order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentInfo implements Parcelable {

    @SerializedName("bank")
    private String bank;
    @SerializedName("fbank")
    private String fbank;
    @SerializedName("etebar")
    private String etebar;
    @SerializedName("wallet")
    private String wallet;
    @SerializedName("ticketHotelStar")
    private int ticketHotelStar;
    @SerializedName("ticketHotelAddress")
    private String ticketHotelAddress;
    @SerializedName("ticketRoomNameFa")
    private String ticketRoomNameFa;
    @SerializedName("ticketNumberOfNights")
    private int ticketNumberOfNights;
    @SerializedName("ticketInDate")
    private String ticketInDate;
    @SerializedName("ticketCityName")
    private String ticketCityName;
    @SerializedName("ticketHotelNameFa")
    private String ticketHotelNameFa;
    /**
     * Price and id are strings here, while HotelTicketOrder keeps price as long and id as int;
     * Gson still fills a String field when the JSON holds a number.
     */
    @SerializedName("ticketPrice")
    private String ticketPrice;
    @SerializedName("ticketId")
    public String ticketId;

    protected PaymentInfo(Parcel in) {
        bank = in.readString();
        fbank = in.readString();
        etebar = in.readString();
        wallet = in.readString();
        // The two ints sit fifth and eighth among the strings; reading either in a different slot
        // than it was written would misread every later field.
        ticketHotelStar = in.readInt();
        ticketHotelAddress = in.readString();
        ticketRoomNameFa = in.readString();
        ticketNumberOfNights = in.readInt();
        ticketInDate = in.readString();
        ticketCityName = in.readString();
        ticketHotelNameFa = in.readString();
        ticketPrice = in.readString();
        ticketId = in.readString();
    }

    public static final Creator<PaymentInfo> CREATOR = new Creator<PaymentInfo>() {
        @Override
        public PaymentInfo createFromParcel(Parcel in) {
            return new PaymentInfo(in);
        }

        @Override
        public PaymentInfo[] newArray(int size) {
            return new PaymentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bank);
        dest.writeString(fbank);
        dest.writeString(etebar);
        dest.writeString(wallet);
        // Each write must keep the type and position of its matching read in the constructor
        // above.
        dest.writeInt(ticketHotelStar);
        dest.writeString(ticketHotelAddress);
        dest.writeString(ticketRoomNameFa);
        dest.writeInt(ticketNumberOfNights);
        dest.writeString(ticketInDate);
        dest.writeString(ticketCityName);
        dest.writeString(ticketHotelNameFa);
        dest.writeString(ticketPrice);
        dest.writeString(ticketId);
    }
}
