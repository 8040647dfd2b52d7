/*
 * Holds one booking record as it arrives in JSON and lets it pass between Android components as a
 * Parcel. Gson fills the fields by matching each @SerializedName key, while the Parcel constructor
 * and writeToParcel copy the same fields in one fixed sequence. That sequence is the only link
 * between writer and reader, because a Parcel carries no field names. Any field that is added,
 * removed, reordered or retyped has to be changed identically in both methods. The two coordinates
 * are boxed Doubles and travel with a one-byte presence flag, so a null survives the round trip.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Implementing Parcelable lets a whole record be placed in an Intent extra or a Bundle, and
 * CREATOR rebuilds it on the receiving side.
 */
public class Ticket2 implements Parcelable {

    /**
     * Each key names the JSON property that Gson reads into the field below, and keys are matched
     * exactly. Renaming a field is therefore harmless, but changing a key string stops that value
     * from arriving. Primitive fields whose key is absent keep their default of 0, and String
     * fields stay null.
     */
    @SerializedName("ticketId")
    private long id;

    @SerializedName("ticketOrderId")
    private long orderId;

    @SerializedName("ticketHotelId")
    private long hotelId;

    @SerializedName("ticketHotelType")
    private long hotelType;

    @SerializedName("ticketRoomId")
    private long roomId;

    /**
     * Callers read public fields such as this one directly. The private fields have no accessors
     * in this class and are assigned only by Gson and by the Parcel constructor.
     */
    @SerializedName("ticketInDate")
    public String inDate;

    @SerializedName("ticketNumberOfNights")
    public long numberOfNights;

    @SerializedName("ticketUserId")
    private long userId;

    @SerializedName("ticketUserName")
    private String userName;

    @SerializedName("ticketUserMobile")
    private String userMobile;

    @SerializedName("ticketName")
    public String name;

    @SerializedName("ticketFamily")
    public String family;

    @SerializedName("ticketExtraPerson")
    private int extraPerson;

    @SerializedName("ticketRoomExtraPerson")
    private int roomExtraPerson;

    @SerializedName("ticketRegisterDate")
    private String registerDate;

    @SerializedName("ticketDeviceId")
    private long deviceId;

    @SerializedName("ticketHotelStar")
    private long hotelStar;

    @SerializedName("ticketHotelAddress")
    private String hotelAddress;

    @SerializedName("ticketPrice")
    private long price;

    @SerializedName("ticketFprice")
    private long fprice;

    @SerializedName("ticketDiscount")
    private long discount;

    @SerializedName("ticketFinalPrice")
    private long finalPrice;

    @SerializedName("ticketExtraPersonPriceTotal")
    private long extraPersonPriceTotal;

    @SerializedName("ticketMarkup")
    private long markup;

    @SerializedName("ticketProfit")
    private long profit;

    @SerializedName("ticketStatus")
    public long status;

    @SerializedName("ticketMobile")
    public String mobile;

    @SerializedName("ticketEmail")
    private String email;

    @SerializedName("ticketMsgRasmesafar")
    private String partnerMessage;

    @SerializedName("ticketSteps")
    private String steps;

    @SerializedName("ticketDescription")
    private String description;

    @SerializedName("ticketHotelNameFa")
    public String hotelNameFa;

    @SerializedName("ticketHotelDescription")
    private String hotelDescription;

    @SerializedName("ticketMeliCode")
    private String meliCode;

    @SerializedName("ticketRoomPersons")
    private int roomPersons;

    @SerializedName("ticketRoomNameFa")
    public String roomNameFa;

    /**
     * This is boxed rather than primitive, so a missing or null JSON value stays null instead of
     * becoming 0.0. The Parcel code carries that null with a flag byte.
     */
    @SerializedName("ticketHotelLatitude")
    private Double hotelLatitude;

    @SerializedName("ticketHotelLongitude")
    private Double hotelLongitude;

    @SerializedName("ticketWebserviceError")
    private String webserviceError;

    @SerializedName("ticketRequestPayment")
    private String requestPayment;

    @SerializedName("ticketResponsePayment")
    private String responsePayment;

    @SerializedName("ticketPaymentId")
    private long paymentId;

    /**
     * This is declared int, unlike the long ids around it, so it is written and read with
     * writeInt/readInt. Using the long methods for it would shift every later value in the Parcel.
     */
    @SerializedName("ticketPaymentStatus")
    public int paymentStatus;

    @SerializedName("ticketPaymentType")
    private int paymentType;

    @SerializedName("ticketPaymentDescription")
    private String paymentDescription;

    @SerializedName("ticketHotelApiType")
    private int hotelApiType;

    @SerializedName("ticketSearchId")
    private long searchId;

    @SerializedName("ticketRoomApiType")
    private long roomApiType;

