/*
 * Describes one media file by a type string and a URL, filled by Gson and carried through a Parcel
 * as two strings written and read in the same order; RoomBooking and RoomItem keep lists of it in
 * roomFiles.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class MediaFile implements Parcelable {

    @SerializedName("fileTypeMedia")
    private String fileTypeMedia;

    @SerializedName("fileUrl")
    public String fileUrl;

    protected MediaFile(Parcel in) {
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

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
