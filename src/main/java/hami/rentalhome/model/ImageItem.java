/*
 * Pairs an image id and url with an optional in-memory Bitmap. An image can be built in code
 * through the public constructor or parsed by Gson, and then passed in a Parcel. The Bitmap is
 * itself Parcelable, so it travels as a nested Parcelable after the two strings.
 */
package hami.rentalhome.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ImageItem implements Parcelable {

    public static final Creator<ImageItem> CREATOR = new Creator() {
        public final ImageItem createFromParcel(Parcel parcel) {
            return new ImageItem(parcel);
        }

        public final ImageItem[] newArray(int i) {
            return new ImageItem[i];
        }
    };
    @SerializedName("url")
    private String url;
    public Bitmap bitmap;
    @SerializedName("id")
    public String id;

    protected ImageItem(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        // Bitmap's own class loader lets readParcelable find its creator. A bitmap written as null
        // reads back as null.
        this.bitmap = (Bitmap) in.readParcelable(Bitmap.class.getClassLoader());
    }

    public ImageItem(String id, String url, Bitmap bitmap) {
        this.id = id;
        this.url = url;
        this.bitmap = bitmap;
    }

    public final int describeContents() {
        return 0;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.url);
        // Passes the caller's flags on to the Bitmap's own writeToParcel.
        parcel.writeParcelable(this.bitmap, i);
    }

}
