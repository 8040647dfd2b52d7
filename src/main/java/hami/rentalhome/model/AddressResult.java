/*
 * Holds an address lookup result that Gson fills from JSON by the keys in each @SerializedName,
 * and that Android can pass between components as a Parcel. The Parcel constructor reads the
 * twelve strings in exactly the order writeToParcel writes them, so the two lists must change
 * together.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddressResult implements Parcelable {

	@SerializedName("status")
	public String status;

	@SerializedName("formatted_address")
	public String formattedAddress;

	@SerializedName("route_name")
	private String routeName;

	@SerializedName("route_type")
	private String routeType;

	@SerializedName("neighbourhood")
	private String neighbourhood;

	@SerializedName("city")
	private String city;

	@SerializedName("state")
	public String state;

	@SerializedName("place")
	private String place;

	@SerializedName("municipality_zone")
	private String municipalityZone;

	/**
	 * The zone flags are kept as raw strings, not booleans, so whatever text the JSON holds is
	 * stored and parcelled unchanged.
	 */
	@SerializedName("in_traffic_zone")
	private String inTrafficZone;

	@SerializedName("in_odd_even_zone")
	private String inOddEvenZone;

	@SerializedName("display_name")
	public String displayName;

	/**
	 * Rebuilds an instance from a Parcel. Parcel strings carry no field names, so swapping two
	 * reads would silently put one field's text into another. A null written for any field reads
	 * back as null.
	 */
	protected AddressResult(Parcel in) {
		status = in.readString();
		formattedAddress = in.readString();
		routeName = in.readString();
		routeType = in.readString();
		neighbourhood = in.readString();
		city = in.readString();
		state = in.readString();
		place = in.readString();
		municipalityZone = in.readString();
		inTrafficZone = in.readString();
		inOddEvenZone = in.readString();
		displayName = in.readString();
	}

	public static final Creator<AddressResult> CREATOR = new Creator<AddressResult>() {
		@Override
		public AddressResult createFromParcel(Parcel in) {
			return new AddressResult(in);
		}

		@Override
		public AddressResult[] newArray(int size) {
			return new AddressResult[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(status);
		dest.writeString(formattedAddress);
		dest.writeString(routeName);
		dest.writeString(routeType);
		dest.writeString(neighbourhood);
		dest.writeString(city);
		dest.writeString(state);
		dest.writeString(place);
		dest.writeString(municipalityZone);
		dest.writeString(inTrafficZone);
		dest.writeString(inOddEvenZone);
		dest.writeString(displayName);
	}
}
