/*
 * Holds the key, name and description of an option from the "option_"-prefixed JSON keys, without
 * the id that Option has. RoomInfo carries a list of these and rebuilds it with this CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class OptionSummary implements Parcelable{
    @SerializedName("option_key")
    private String key;
    @SerializedName("option_name")
    public String name;
    @SerializedName("option_description")
    private String description;

    /**
     * Reads three strings in the same order that writeToParcel writes them; swapping two fields on
     * one side only would silently exchange their values.
     */
    protected OptionSummary(Parcel in) {
        key = in.readString();
        name = in.readString();
        description = in.readString();
    }

    public static final Creator<OptionSummary> CREATOR = new Creator<OptionSummary>() {
        @Override
        public OptionSummary createFromParcel(Parcel in) {
            return new OptionSummary(in);
        }

        @Override
        public OptionSummary[] newArray(int size) {
            return new OptionSummary[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(description);
    }
}
