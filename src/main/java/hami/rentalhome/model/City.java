/*
 * Describes a city parsed by Gson from JSON keys such as cityId and cityNameFa, and passed between
 * components as a Parcel of ints and strings in declaration order. Coordinates are kept as
 * strings, so any numeric use needs parsing by the caller.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class City implements Parcelable {

	@SerializedName("cityId")
	public int cityId;

	@SerializedName("cityProvinceId")
	private int provinceId;

	@SerializedName("cityName")
	private String name;

	@SerializedName("cityNameFa")
	public String nameFa;

	@SerializedName("citySort")
	private String sort;

	@SerializedName("cityTelcode")
	private int telCode;

	@SerializedName("cityLatitude")
	public String latitude;

	@SerializedName("cityLongitude")
	public String longitude;

	@SerializedName("eghamat24")
	private String externalCode;

	protected City(Parcel in) {
		cityId = in.readInt();
		provinceId = in.readInt();
		name = in.readString();
		nameFa = in.readString();
		sort = in.readString();
		telCode = in.readInt();
		latitude = in.readString();
		longitude = in.readString();
		externalCode = in.readString();
	}

	public static final Creator<City> CREATOR = new Creator() {
		@Override
		public final City createFromParcel(Parcel in) {
			return new City(in);
		}

		@Override
		public final City[] newArray(int size) {
			return new City[size];
		}
	};

	/**
	 * Builds a local entry that holds only nameFa; cityId is set to -1 and every other field stays
	 * at 0 or null, which is also what writeToParcel then writes for them.
	 */
	public City(String nameFa) {
		this.cityId = -1;
		this.nameFa = nameFa;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cityId);
		dest.writeInt(provinceId);
		dest.writeString(name);
		dest.writeString(nameFa);
		dest.writeString(sort);
		dest.writeInt(telCode);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(externalCode);
	}

}
