/*
 * Holds a count and a list of PlaceInfo items read by Gson from the keys count and items, and
 * flattens both into a Parcel as an int followed by a generic list.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@SuppressWarnings("WeakerAccess")
public class ItemCollection implements Parcelable{
    @SerializedName(value = "count")
    private int count;
    @SerializedName(value = "items")
    public ArrayList<PlaceInfo> items;

    /**
     * Reads count and items in the order writeToParcel writes them.
     */
    protected ItemCollection(Parcel in) {
        count = in.readInt();
        //noinspection unchecked
        items = in.readArrayList(PlaceInfo.class.getClassLoader());
    }

    public static final Creator<ItemCollection> CREATOR = new Creator<ItemCollection>() {
        @Override
        public ItemCollection createFromParcel(Parcel in) {
            return new ItemCollection(in);
        }

        @Override
        public ItemCollection[] newArray(int size) {
            return new ItemCollection[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(count);
        dest.writeList(items);
    }
}
