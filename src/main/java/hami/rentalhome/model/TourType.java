package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A tour type: the spinner entry of the tour filters and of the tour insert form, and the map
 * icon of the tours of that type (imageUrl).
 */
public final class TourType implements Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("value")
    public String value;
    @SerializedName("imageUrl")
    public String imageUrl;

    /**
     * Builds an entry from a label alone. id is set to -1 rather than left at the int default of
     * 0.
     */
    public TourType(String value) {
        id = -1;
        this.value = value;
    }

    /**
     * Reads id, value, then imageUrl, the order writeToParcel uses.
     */
    protected TourType(Parcel in) {
        id = in.readInt();
        value = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(value);
        parcel.writeString(imageUrl);
    }

    public static final Creator<TourType> CREATOR = new Creator<TourType>() {
        @Override
        public TourType createFromParcel(Parcel in) {
            return new TourType(in);
        }

        @Override
        public TourType[] newArray(int size) {
            return new TourType[size];
        }
    };
}
