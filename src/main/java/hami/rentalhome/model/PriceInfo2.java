/*
 * Carries a price breakdown parsed by Gson: a per-day list of DailyPrice entries, separate room,
 * extra-person and board totals, plus priceFloor, roomApiType and priceFloorOrRokeshi. Only
 * prices, roomPriceTotal and extraPersonPriceTotal are public. As a Parcelable, the whole
 * breakdown can travel between Android components.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceInfo2 implements Parcelable {

    public static final Creator<PriceInfo2> CREATOR = new Creator<PriceInfo2>() {
        @Override
        public PriceInfo2 createFromParcel(Parcel in) {
            return new PriceInfo2(in);
        }

        @Override
        public PriceInfo2[] newArray(int size) {
            return new PriceInfo2[size];
        }
    };

    /**
     * نام پارامتر: {@code priceFloor}
     */
    @SerializedName("priceFloor")
    private long priceFloor;

    /**
     * نام پارامتر: {@code roomApiType}
     */
    @SerializedName("roomApiType")
    private int roomApiType;

    /**
     * نام پارامتر: {@code priceFloorOrRokeshi}
     */
    @SerializedName("priceFloorOrRokeshi")
    private String priceFloorOrRokeshi;

    /**
     * نام پارامتر: {@code prices}
     */
    @SerializedName("prices")
    public ArrayList<DailyPrice> prices;

    /**
     * نام پارامتر: {@code roomPriceTotal}
     */
    @SerializedName("roomPriceTotal")
    public long roomPriceTotal;

    /**
     * نام پارامتر: {@code extraPersonPriceTotal}
     */
    @SerializedName("extraPersonPriceTotal")
    public long extraPersonPriceTotal;

    /**
     * نام پارامتر: {@code boardPriceTotal}
     */
    @SerializedName("boardPriceTotal")
    private long boardPriceTotal;

    /**
     * Reads seven values in write order: long, int, string, typed list, then three longs. The
     * amounts are long, so totals above Integer.MAX_VALUE (2147483647) survive the round trip.
     */
    protected PriceInfo2(Parcel in) {
        priceFloor = in.readLong();
        roomApiType = in.readInt();
        priceFloorOrRokeshi = in.readString();
        // A prices list written as null comes back as null, not empty, so readers must check for
        // null.
        prices = in.createTypedArrayList(DailyPrice.CREATOR);
        roomPriceTotal = in.readLong();
        extraPersonPriceTotal = in.readLong();
        boardPriceTotal = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(priceFloor);
        dest.writeInt(roomApiType);
        dest.writeString(priceFloorOrRokeshi);
        dest.writeTypedList(prices);
        dest.writeLong(roomPriceTotal);
        dest.writeLong(extraPersonPriceTotal);
        dest.writeLong(boardPriceTotal);
    }
}
