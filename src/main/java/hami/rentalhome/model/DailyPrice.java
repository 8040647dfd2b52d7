/*
 * Holds one day's price data parsed by Gson and passed through a Parcel, with every value a string
 * except extraPersonPrice, which is a long.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class DailyPrice implements Parcelable {

	@SerializedName("date")
	public String date;

	@SerializedName("dateFa")
	private String dateFa;

	/**
	 * The JSON key is bordList as written, so the Java field name can change without affecting
	 * parsing but the key text cannot.
	 */
	@SerializedName("bordList")
	public String boardList;

	@SerializedName("roomPrice")
	public String roomPrice;

	@SerializedName("extraPersonPrice")
	public long extraPersonPrice;

	@SerializedName("dateShow")
	public String dateShow;

	@SerializedName("boardPrice")
	public String boardPrice;

	@SerializedName("oldPrice")
	public String oldPrice;

	protected DailyPrice(Parcel in) {
		date = in.readString();
		dateFa = in.readString();
		boardList = in.readString();
		roomPrice = in.readString();
		// The long is read with readLong at the same position writeLong puts it, between roomPrice
		// and dateShow; reading it as an int would misalign every later field.
		extraPersonPrice = in.readLong();
		dateShow = in.readString();
		boardPrice = in.readString();
		oldPrice = in.readString();
	}

	public static final Creator<DailyPrice> CREATOR = new Creator() {
		@Override
		public final DailyPrice createFromParcel(Parcel in) {
			return new DailyPrice(in);
		}

		@Override
		public final DailyPrice[] newArray(int size) {
			return new DailyPrice[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(date);
		dest.writeString(dateFa);
		dest.writeString(boardList);
		dest.writeString(roomPrice);
		dest.writeLong(extraPersonPrice);
		dest.writeString(dateShow);
		dest.writeString(boardPrice);
		dest.writeString(oldPrice);
	}

}
