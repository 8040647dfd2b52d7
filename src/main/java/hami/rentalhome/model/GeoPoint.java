/*
 * Holds a point as four doubles parsed by Gson from the keys lat, lon, x and y, and passed through
 * a Parcel in that same order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GeoPoint implements Parcelable {

	/**
	 * Primitive doubles default to 0.0, so a key absent from the JSON leaves its field at 0.0, and
	 * that value is parcelled like any other.
	 */
	@SerializedName("lat")
	public double latitude;

	@SerializedName("lon")
	public double longitude;

	@SerializedName("x")
	public double coordinateX;

	@SerializedName("y")
	public double coordinateY;

	protected GeoPoint(Parcel in) {
		latitude = in.readDouble();
		longitude = in.readDouble();
		coordinateX = in.readDouble();
		coordinateY = in.readDouble();
	}

	public static final Creator<GeoPoint> CREATOR = new Creator<GeoPoint>() {
		@Override
		public GeoPoint createFromParcel(Parcel in) {
			return new GeoPoint(in);
		}

		@Override
		public GeoPoint[] newArray(int size) {
			return new GeoPoint[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeDouble(coordinateX);
		dest.writeDouble(coordinateY);
	}
}
