package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Option lists for hotel entry, namely types, size, room and floor ranges, option groups, extra
 * persons, persons, beds and type options, together with their labels.
 */
public class HotelInfo3 implements Parcelable {

    public static final Creator<HotelInfo3> CREATOR = new Creator<HotelInfo3>() {
        @Override
        public HotelInfo3 createFromParcel(Parcel in) {
            return new HotelInfo3(in);
        }

        @Override
        public HotelInfo3[] newArray(int size) {
            return new HotelInfo3[size];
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
     * پکیج های هتل<br>
     * نام پارامتر: {@code hotelOptionsMain}
     */
    @SerializedName("hotelOptionsMain")
    public ArrayList<OptionGroup> hotelOptionsMain;

    /**
     * تعداد نفرات اضافه<br>
     * نام پارامتر: {@code hotelExtraPersons}
     */
    @SerializedName("hotelExtraPersons")
    public ArrayList<IntValueItem> hotelExtraPersons;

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
     * نام پارامتر: {@code hotelTypeOptions}
     */
    @SerializedName("hotelTypeOptions")
    public ArrayList<HotelOptionsGroup> hotelTypeOptions;

    /**
     * نام پارامتر: {@code dateLimit}
     */
    @SerializedName("dateLimit")
    public DateRangeLimit dateLimit;

    /**
     * Reads fifteen values: six typed lists, five strings, three typed lists, then the date limit, in the same
     * order writeToParcel uses. Here the parcel order happens to follow the field order, but only
     * the parcel order matters.
     */
    protected HotelInfo3(Parcel in) {
        // Each list is rebuilt with its own element CREATOR, and using another type's CREATOR
        // would read the wrong layout. A null list reads back as null.
        hotelType = in.createTypedArrayList(KeyValue2.CREATOR);
        hotelMeters = in.createTypedArrayList(KeyValue.CREATOR);
        hotelRooms = in.createTypedArrayList(Attribute.CREATOR);
        hotelInFloor = in.createTypedArrayList(KeyValue3.CREATOR);
        hotelOptionsMain = in.createTypedArrayList(OptionGroup.CREATOR);
        hotelExtraPersons = in.createTypedArrayList(IntValueItem.CREATOR);
        hotelTypeLabel = in.readString();
        // hotelNameLabel is filled from the JSON key hoteNameFaLable. The key must keep the
        // server's spelling, whatever the field is called.
        hotelNameLabel = in.readString();
        hotelMetersLabel = in.readString();
        hotelRoomsLabel = in.readString();
        // hotelInFloorLabel comes from the JSON key hotelInFloorLable, so that key spelling must
        // also stay as the server sends it.
        hotelInFloorLabel = in.readString();
        hotelPersons = in.createTypedArrayList(KeyValueOption.CREATOR);
        hotelBeds = in.createTypedArrayList(KeyValueEntry.CREATOR);
        hotelTypeOptions = in.createTypedArrayList(HotelOptionsGroup.CREATOR);
        dateLimit = in.readParcelable(DateRangeLimit.class.getClassLoader());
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
        dest.writeTypedList(hotelOptionsMain);
        dest.writeTypedList(hotelExtraPersons);
        dest.writeString(hotelTypeLabel);
        dest.writeString(hotelNameLabel);
        dest.writeString(hotelMetersLabel);
        dest.writeString(hotelRoomsLabel);
        dest.writeString(hotelInFloorLabel);
        dest.writeTypedList(hotelPersons);
        dest.writeTypedList(hotelBeds);
        dest.writeTypedList(hotelTypeOptions);
        dest.writeParcelable(dateLimit, flags);
    }
}
