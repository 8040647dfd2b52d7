/*
 * Holds an id, a label and two date strings, built either by Gson from the annotated JSON keys or
 * by the public constructor, and passed between Android components as a Parcelable. The parcel
 * constructor must read the fields in exactly the order writeToParcel writes them.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class DateRangeItem implements Parcelable {

    /**
     * This field has no SerializedName, so under Gson's default naming the JSON key is the field
     * name itself.
     */
    public long id;
    @SerializedName("label")
    public String label;
    @SerializedName("dateEndShamsi")
    public String dateEndShamsi;
    @SerializedName("dateStartShamsi")
    public String dateStartShamsi;

    public DateRangeItem(long id, String label) {
        this.id = id;
        this.label = label;
        // A locally built item starts with empty date strings rather than null.
        this.dateEndShamsi = "";
        this.dateStartShamsi = "";
    }

    protected DateRangeItem(Parcel in) {
        id = in.readLong();
        label = in.readString();
        // Start is read before end to match the write order below, even though the fields are
        // declared end first.
        dateStartShamsi = in.readString();
        dateEndShamsi = in.readString();
    }

    /**
     * Android finds this factory by the public static field name CREATOR, so the name and
     * modifiers must stay as they are.
     */
    public static final Creator<DateRangeItem> CREATOR = new Creator<DateRangeItem>() {
        @Override
        public DateRangeItem createFromParcel(Parcel in) {
            return new DateRangeItem(in);
        }

        @Override
        public DateRangeItem[] newArray(int size) {
            return new DateRangeItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(label);
        dest.writeString(dateStartShamsi);
        dest.writeString(dateEndShamsi);
    }
}
