package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * File upload settings under the rules of the initial config. No field of it is read.
 */
public class FileUploadSettings implements Parcelable {

    protected FileUploadSettings(Parcel in) {
    }

    public static final Creator<FileUploadSettings> CREATOR = new Creator<FileUploadSettings>() {
        @Override
        public FileUploadSettings createFromParcel(Parcel in) {
            return new FileUploadSettings(in);
        }

        @Override
        public FileUploadSettings[] newArray(int size) {
            return new FileUploadSettings[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