    @SerializedName("ticketCapacityId")
    private long capacityId;

    @SerializedName("ticketCapacityRoomSaleType")
    private String capacityRoomSaleType;

    @SerializedName("ticketCapacitySelf")
    private long capacitySelf;

    @SerializedName("ticketCapacityCommission")
    private long capacityCommission;

    @SerializedName("ticketRoomBreakfast")
    private long roomBreakfast;

    @SerializedName("ticketRoomLunch")
    private long roomLunch;

    @SerializedName("ticketRoomDinner")
    private long roomDinner;

    @SerializedName("ticketNeedToConfirmId")
    private long needToConfirmId;

    @SerializedName("ticketNeedToConfirmStatus")
    private String needToConfirmStatus;

    @SerializedName("ticketNeedToConfirmSecond")
    private String needToConfirmSecond;

    @SerializedName("ticketCapacityNeedReserveAdmin")
    private int capacityNeedReserveAdmin;

    @SerializedName("ticketSendSmsDenyOrAccept")
    private String sendSmsDenyOrAccept;

    @SerializedName("ticketHotelCityId")
    private long hotelCityId;

    @SerializedName("ticketHotelCityName")
    private String hotelCityName;

    @SerializedName("ticketDateStartMiladi")
    private String dateStartMiladi;

    @SerializedName("ticketDateEndMiladi")
    private String dateEndMiladi;

    @SerializedName("ticketProvidesBy")
    private String providesBy;

    @SerializedName("ticketCiSession")
    private String ciSession;

    @SerializedName("ticketPidType")
    private String pidType;

    /**
     * Gson fills this from the key exactly as spelled here, not from the field name.
     */
    @SerializedName("ticketTackingCode")
    private String trackingCode;

    @SerializedName("ticketRegisterDateShamsi")
    private String registerDateShamsi;

    @SerializedName("ticketRegisterDateShamsiShow")
    private String registerDateShamsiShow;

    @SerializedName("ticketRegisterDateShamsiShowWithSecond")
    private String registerDateShamsiShowWithSecond;

    @SerializedName("ticketStatusText")
    private String statusText;

    /**
     * Unlike the other keys, this one has no ticket prefix, so Gson fills it from a top-level
     * factorMessage property of the same JSON object.
     */
    @SerializedName("factorMessage")
    public String factorMessage;

    @SerializedName("ticketPaymentStatusText")
    private String paymentStatusText;

    /**
     * Rebuilds an instance by reading values in exactly the sequence writeToParcel wrote them,
     * which is also the field declaration order. Each read advances the Parcel position. One read
     * of the wrong kind, or out of place, therefore corrupts every field after it rather than
     * failing on that field alone.
     */
    protected Ticket2(Parcel in) {
        id = in.readLong();
        orderId = in.readLong();
        hotelId = in.readLong();
        hotelType = in.readLong();
        roomId = in.readLong();
        inDate = in.readString();
        numberOfNights = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        userMobile = in.readString();
        name = in.readString();
        family = in.readString();
        // Both extra-person counts are ints, so they use readInt to match the writeInt calls in
        // writeToParcel.
        extraPerson = in.readInt();
        roomExtraPerson = in.readInt();
        registerDate = in.readString();
        deviceId = in.readLong();
        hotelStar = in.readLong();
        hotelAddress = in.readString();
        price = in.readLong();
        fprice = in.readLong();
        discount = in.readLong();
        finalPrice = in.readLong();
        extraPersonPriceTotal = in.readLong();
        markup = in.readLong();
        profit = in.readLong();
        status = in.readLong();
        mobile = in.readString();
        email = in.readString();
        partnerMessage = in.readString();
        steps = in.readString();
        description = in.readString();
        hotelNameFa = in.readString();
        hotelDescription = in.readString();
        meliCode = in.readString();
        roomPersons = in.readInt();
        roomNameFa = in.readString();
        // This flag byte comes from writeToParcel. A 0 means the latitude was null and no double
        // follows, so nothing more is read. Any other value means a double comes next. For
        // example, a null latitude takes up only the flag, and the next read is the longitude's
        // flag.
        if (in.readByte() == 0) {
            hotelLatitude = null;
        } else {
            hotelLatitude = in.readDouble();
        }
        // The longitude uses the same flag scheme and is read only after the latitude's flag and
        // optional double have been consumed.
        if (in.readByte() == 0) {
            hotelLongitude = null;
        } else {
            hotelLongitude = in.readDouble();
        }
        // writeString records a null marker that readString turns back into null, so null strings
        // survive the round trip.
        webserviceError = in.readString();
        requestPayment = in.readString();
        responsePayment = in.readString();
        paymentId = in.readLong();
        paymentStatus = in.readInt();
        paymentType = in.readInt();
        paymentDescription = in.readString();
        hotelApiType = in.readInt();
        searchId = in.readLong();
        roomApiType = in.readLong();
        capacityId = in.readLong();
        capacityRoomSaleType = in.readString();
        capacitySelf = in.readLong();
        capacityCommission = in.readLong();
        roomBreakfast = in.readLong();
        roomLunch = in.readLong();
        roomDinner = in.readLong();
        needToConfirmId = in.readLong();
        needToConfirmStatus = in.readString();
        needToConfirmSecond = in.readString();
        capacityNeedReserveAdmin = in.readInt();
        sendSmsDenyOrAccept = in.readString();
        hotelCityId = in.readLong();
        hotelCityName = in.readString();
        dateStartMiladi = in.readString();
        dateEndMiladi = in.readString();
        providesBy = in.readString();
        ciSession = in.readString();
        pidType = in.readString();
        trackingCode = in.readString();
        registerDateShamsi = in.readString();
        registerDateShamsiShow = in.readString();
        registerDateShamsiShowWithSecond = in.readString();
        statusText = in.readString();
        factorMessage = in.readString();
        // This is the last value read, so it must also stay the last value written in
        // writeToParcel.
        paymentStatusText = in.readString();
    }

