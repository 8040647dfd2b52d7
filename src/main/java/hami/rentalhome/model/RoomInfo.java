/*
 * Models one room offer of a hotel: name, type, capacity, meal counts, a list of OptionSummary
 * entries, a list of DailyPrice entries and several price totals. Gson fills it from the annotated
 * JSON keys. It is Parcelable so that a selected room can be passed between Android components.
 * The fields mix int, long, String and typed lists, and the Parcel read and write sequences must
 * agree on each one's width and position.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class RoomInfo implements Parcelable {
    @SerializedName("id")
    public long id;
    @SerializedName("hotelId")
    private long hotelId;
    @SerializedName("nameFa")
    public String name;
    @SerializedName("type")
    public String type;
    /**
     * persons, breakfast, lunch, dinner and extraPersons are int, while the ids and money fields
     * are long. A field whose type changes must change the matching readInt/readLong and
     * writeInt/writeLong pair as well.
     */
    @SerializedName("persons")
    private int persons;
    @SerializedName("fullBoard")
    private long fullBoard;
    @SerializedName("description")
    public String description;
    @SerializedName("image")
    public String image;
    @SerializedName("breakfast")
    private int breakfast;
    @SerializedName("lunch")
    private int lunch;
    @SerializedName("dinner")
    private int dinner;
    @SerializedName("roomOptions")
    public ArrayList<OptionSummary> options;
    @SerializedName("extraPersons")
    public int extraPersons;
    @SerializedName("priceFloor")
    private long priceFloor;
    @SerializedName("roomApiType")
    public long apiType;
    @SerializedName("capacityId")
    public long capacityId;
    @SerializedName("capacityRoomSaleType")
    private String saleType;
    /**
     * Gson builds this list from the "prices" JSON array; it is null when the key is absent, and a
     * Parcel keeps it null.
     */
    @SerializedName("prices")
    public ArrayList<DailyPrice> prices;
    @SerializedName("extraPersonPriceTotal")
    private long extraPersonPriceTotal;
    @SerializedName("roomPriceTotal")
    public long roomPriceTotal;
    @SerializedName("boardPriceTotal")
    private long boardPriceTotal;
    @SerializedName("buttonLabel")
    private String buttonLabel;

    /**
     * Mirrors writeToParcel exactly. The two typed lists are rebuilt with OptionSummary.CREATOR
     * and DailyPrice.CREATOR at the positions where they were written, after dinner and after
     * saleType.
     */
    protected RoomInfo(Parcel in) {
        id = in.readLong();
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
        options = in.createTypedArrayList(OptionSummary.CREATOR);
        extraPersons = in.readInt();
        priceFloor = in.readLong();
        apiType = in.readLong();
        capacityId = in.readLong();
        saleType = in.readString();
        prices = in.createTypedArrayList(DailyPrice.CREATOR);
        extraPersonPriceTotal = in.readLong();
        roomPriceTotal = in.readLong();
        boardPriceTotal = in.readLong();
        buttonLabel = in.readString();
    }

    /**
     * Android reads this public static field by name to unparcel the class; newArray serves typed
     * arrays of RoomInfo.
     */
    public static final Creator<RoomInfo> CREATOR = new Creator<RoomInfo>() {
        @Override
        public RoomInfo createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public RoomInfo[] newArray(int size) {
            return new RoomInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each element of options and prices is written through its own writeToParcel, so the stream
     * stays readable only while OptionSummary and DailyPrice read back what they write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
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
        dest.writeTypedList(options);
        dest.writeInt(extraPersons);
        dest.writeLong(priceFloor);
        dest.writeLong(apiType);
        dest.writeLong(capacityId);
        dest.writeString(saleType);
        dest.writeTypedList(prices);
        dest.writeLong(extraPersonPriceTotal);
        dest.writeLong(roomPriceTotal);
        dest.writeLong(boardPriceTotal);
        dest.writeString(buttonLabel);
    }
}
