/*
 * Holds guest data as six string lists parsed by Gson, each key mapping to its own list, and
 * passes them through a Parcel in declaration order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GuestInfo implements Parcelable {

	@SerializedName("name")
	public ArrayList<String> firstNames;

	@SerializedName("family")
	public ArrayList<String> familyNames;

	@SerializedName("email")
	private ArrayList<String> emails;

	@SerializedName("mobile")
	public ArrayList<String> mobiles;

	@SerializedName("price")
	private ArrayList<String> prices;

	@SerializedName("meliCode")
	private ArrayList<String> meliCodes;

	/**
	 * Each list is rebuilt on its own by createStringArrayList, so the lists keep whatever sizes
	 * they had when written. Nothing here checks that the sizes match, and a list written as null
	 * reads back as null.
	 */
	protected GuestInfo(Parcel in) {
		firstNames = in.createStringArrayList();
		familyNames = in.createStringArrayList();
		emails = in.createStringArrayList();
		mobiles = in.createStringArrayList();
		prices = in.createStringArrayList();
		meliCodes = in.createStringArrayList();
	}

	public static final Creator<GuestInfo> CREATOR = new Creator<GuestInfo>() {
		@Override
		public GuestInfo createFromParcel(Parcel in) {
			return new GuestInfo(in);
		}

		@Override
		public GuestInfo[] newArray(int size) {
			return new GuestInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringList(firstNames);
		dest.writeStringList(familyNames);
		dest.writeStringList(emails);
		dest.writeStringList(mobiles);
		dest.writeStringList(prices);
		dest.writeStringList(meliCodes);
	}
}
