/*
 * Wraps one image URL string, which Gson sets from imageAbsolute, and sends it through a Parcel
 * for use in another component.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An image of a tour or a position, by its absolute URL.
 */
public class PlaceImage implements Parcelable {

    @SerializedName("imageAbsolute")
    public String imageAbsolute;

    /**
     * Reads the single string that writeToParcel writes; a null URL is written as null and read
     * back as null, not as an empty string.
     */
    protected PlaceImage(Parcel in) {
        imageAbsolute = in.readString();
    }

    public static final Creator<PlaceImage> CREATOR = new Creator<PlaceImage>() {
        @Override
        public PlaceImage createFromParcel(Parcel in) {
            return new PlaceImage(in);
        }

        @Override
        public PlaceImage[] newArray(int size) {
            return new PlaceImage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageAbsolute);
    }
}
