/*
 * Holds a list of RoomPrice entries under hotelPrice plus three totals kept as strings, parsed by
 * Gson and passed through a Parcel as the list followed by the three strings.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PriceSummary implements Parcelable {

	@SerializedName("hotelPrice")
	private ArrayList<RoomPrice> hotelPrices;

	@SerializedName("pricePriceTotal")
	public String totalPrice;

	@SerializedName("priceExtraPersonPriceTotal")
	public String totalExtraPersonPrice;

	@SerializedName("pricePeakTotal")
	public String totalPeakPrice;

	/**
	 * The totals are kept as given in the JSON, and nothing here adds up the RoomPrice entries. A
	 * null list reads back as null via RoomPrice.CREATOR.
	 */
	protected PriceSummary(Parcel in) {
		hotelPrices = in.createTypedArrayList(RoomPrice.CREATOR);
		totalPrice = in.readString();
		totalExtraPersonPrice = in.readString();
		totalPeakPrice = in.readString();
	}

	public static final Creator<PriceSummary> CREATOR = new Creator<PriceSummary>() {
		@Override
		public PriceSummary createFromParcel(Parcel in) {
			return new PriceSummary(in);
		}

		@Override
		public PriceSummary[] newArray(int size) {
			return new PriceSummary[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(hotelPrices);
		dest.writeString(totalPrice);
		dest.writeString(totalExtraPersonPrice);
		dest.writeString(totalPeakPrice);
	}
}
