/*
 * A labelled group identified by key, whose "value" JSON array becomes a list of KeyValueItem. It
 * is parceled as key, label, then the list, and the constructor reads back in that order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public final class OptionGroup implements Parcelable{
    @SerializedName("key")
    public String key;
    @SerializedName("label")
    public String label;
    @SerializedName("value")
    public ArrayList<KeyValueItem> values;

    protected OptionGroup(Parcel in) {
        key = in.readString();
        label = in.readString();
        // The list is rebuilt with KeyValueItem.CREATOR; a list written as null comes back null,
        // not empty.
        values = in.createTypedArrayList(KeyValueItem.CREATOR);
    }

    public static final Creator<OptionGroup> CREATOR = new Creator<OptionGroup>() {
        @Override
        public OptionGroup createFromParcel(Parcel in) {
            return new OptionGroup(in);
        }

        @Override
        public OptionGroup[] newArray(int size) {
            return new OptionGroup[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(label);
        // writeTypedList writes each element through its own writeToParcel, so this object's byte
        // layout also depends on KeyValueItem.
        dest.writeTypedList(values);
    }
}
