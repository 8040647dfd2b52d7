/*
 * Holds a room search result parsed by Gson, with a nested RoomItem, a list of RoomBooking
 * entries, an int searchId and a note, and passes it through a Parcel in that order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RoomSearch extends BaseResponse implements Parcelable {

	@SerializedName("roomInfo")
	private RoomItem roomInfo;

	@SerializedName("room")
	private ArrayList<RoomBooking> rooms;

	@SerializedName("searchId")
	private int searchId;

	@SerializedName("descriptionNote")
	public String descriptionNote;

	protected RoomSearch(Parcel in) {
		// roomInfo goes through writeParcelable and readParcelable with RoomItem's class loader,
		// while rooms uses RoomBooking.CREATOR; either comes back null if it was written as null.
		roomInfo = in.readParcelable(RoomItem.class.getClassLoader());
		rooms = in.createTypedArrayList(RoomBooking.CREATOR);
		searchId = in.readInt();
		descriptionNote = in.readString();
	}

	public static final Creator<RoomSearch> CREATOR = new Creator<RoomSearch>() {
		@Override
		public RoomSearch createFromParcel(Parcel in) {
			return new RoomSearch(in);
		}

		@Override
		public RoomSearch[] newArray(int size) {
			return new RoomSearch[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(roomInfo, flags);
		dest.writeTypedList(rooms);
		dest.writeInt(searchId);
		dest.writeString(descriptionNote);
	}
}
