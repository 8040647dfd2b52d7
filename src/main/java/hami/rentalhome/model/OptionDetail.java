/*
 * Describes an option in detail, with id, key, name and description, plus a selected flag that may
 * be unset. Gson fills the annotated fields, and the object is parceled with that flag encoded as
 * a three-state byte.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class OptionDetail implements Parcelable {
    @SerializedName("optionId")
    private long id;
    @SerializedName("optionKey")
    private String key;
    @SerializedName("optionName")
    public String name;
    @SerializedName("optionDescription")
    private String description;
    private Boolean selected;

    protected OptionDetail(Parcel in) {
        id = in.readLong();
        key = in.readString();
        name = in.readString();
        description = in.readString();
        // Decodes the three-state byte: 0 gives null, 1 gives true, anything else gives false. For
        // example, a false field written as 2 reads back as 2 == 1, which is false.
        byte tmpSelected = in.readByte();
        selected = tmpSelected == 0 ? null : tmpSelected == 1;
    }

    public static final Creator<OptionDetail> CREATOR = new Creator<OptionDetail>() {
        @Override
        public OptionDetail createFromParcel(Parcel in) {
            return new OptionDetail(in);
        }

        @Override
        public OptionDetail[] newArray(int size) {
            return new OptionDetail[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(description);
        // Encodes null as 0, true as 1 and false as 2, so the constructor can tell an unset flag
        // from false.
        dest.writeByte((byte) (selected == null ? 0 : selected ? 1 : 2));
    }
}