    /**
     * Parcelable requires this public static CREATOR. The framework calls createFromParcel to
     * rebuild one object, and newArray when it needs a typed array of them.
     */
    public static final Creator<Ticket2> CREATOR = new Creator<Ticket2>() {
        @Override
        public Ticket2 createFromParcel(Parcel in) {
            return new Ticket2(in);
        }

        @Override
        public Ticket2[] newArray(int size) {
            // Returns an array of nulls of the requested size, and the framework fills the slots
            // itself.
            return new Ticket2[size];
        }
    };

    /**
     * Flattens every field into dest in the order the Parcel constructor reads them. No field here
     * uses flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(orderId);
        dest.writeLong(hotelId);
        dest.writeLong(hotelType);
        dest.writeLong(roomId);
        dest.writeString(inDate);
        dest.writeLong(numberOfNights);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(userMobile);
        dest.writeString(name);
        dest.writeString(family);
        dest.writeInt(extraPerson);
        dest.writeInt(roomExtraPerson);
        dest.writeString(registerDate);
        dest.writeLong(deviceId);
        dest.writeLong(hotelStar);
        dest.writeString(hotelAddress);
        dest.writeLong(price);
        dest.writeLong(fprice);
        dest.writeLong(discount);
        dest.writeLong(finalPrice);
        dest.writeLong(extraPersonPriceTotal);
        dest.writeLong(markup);
        dest.writeLong(profit);
        dest.writeLong(status);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(partnerMessage);
        dest.writeString(steps);
        dest.writeString(description);
        dest.writeString(hotelNameFa);
        dest.writeString(hotelDescription);
        dest.writeString(meliCode);
        dest.writeInt(roomPersons);
        dest.writeString(roomNameFa);
        // Writes 0 for null, or 1 followed by the value. This is needed because writeDouble takes
        // a primitive, and unboxing a null Double would throw a NullPointerException.
        if (hotelLatitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(hotelLatitude);
        }
        if (hotelLongitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(hotelLongitude);
        }
        dest.writeString(webserviceError);
        dest.writeString(requestPayment);
        dest.writeString(responsePayment);
        dest.writeLong(paymentId);
        dest.writeInt(paymentStatus);
        dest.writeInt(paymentType);
        dest.writeString(paymentDescription);
        dest.writeInt(hotelApiType);
        dest.writeLong(searchId);
        dest.writeLong(roomApiType);
        dest.writeLong(capacityId);
        dest.writeString(capacityRoomSaleType);
        dest.writeLong(capacitySelf);
        dest.writeLong(capacityCommission);
        dest.writeLong(roomBreakfast);
        dest.writeLong(roomLunch);
        dest.writeLong(roomDinner);
        dest.writeLong(needToConfirmId);
        dest.writeString(needToConfirmStatus);
        dest.writeString(needToConfirmSecond);
        dest.writeInt(capacityNeedReserveAdmin);
        dest.writeString(sendSmsDenyOrAccept);
        dest.writeLong(hotelCityId);
        dest.writeString(hotelCityName);
        dest.writeString(dateStartMiladi);
        dest.writeString(dateEndMiladi);
        dest.writeString(providesBy);
        dest.writeString(ciSession);
        dest.writeString(pidType);
        dest.writeString(trackingCode);
        dest.writeString(registerDateShamsi);
        dest.writeString(registerDateShamsiShow);
        dest.writeString(registerDateShamsiShowWithSecond);
        dest.writeString(statusText);
        dest.writeString(factorMessage);
        dest.writeString(paymentStatusText);
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content this bitmask
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
