/*
 * Describes a listed position parsed by Gson, with image URLs, ids, text, string coordinates, an
 * owner name and two distance values, and passes it through a Parcel. The Parcel constructor and
 * writeToParcel handle the fourteen fields in the same order, from the imageUrls list through
 * distanceMeter.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class Position implements Parcelable {

	/**
	 * The images key holds a list, while positionImage is a single string kept apart from it in
	 * image.
	 */
	@SerializedName("images")
	public ArrayList<String> imageUrls;

	@SerializedName("positionId")
	public long positionId;

	@SerializedName("positionLocationId")
	private long positionLocationId;

	@SerializedName("positionStatus")
	private int positionStatus;

	@SerializedName("positionTitle")
	public String title;

	@SerializedName("positionDescription")
	public String description;

	@SerializedName("positionAddress")
	public String address;

	@SerializedName("positionImage")
	public String image;

	// Geolocation
	@SerializedName("positionLatitude")
	public String latitude;

	@SerializedName("positionLongitude")
	public String longitude;

	@SerializedName("userName")
	private String userName;

	@SerializedName("userFamily")
	private String userFamily;

	/**
	 * The two distance fields come from separate keys: distance as a double and distanceMeter as
	 * an int. Nothing here derives one from the other.
	 */
	@SerializedName("distance")
	private double distance;

	@SerializedName("distanceMeter")
	public int distanceMeter;

	/**
	 * Ids are read as longs and the status as an int, matching writeLong and writeInt in
	 * writeToParcel; a null imageUrls list reads back as null.
	 */
	protected Position(Parcel in) {
		imageUrls = in.createStringArrayList();
		positionId = in.readLong();
		positionLocationId = in.readLong();
		positionStatus = in.readInt();
		title = in.readString();
		description = in.readString();
		address = in.readString();
		image = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		userName = in.readString();
		userFamily = in.readString();
		distance = in.readDouble();
		distanceMeter = in.readInt();
	}

	public static final Creator<Position> CREATOR = new Creator() {
		@Override
		public final Position createFromParcel(Parcel in) {
			return new Position(in);
		}

		@Override
		public final Position[] newArray(int size) {
			return new Position[size];
		}
	};

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(imageUrls);
		dest.writeLong(positionId);
		dest.writeLong(positionLocationId);
		dest.writeInt(positionStatus);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeString(address);
		dest.writeString(image);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(userName);
		dest.writeString(userFamily);
		dest.writeDouble(distance);
		dest.writeInt(distanceMeter);
	}

}
