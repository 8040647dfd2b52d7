/*
 * Holds booking detail text fields plus a count, with a no-argument constructor for building it
 * directly and Parcel methods for passing it between components.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BookingDetail extends BaseResponse implements Parcelable {

	/**
	 * count is written and read as a plain int, so an unset value travels as 0.
	 */
	public int count;

	public String titleText;

	public String subtitle;

	public String description;

	public String phone;

	public String email;

	public String website;

	public String imageUrl;

	public String mapUrl;

	private String code2;

	public BookingDetail() {
	}

	/**
	 * Reads the nine strings in declaration order, then count, matching the order writeToParcel
	 * writes them; adding a field means inserting its read and its write at the same position.
	 */
	protected BookingDetail(Parcel in) {
		titleText = in.readString();
		subtitle = in.readString();
		description = in.readString();
		phone = in.readString();
		email = in.readString();
		website = in.readString();
		imageUrl = in.readString();
		mapUrl = in.readString();
		code2 = in.readString();
		count = in.readInt();
	}

	public static final Creator<BookingDetail> CREATOR = new Creator<BookingDetail>() {
		@Override
		public BookingDetail createFromParcel(Parcel in) {
			return new BookingDetail(in);
		}

		@Override
		public BookingDetail[] newArray(int size) {
			return new BookingDetail[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(titleText);
		dest.writeString(subtitle);
		dest.writeString(description);
		dest.writeString(phone);
		dest.writeString(email);
		dest.writeString(website);
		dest.writeString(imageUrl);
		dest.writeString(mapUrl);
		dest.writeString(code2);
		dest.writeInt(count);
	}
}
