/*
 * Holds one price record parsed by Gson, with two long ids and eight strings for user, dates and
 * price amounts, and passes it through a Parcel in declaration order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class RoomPrice implements Parcelable {

	@SerializedName("priceId")
	private long priceId;

	@SerializedName("priceHotelId")
	private long hotelId;

	@SerializedName("priceUserId")
	private String userId;

	@SerializedName("priceUserName")
	private String userName;

	@SerializedName("priceRegisterDate")
	private String registerDate;

	@SerializedName("priceDate")
	private String priceDate;

	/**
	 * Amounts stay as strings as received, so callers parse them before doing arithmetic;
	 * PriceSummary keeps its totals the same way.
	 */
	@SerializedName("pricePrice")
	public String price;

	@SerializedName("priceExtraPersonPrice")
	public String extraPersonPrice;

	@SerializedName("pricePeak")
	public String peakPrice;

	/**
	 * priceDateShamsi comes from a separate key from priceDate and is stored alongside it without
	 * conversion.
	 */
	@SerializedName("priceDateShamsi")
	private String priceDateShamsi;

	/**
	 * The two ids come first as longs and the eight strings follow. writeToParcel uses writeLong
	 * for both ids, so changing either to int means changing both sides together.
	 */
	protected RoomPrice(Parcel in) {
		priceId = in.readLong();
		hotelId = in.readLong();
		userId = in.readString();
		userName = in.readString();
		registerDate = in.readString();
		priceDate = in.readString();
		price = in.readString();
		extraPersonPrice = in.readString();
		peakPrice = in.readString();
		priceDateShamsi = in.readString();
	}

	public static final Creator<RoomPrice> CREATOR = new Creator() {
		@Override
		public final RoomPrice createFromParcel(Parcel in) {
			return new RoomPrice(in);
		}

		@Override
		public final RoomPrice[] newArray(int size) {
			return new RoomPrice[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(priceId);
		dest.writeLong(hotelId);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeString(registerDate);
		dest.writeString(priceDate);
		dest.writeString(price);
		dest.writeString(extraPersonPrice);
		dest.writeString(peakPrice);
		dest.writeString(priceDateShamsi);
	}

}
