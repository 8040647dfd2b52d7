/*
 * Holds a place search result parsed by Gson, including a nested GeoPoint under location and
 * separate lat and lon strings, and passes it through a Parcel. The nested point is written with
 * writeParcelable and read back with readParcelable, so GeoPoint keeps its own write and read
 * order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class PlaceInfo implements Parcelable {

	@SerializedName("title")
	public String title;

	@SerializedName("address")
	public String address;

	@SerializedName("neighbourhood")
	private String neighbourhood;

	@SerializedName("region")
	private String region;

	@SerializedName("type")
	private String type;

	@SerializedName("category")
	private String category;

	@SerializedName("location")
	public GeoPoint location;

	/**
	 * These string coordinates are separate from the doubles in location; nothing here keeps the
	 * two in agreement.
	 */
	@SerializedName("lat")
	public String latitude;

	@SerializedName("lon")
	public String longitude;

	@SerializedName("display_name")
	public String displayName;

	protected PlaceInfo(Parcel in) {
		title = in.readString();
		address = in.readString();
		neighbourhood = in.readString();
		region = in.readString();
		type = in.readString();
		category = in.readString();
		// GeoPoint's class loader is passed so the Parcel can find GeoPoint.CREATOR; a null
		// location written earlier reads back as null.
		location = in.readParcelable(GeoPoint.class.getClassLoader());
		latitude = in.readString();
		longitude = in.readString();
		displayName = in.readString();
	}

	public static final Creator<PlaceInfo> CREATOR = new Creator() {
		@Override
		public final PlaceInfo createFromParcel(Parcel in) {
			return new PlaceInfo(in);
		}

		@Override
		public final PlaceInfo[] newArray(int size) {
			return new PlaceInfo[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(address);
		dest.writeString(neighbourhood);
		dest.writeString(region);
		dest.writeString(type);
		dest.writeString(category);
		dest.writeParcelable(location, flags);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(displayName);
	}

}
