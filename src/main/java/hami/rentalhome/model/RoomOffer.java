/*
 * Holds one room offer: ids, name and type, capacity, breakfast, lunch and dinner ints, pricing
 * ids and a price floor, a list of daily prices and two long price totals. Gson fills it from JSON
 * keys such as id, nameFa and roomIdEghamat, and the Parcel methods write and read its twenty
 * fields in one matching order. Unlike RoomItem and RoomBooking, it keeps its totals as numbers
 * rather than strings.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RoomOffer implements Parcelable {
    /*--------------------------------------------------------------*/
    /*------------------------ROOM_ITEM VARIABLES -----------------*/
    /*--------------------------------------------------------------*/
    @SerializedName("id")
    public long offerId;

    @SerializedName("hotelId")
    private long hotelId;

    @SerializedName("nameFa")
    public String name;

    @SerializedName("type")
    private String type;

    @SerializedName("persons")
    public int persons;

    /**
     * fullBoard is a long rather than the boolean used in RoomItem, so it goes through writeLong
     * and readLong and keeps its numeric value.
     */
    @SerializedName("fullBoard")
    private long fullBoard;

    @SerializedName("description")
    private String description;

    @SerializedName("image")
    private String image;

    @SerializedName("breakfast")
    public int breakfast;

    @SerializedName("lunch")
    public int lunch;

    @SerializedName("dinner")
    public int dinner;

    @SerializedName("extraPersons")
    public int extraPersons;

    /**
     * The field name reorders the words of the JSON key roomIdEghamat; only the annotation matters
     * for parsing.
     */
    @SerializedName("roomIdEghamat")
    private int eghamatRoomId;

    @SerializedName("priceFloor")
    private long priceFloor;

    @SerializedName("roomApiType")
    private int roomApiType;

    @SerializedName("capacityId")
    private int capacityId;

    @SerializedName("capacityRoomSaleType")
    private String capacityRoomSaleType;

    /*-----------------ROOM_PRICES-----------------*/

    @SerializedName("prices")
    public ArrayList<DailyPrice> prices;

    /**
     * The two totals are longs, so amounts beyond the int range fit; a missing JSON key leaves
     * them 0.
     */
    @SerializedName("roomPriceTotal")
    public long roomPriceTotal;

    @SerializedName("boardPriceTotal")
    public long boardPriceTotal;

    protected RoomOffer(Parcel in) {
        // Longs and ints are not interchangeable here: reading offerId with readInt would consume
        // four of its eight bytes and shift every later field.
        offerId = in.readLong();
        hotelId = in.readLong();
        name = in.readString();
        type = in.readString();
        persons = in.readInt();
        fullBoard = in.readLong();
        description = in.readString();
        image = in.readString();
        breakfast = in.readInt();
        lunch = in.readInt();
        dinner = in.readInt();
        extraPersons = in.readInt();
        eghamatRoomId = in.readInt();
        priceFloor = in.readLong();
        roomApiType = in.readInt();
        capacityId = in.readInt();
        capacityRoomSaleType = in.readString();
        // The daily price list sits between the scalars and the two totals; a list written as null
        // comes back null rather than empty.
        prices = in.createTypedArrayList(DailyPrice.CREATOR);
        roomPriceTotal = in.readLong();
        boardPriceTotal = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(offerId);
        dest.writeLong(hotelId);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeInt(persons);
        dest.writeLong(fullBoard);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeInt(breakfast);
        dest.writeInt(lunch);
        dest.writeInt(dinner);
        dest.writeInt(extraPersons);
        dest.writeInt(eghamatRoomId);
        dest.writeLong(priceFloor);
        dest.writeInt(roomApiType);
        dest.writeInt(capacityId);
        dest.writeString(capacityRoomSaleType);
        dest.writeTypedList(prices);
        dest.writeLong(roomPriceTotal);
        dest.writeLong(boardPriceTotal);
    }

    public static final Creator<RoomOffer> CREATOR = new Creator<RoomOffer>() {
        @Override
        public RoomOffer createFromParcel(Parcel in) {
            return new RoomOffer(in);
        }

        @Override
        public RoomOffer[] newArray(int size) {
            return new RoomOffer[size];
        }
    };
}
