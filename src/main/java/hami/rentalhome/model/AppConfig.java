/*
 * Carries configuration lists and two map service keys parsed by Gson, and moves them through a
 * Parcel as two typed lists followed by two strings, read back in that same order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppConfig implements Parcelable {

	@SerializedName("customDays")
	public ArrayList<DateRangeItem> customDays;

	@SerializedName("userTypeAgency")
	public ArrayList<ProviderType> userTypeAgencies;

	@SerializedName("mapApiKeyNeshan")
	public String neshanMapApiKey;

	@SerializedName("mapApiKeyLocationiq")
	public String locationIqMapApiKey;

	/**
	 * Each list is rebuilt through its element type's CREATOR; a list written as null comes back
	 * as null rather than empty, so callers must check before iterating.
	 */
	protected AppConfig(Parcel in) {
		customDays = in.createTypedArrayList(DateRangeItem.CREATOR);
		userTypeAgencies = in.createTypedArrayList(ProviderType.CREATOR);
		neshanMapApiKey = in.readString();
		locationIqMapApiKey = in.readString();
	}

	public static final Creator<AppConfig> CREATOR = new Creator<AppConfig>() {
		@Override
		public AppConfig createFromParcel(Parcel in) {
			return new AppConfig(in);
		}

		@Override
		public AppConfig[] newArray(int size) {
			return new AppConfig[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(customDays);
		dest.writeTypedList(userTypeAgencies);
		dest.writeString(neshanMapApiKey);
		dest.writeString(locationIqMapApiKey);
	}
}
