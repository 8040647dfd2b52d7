package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Upload rules from the stored initial config: the JPEG quality and the widest width of a scaled
 * image, and the largest file size in megabytes.
 */
public class FileUploadRules implements Parcelable {

    @SerializedName("imageQuality")
    public int imageQuality;

    @SerializedName("maxImageWidth")
    public int maxImageWidth;

    @SerializedName("maxUploadSizeMb")
    public long maxUploadSizeMb;

    protected FileUploadRules(Parcel in) {
        imageQuality = in.readInt();
        maxImageWidth = in.readInt();
        maxUploadSizeMb = in.readLong();
    }

    public static final Creator<FileUploadRules> CREATOR = new Creator<FileUploadRules>() {
        @Override
        public FileUploadRules createFromParcel(Parcel in) {
            return new FileUploadRules(in);
        }

        @Override
        public FileUploadRules[] newArray(int size) {
            return new FileUploadRules[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageQuality);
        dest.writeInt(maxImageWidth);
        dest.writeLong(maxUploadSizeMb);
    }
}
