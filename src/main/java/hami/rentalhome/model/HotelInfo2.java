/*
 * Carries detailed data for one hotel as parsed by Gson: its rooms, media files and option
 * entries, along with scalar details. It can be sent through a Parcel. Type, latitude and
 * longitude are strings here rather than numbers. The Parcel constructor and writeToParcel both
 * handle the three typed lists first and the scalars after, and must keep that same order.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotelInfo2 implements Parcelable {

    public static final Creator<HotelInfo2> CREATOR = new Creator() {
        public final HotelInfo2 createFromParcel(Parcel parcel) {
            return new HotelInfo2(parcel);
        }

        public final HotelInfo2[] newArray(int i) {
            return new HotelInfo2[i];
        }
    };
    @SerializedName("hotelId")
    private int hotelId;
    @SerializedName("hotelType")
    public String hotelType;
    /**
     * Gson compares keys by exact case, so the capital H must match the JSON.
     */
    @SerializedName("HotelApiType")
    private int hotelApiType;
    @SerializedName("hotelNameFa")
    public String hotelNameFa;
    @SerializedName("hotelDescription")
    private String hotelDescription;
    @SerializedName("hotelAddress")
    public String hotelAddress;
    @SerializedName("hotelLatitude")
    public String hotelLatitude;
    @SerializedName("hotelLongitude")
    public String hotelLongitude;
    @SerializedName("hotelOnlineReservation")
    private int hotelOnlineReservation;
    @SerializedName("hotelCategory")
    private String hotelCategory;
    @SerializedName("hotelStar")
    public int hotelStar;
    @SerializedName("searchId")
    private int searchId;
    @SerializedName("rooms")
    public ArrayList<RoomBooking> rooms;
    /**
     * The JSON keys hotelFileArray and hotelOptionsArray differ from the field names; only the
     * keys matter to Gson.
     */
    @SerializedName("hotelFileArray")
    public ArrayList<MediaFile2> hotelFiles;
    @SerializedName("hotelOptionsArray")
    public ArrayList<OptionDetail> hotelOptions;

    /**
     * The lists are read before the scalars because writeToParcel writes them first. Each list
     * written as null is read back as null, not as an empty list.
     */
    protected HotelInfo2(Parcel in) {

        this.rooms = in.createTypedArrayList(RoomBooking.CREATOR);
        this.hotelFiles = in.createTypedArrayList(MediaFile2.CREATOR);
        this.hotelOptions = in.createTypedArrayList(OptionDetail.CREATOR);

        // hotelId is an int here, while Hotel stores the same JSON key as a long.
        this.hotelId = in.readInt();
        this.hotelType = in.readString();
        this.hotelApiType = in.readInt();
        this.hotelNameFa = in.readString();
        this.hotelDescription = in.readString();
        this.hotelAddress = in.readString();
        this.hotelLatitude = in.readString();
        this.hotelLongitude = in.readString();
        this.hotelOnlineReservation = in.readInt();
        this.hotelCategory = in.readString();
        this.hotelStar = in.readInt();
        this.searchId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each list is written with its element count followed by its elements, which is what
        // createTypedArrayList expects on the reading side.
        dest.writeTypedList(this.rooms);
        dest.writeTypedList(this.hotelFiles);
        dest.writeTypedList(this.hotelOptions);

        dest.writeInt(this.hotelId);
        dest.writeString(this.hotelType);
        dest.writeInt(this.hotelApiType);
        dest.writeString(this.hotelNameFa);
        dest.writeString(this.hotelDescription);
        dest.writeString(this.hotelAddress);
        dest.writeString(this.hotelLatitude);
        dest.writeString(this.hotelLongitude);
        dest.writeInt(this.hotelOnlineReservation);
        dest.writeString(this.hotelCategory);
        dest.writeInt(this.hotelStar);
        dest.writeInt(this.searchId);

    }
}
