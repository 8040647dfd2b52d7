/*
 * Holds one room with its options, media files, daily prices, price totals kept as strings, id,
 * name, capacity and flags. Gson fills it from JSON, and writeToParcel and the constructor move
 * the same fifteen fields through a Parcel in one shared order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RoomBooking implements Parcelable {

    @SerializedName("roomOptionsArray")
    public ArrayList<Attribute> roomOptions;

    @SerializedName("roomFileArray")
    public ArrayList<MediaFile> roomFiles;

    @SerializedName("prices")
    public ArrayList<DailyPrice> prices;

    @SerializedName("roomPriceTotal")
    public String roomPriceTotal;

    @SerializedName("extraPersonPriceTotal")
    public String extraPersonPriceTotal;

    /**
     * The JSON key is spelled bordListTotal; the field name differs, so only the annotation
     * controls parsing.
     */
    @SerializedName("bordListTotal")
    private String boardListTotal;

    @SerializedName("roomId")
    public int roomId;

    @SerializedName("roomNameFa")
    public String roomName;

    /**
     * roomType is a boolean here, while RoomOffer keeps its type as a String.
     */
    @SerializedName("roomType")
    private boolean roomType;

    @SerializedName("roomPersons")
    public int roomPersons;

    @SerializedName("roomExtraPersons")
    public int roomExtraPersons;

    @SerializedName("roomFullBoard")
    private boolean roomFullBoard;

    @SerializedName("priceDiscount")
    private int priceDiscount;


    @SerializedName("saleType")
    private String saleType;

    @SerializedName("roomDescription")
    private String roomDescription;

    protected RoomBooking(Parcel in) {
        roomOptions = in.createTypedArrayList(Attribute.CREATOR);
        roomFiles = in.createTypedArrayList(MediaFile.CREATOR);
        prices = in.createTypedArrayList(DailyPrice.CREATOR);
        roomPriceTotal = in.readString();
        extraPersonPriceTotal = in.readString();
        boardListTotal = in.readString();
        roomId = in.readInt();
        roomName = in.readString();
        // Each boolean travels as a single byte: true is written as 1, and any nonzero byte reads
        // back as true, so for example roomFullBoard false is written as 0 and reads back as
        // false.
        roomType = in.readByte() != 0;
        roomPersons = in.readInt();
        roomExtraPersons = in.readInt();
        roomFullBoard = in.readByte() != 0;
        priceDiscount = in.readInt();
        saleType = in.readString();
        roomDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The lists come first, in the same order the constructor creates them, followed by the
        // scalars; a null list is written with length -1 and comes back null.
        dest.writeTypedList(roomOptions);
        dest.writeTypedList(roomFiles);
        dest.writeTypedList(prices);
        dest.writeString(roomPriceTotal);
        dest.writeString(extraPersonPriceTotal);
        dest.writeString(boardListTotal);
        dest.writeInt(roomId);
        dest.writeString(roomName);
        dest.writeByte((byte) (roomType ? 1 : 0));
        dest.writeInt(roomPersons);
        dest.writeInt(roomExtraPersons);
        dest.writeByte((byte) (roomFullBoard ? 1 : 0));
        dest.writeInt(priceDiscount);
        dest.writeString(saleType);
        dest.writeString(roomDescription);
    }

    public static final Creator<RoomBooking> CREATOR = new Creator<RoomBooking>() {
        @Override
        public RoomBooking createFromParcel(Parcel in) {
            return new RoomBooking(in);
        }

        @Override
        public RoomBooking[] newArray(int size) {
            return new RoomBooking[size];
        }
    };
}
