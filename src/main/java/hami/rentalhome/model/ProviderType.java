package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An agency (provider) type the user can choose in the profile. id is kept as text, because it is
 * compared with the user's userTypeAgency string.
 */
public class ProviderType implements Parcelable {

    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    protected ProviderType(Parcel in) {
        id = in.readString();
        title = in.readString();
        description = in.readString();
    }

    public static final Creator<ProviderType> CREATOR = new Creator<ProviderType>() {
        @Override
        public ProviderType createFromParcel(Parcel in) {
            return new ProviderType(in);
        }

        @Override
        public ProviderType[] newArray(int size) {
            return new ProviderType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(description);
    }
}
