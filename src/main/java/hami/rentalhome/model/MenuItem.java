/*
 * Describes one menu entry with numeric ids, title, description, order, status, two linking ints
 * and two icon strings, all filled by Gson. The ten fields go into a Parcel as ints and strings in
 * declaration order, and the parcel constructor reads them back in that same order. Any change
 * must keep the two sequences aligned.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class MenuItem implements Parcelable {

    @SerializedName("menuId")
    public int menuId;
    /**
     * The private fields have no accessors here, but Gson still parses them and the Parcel still
     * carries them.
     */
    @SerializedName("menuUserLevel")
    private int menuUserLevel;
    @SerializedName("menuTitle")
    public String menuTitle;
    @SerializedName("menuDescription")
    private String menuDescription;
    @SerializedName("menuOrder")
    private int menuOrder;
    @SerializedName("menuStatus")
    private int menuStatus;
    @SerializedName("menuRoot")
    private int menuRoot;
    @SerializedName("menuMenuId")
    private int menuMenuId;
    @SerializedName("menuIcon")
    private String menuIcon;
    @SerializedName("menuIconAbsolute")
    public String menuIconAbsolute;

    /**
     * Reads follow writeToParcel line for line; a new field must be added at the same position in
     * both.
     */
    protected MenuItem(Parcel in) {
        menuId = in.readInt();
        menuUserLevel = in.readInt();
        menuTitle = in.readString();
        menuDescription = in.readString();
        menuOrder = in.readInt();
        menuStatus = in.readInt();
        menuRoot = in.readInt();
        menuMenuId = in.readInt();
        menuIcon = in.readString();
        menuIconAbsolute = in.readString();
    }

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write sequence is int, int, string, string, four ints, string, string. Swapping two
        // of the ints would not fail at runtime but would silently exchange their values.
        dest.writeInt(menuId);
        dest.writeInt(menuUserLevel);
        dest.writeString(menuTitle);
        dest.writeString(menuDescription);
        dest.writeInt(menuOrder);
        dest.writeInt(menuStatus);
        dest.writeInt(menuRoot);
        dest.writeInt(menuMenuId);
        dest.writeString(menuIcon);
        dest.writeString(menuIconAbsolute);
    }
}
