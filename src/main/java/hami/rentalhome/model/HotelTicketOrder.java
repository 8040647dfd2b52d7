/*
 * Models a hotel booking result: status code and message, ticket details, prices, nested
 * PriceInfo2 and GuestInfo objects, three link strings and a confirmation flag, all filled by Gson
 * from the annotated keys. All nineteen fields are written to and read from a Parcel in one fixed
 * order, so the parcel constructor and writeToParcel must always be edited together.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class HotelTicketOrder implements Parcelable {

    /**
     * Private fields with no accessor in this class are still parsed by Gson and carried through
     * the Parcel.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;
    @SerializedName("ticketHotelStar")
    private int ticketHotelStar;
    @SerializedName("ticketHotelAddress")
    public String ticketHotelAddress;
    @SerializedName("ticketRoomNameFa")
    public String ticketRoomNameFa;
    @SerializedName("ticketNumberOfNights")
    public int ticketNumberOfNights;
    @SerializedName("ticketInDate")
    private String ticketInDate;
    @SerializedName("ticketCityName")
    private String ticketCityName;
    @SerializedName("ticketHotelNameFa")
    public String ticketHotelNameFa;
    @SerializedName("ticketDiscount")
    private long ticketDiscount;
    /**
     * The JSON key is ticketFrice while the field is ticketPrice; Gson matches on the annotation,
     * so the field can be renamed but the key string must match the payload.
     */
    @SerializedName("ticketFrice")
    private long ticketPrice;
    @SerializedName("ticketFinalPrice")
    private long ticketFinalPrice;
    @SerializedName("ticketId")
    private int ticketId;
    /**
     * These two nested objects come from JSON objects under factor and params; their own classes
     * decide which inner keys are read.
     */
    @SerializedName("factor")
    public PriceInfo2 factor;
    @SerializedName("params")
    public GuestInfo params;
    @SerializedName("paymentBankUrl")
    public String paymentBankUrl;
    @SerializedName("factorUrl")
    public String factorUrl;
    @SerializedName("pdfUrl")
    public String pdfUrl;
    @SerializedName("isNeedToConfirmStatus")
    public boolean isNeedToConfirmStatus;


    protected HotelTicketOrder(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        ticketHotelStar = in.readInt();
        ticketHotelAddress = in.readString();
        ticketRoomNameFa = in.readString();
        ticketNumberOfNights = in.readInt();
        ticketInDate = in.readString();
        ticketCityName = in.readString();
        ticketHotelNameFa = in.readString();
        ticketDiscount = in.readLong();
        ticketPrice = in.readLong();
        ticketFinalPrice = in.readLong();
        ticketId = in.readInt();
        // Each nested object is read with its own class's loader so its CREATOR can be found;
        // readParcelable gives null where writeParcelable wrote null.
        factor = in.readParcelable(PriceInfo2.class.getClassLoader());
        params = in.readParcelable(GuestInfo.class.getClassLoader());
        paymentBankUrl = in.readString();
        factorUrl = in.readString();
        pdfUrl = in.readString();
        // The flag travels as a byte: true is written as 1, false as 0, and any nonzero byte reads
        // back as true.
        isNeedToConfirmStatus = in.readByte() != 0;
    }

    public static final Creator<HotelTicketOrder> CREATOR = new Creator<HotelTicketOrder>() {
        @Override
        public HotelTicketOrder createFromParcel(Parcel in) {
            return new HotelTicketOrder(in);
        }

        @Override
        public HotelTicketOrder[] newArray(int size) {
            return new HotelTicketOrder[size];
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
        dest.writeInt(ticketHotelStar);
        dest.writeString(ticketHotelAddress);
        dest.writeString(ticketRoomNameFa);
        dest.writeInt(ticketNumberOfNights);
        dest.writeString(ticketInDate);
        dest.writeString(ticketCityName);
        dest.writeString(ticketHotelNameFa);
        dest.writeLong(ticketDiscount);
        dest.writeLong(ticketPrice);
        dest.writeLong(ticketFinalPrice);
        dest.writeInt(ticketId);
        // writeParcelable records the object's class name before its fields, which is what
        // readParcelable in the constructor relies on.
        dest.writeParcelable(factor, flags);
        dest.writeParcelable(params, flags);
        dest.writeString(paymentBankUrl);
        dest.writeString(factorUrl);
        dest.writeString(pdfUrl);
        dest.writeByte((byte) (isNeedToConfirmStatus ? 1 : 0));
    }

}
