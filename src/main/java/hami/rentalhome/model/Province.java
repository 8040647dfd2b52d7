/*
 * Describes a province parsed by Gson, with two ints and two strings passed through a Parcel in
 * declaration order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class Province implements Parcelable {

	@SerializedName("provinceId")
	public int provinceId;

	@SerializedName("provinceName")
	private String name;

	@SerializedName("provinceNameFa")
	public String nameFa;

	@SerializedName("provinceStatus")
	private int status;

	protected Province(Parcel in) {
		provinceId = in.readInt();
		name = in.readString();
		nameFa = in.readString();
		status = in.readInt();
	}

	public static final Creator<Province> CREATOR = new Creator() {
		@Override
		public final Province createFromParcel(Parcel in) {
			return new Province(in);
		}

		@Override
		public final Province[] newArray(int size) {
			return new Province[size];
		}
	};

	/**
	 * Builds a local entry holding only nameFa, with provinceId set to -1 and name and status left
	 * at null and 0; these are the values writeToParcel then writes.
	 */
	public Province(String nameFa) {
		this.provinceId = -1;
		this.nameFa = nameFa;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(provinceId);
		dest.writeString(name);
		dest.writeString(nameFa);
		dest.writeInt(status);
	}

}
