/*
 * Keeps two strings, fileTypeMedia and fileUrl, which Gson reads from the JSON keys of the same
 * names and which pass between components through a Parcel.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class MediaFile2 implements Parcelable {

    public static final Creator<MediaFile2> CREATOR = new Creator<MediaFile2>() {
        @Override
        public MediaFile2 createFromParcel(Parcel in) {
            return new MediaFile2(in);
        }

        @Override
        public MediaFile2[] newArray(int size) {
            return new MediaFile2[size];
        }
    };

    /**
     * نام پارامتر: {@code fileTypeMedia}
     */
    @SerializedName("fileTypeMedia")
    private String fileTypeMedia;

    /**
     * نام پارامتر: {@code fileUrl}
     */
    @SerializedName("fileUrl")
    private String fileUrl;

    /**
     * Reads fileTypeMedia then fileUrl; swapping the order on either side would put each string
     * into the other field.
     */
    protected MediaFile2(Parcel in) {
        fileTypeMedia = in.readString();
        fileUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileTypeMedia);
        dest.writeString(fileUrl);
    }
}
