package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Hotel option lists and labels like HotelInfo3, but without extra persons and type options.
 */
public class HotelSummary2 implements Parcelable {

    public static final Creator<HotelSummary2> CREATOR = new Creator<HotelSummary2>() {
        @Override
        public HotelSummary2 createFromParcel(Parcel in) {
            return new HotelSummary2(in);
        }

        @Override
        public HotelSummary2[] newArray(int size) {
            return new HotelSummary2[size];
        }
    };

    /**
     * <i>نوع های مختلف هتل</i><br>
     * نام پارامتر: {@code hotelType}
     */
    @SerializedName("hotelType")
    public ArrayList<KeyValue2> hotelType;

    /**
     * <i>بازه ساختمان سازی متراژ هتل</i><br>
     * نام پارامتر: {@code hotelMeters}
     */
    @SerializedName("hotelMeters")
    public ArrayList<KeyValue> hotelMeters;

    /**
     * <i>بازه ساختمان سازی تعداد اتاق هتل</i><br>
     * نام پارامتر: {@code hotelRooms}
     */
    @SerializedName("hotelRooms")
    public ArrayList<Attribute> hotelRooms;

    /**
     * <i>بازه ساختمان سازی طبقه در هتل</i><br>
     * نام پارامتر: {@code hotelInFloor}
     */
    @SerializedName("hotelInFloor")
    public ArrayList<KeyValue3> hotelInFloor;

    /**
     * نام پارامتر: {@code hotelTypeLabel}
     */
    @SerializedName("hotelTypeLabel")
    private String hotelTypeLabel;

    /**
     * نام پارامتر: {@code hoteNameFaLable}
     */
    @SerializedName("hoteNameFaLable")
    private String hotelNameLabel;

    /**
     * نام پارامتر: {@code hotelMetersLabel}
     */
    @SerializedName("hotelMetersLabel")
    private String hotelMetersLabel;

    /**
     * نام پارامتر: {@code hotelRoomsLabel}
     */
    @SerializedName("hotelRoomsLabel")
    private String hotelRoomsLabel;

    /**
     * نام پارامتر: {@code hotelInFloorLable}
     */
    @SerializedName("hotelInFloorLable")
    private String hotelInFloorLabel;

    /**
     * نام پارامتر: {@code hotelPersons}
     */
    @SerializedName("hotelPersons")
    public ArrayList<KeyValueOption> hotelPersons;

    /**
     * نام پارامتر: {@code hotelBeds}
     */
    @SerializedName("hotelBeds")
    public ArrayList<KeyValueEntry> hotelBeds;

    /**
     * پکیج های هتل<br>
     * نام پارامتر: {@code hotelOptionsMain}
     */
    @SerializedName("hotelOptionsMain")
    private ArrayList<OptionGroup> hotelOptionsMain;

    /**
     * Parcel order differs from field declaration order. It is seven typed lists (hotelType,
     * hotelMeters, hotelRooms, hotelInFloor, hotelPersons, hotelOptionsMain, hotelBeds), then five
     * label strings. writeToParcel follows the same sequence, so reorder both together or not at
     * all.
     */
    protected HotelSummary2(Parcel in) {
        hotelType = in.createTypedArrayList(KeyValue2.CREATOR);
        hotelMeters = in.createTypedArrayList(KeyValue.CREATOR);
        hotelRooms = in.createTypedArrayList(Attribute.CREATOR);
        hotelInFloor = in.createTypedArrayList(KeyValue3.CREATOR);
        // hotelPersons comes before hotelOptionsMain in the parcel, unlike their declaration
        // order.
        hotelPersons = in.createTypedArrayList(KeyValueOption.CREATOR);
        hotelOptionsMain = in.createTypedArrayList(OptionGroup.CREATOR);
        hotelBeds = in.createTypedArrayList(KeyValueEntry.CREATOR);
        hotelTypeLabel = in.readString();
        // Filled from the JSON key hoteNameFaLable, which must keep the server's spelling.
        hotelNameLabel = in.readString();
        hotelMetersLabel = in.readString();
        hotelRoomsLabel = in.readString();
        hotelInFloorLabel = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(hotelType);
        dest.writeTypedList(hotelMeters);
        dest.writeTypedList(hotelRooms);
        dest.writeTypedList(hotelInFloor);
        dest.writeTypedList(hotelPersons);
        dest.writeTypedList(hotelOptionsMain);
        dest.writeTypedList(hotelBeds);
        dest.writeString(hotelTypeLabel);
        dest.writeString(hotelNameLabel);
        dest.writeString(hotelMetersLabel);
        dest.writeString(hotelRoomsLabel);
        dest.writeString(hotelInFloorLabel);
    }
}
