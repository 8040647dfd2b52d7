/*
 * Holds one room entry with daily prices, media files, capacity, an online-reservation int, a
 * board flag, price figures and text, filled by Gson from JSON and carried through a Parcel. Its
 * seventeen fields share many JSON keys with RoomBooking, but its Parcel layout is its own: it
 * starts with prices and roomFiles and then its own scalar sequence, so a Parcel written by one
 * class cannot be read as the other.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoomItem implements Parcelable {

    @SerializedName("prices")
    public ArrayList<DailyPrice> prices;

    @SerializedName("roomFileArray")
    public ArrayList<MediaFile> roomFiles;

    @SerializedName("roomId")
    public int roomId;

    @SerializedName("roomNameFa")
    private String roomName;

    @SerializedName("roomType")
    private boolean roomType;

    @SerializedName("roomPersons")
    private int roomPersons;

    @SerializedName("roomExtraPersons")
    private int roomExtraPersons;

    /**
     * roomOnlineReservation is an int rather than a boolean, so it goes through writeInt and keeps
     * any whole number the JSON supplies.
     */
    @SerializedName("roomOnlineReservation")
    private int roomOnlineReservation;

    @SerializedName("roomFullBoard")
    private boolean roomFullBoard;

    @SerializedName("personIcon")
    private int personIcon;

    /**
     * price and priceDiscount are ints, while the three totals below stay strings and are copied
     * through unchanged.
     */
    @SerializedName("price")
    private int price;

    @SerializedName("priceDiscount")
    private int priceDiscount;

    @SerializedName("roomDescription")
    private String roomDescription;

    @SerializedName("saleType")
    private String saleType;

    @SerializedName("roomPriceTotal")
    private String roomPriceTotal;

    @SerializedName("bordListTotal")
    private String boardListTotal;

    @SerializedName("extraPersonPriceTotal")
    private String extraPersonPriceTotal;

    protected RoomItem(Parcel in) {
        prices = in.createTypedArrayList(DailyPrice.CREATOR);
        roomFiles = in.createTypedArrayList(MediaFile.CREATOR);
        roomId = in.readInt();
        roomName = in.readString();
        roomType = in.readByte() != 0;
        roomPersons = in.readInt();
        roomExtraPersons = in.readInt();
        roomOnlineReservation = in.readInt();
        // The flags come back from single bytes; any nonzero byte means true, matching the 1 or 0
        // that writeToParcel stores.
        roomFullBoard = in.readByte() != 0;
        personIcon = in.readInt();
        price = in.readInt();
        priceDiscount = in.readInt();
        roomDescription = in.readString();
        saleType = in.readString();
        roomPriceTotal = in.readString();
        boardListTotal = in.readString();
        extraPersonPriceTotal = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence identical to the constructor's; for example, adding a field after
        // roomId here alone would make the constructor read the new value into roomName.
        dest.writeTypedList(prices);
        dest.writeTypedList(roomFiles);
        dest.writeInt(roomId);
        dest.writeString(roomName);
        dest.writeByte((byte) (roomType ? 1 : 0));
        dest.writeInt(roomPersons);
        dest.writeInt(roomExtraPersons);
        dest.writeInt(roomOnlineReservation);
        dest.writeByte((byte) (roomFullBoard ? 1 : 0));
        dest.writeInt(personIcon);
        dest.writeInt(price);
        dest.writeInt(priceDiscount);
        dest.writeString(roomDescription);
        dest.writeString(saleType);
        dest.writeString(roomPriceTotal);
        dest.writeString(boardListTotal);
        dest.writeString(extraPersonPriceTotal);
    }

    public static final Creator<RoomItem> CREATOR = new Creator<RoomItem>() {
        @Override
        public RoomItem createFromParcel(Parcel in) {
            return new RoomItem(in);
        }

        @Override
        public RoomItem[] newArray(int size) {
            return new RoomItem[size];
        }
    };
}
