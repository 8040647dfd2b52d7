/*
 * Wraps two lists of City parsed by Gson from the result and provinceCity keys, and parcels them
 * as two typed lists in that order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityListResponse extends BaseResponse implements Parcelable {

	@SerializedName("result")
	private ArrayList<City> results;

	@SerializedName("provinceCity")
	public ArrayList<City> provinceCities;

	/**
	 * Both lists are rebuilt through City.CREATOR; a list that was null when written reads back as
	 * null, not as an empty list.
	 */
	protected CityListResponse(Parcel in) {
		results = in.createTypedArrayList(City.CREATOR);
		provinceCities = in.createTypedArrayList(City.CREATOR);
	}

	public static final Creator<CityListResponse> CREATOR = new Creator<CityListResponse>() {
		@Override
		public CityListResponse createFromParcel(Parcel in) {
			return new CityListResponse(in);
		}

		@Override
		public CityListResponse[] newArray(int size) {
			return new CityListResponse[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(results);
		dest.writeTypedList(provinceCities);
	}
}
