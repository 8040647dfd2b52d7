/*
 * Describes one file attached to a hotel item, with its name, relative and absolute URL, owner and
 * register dates, as Gson reads it from the "file"-prefixed JSON keys. It is Parcelable so that
 * HotelInfo can carry a list of these and rebuild it through CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class HotelFile implements Parcelable{
    @SerializedName("fileId")
    public long id;
    @SerializedName("fileItemType")
    private String itemType;
    @SerializedName("fileItemId")
    private long itemId;
    @SerializedName("fileUserId")
    private long userId;
    @SerializedName("fileUserName")
    private String userName;
    @SerializedName("fileRegisterDate")
    private String registerDate;
    @SerializedName("fileType")
    private String type;
    @SerializedName("fileName")
    public String name;
    @SerializedName("fileUrl")
    public String url;
    @SerializedName("fileAlt")
    private String alt;
    @SerializedName("fileDeviceId")
    private int deviceId;
    @SerializedName("fileMaster")
    private String master;
    @SerializedName("fileUrlAbsolute")
    public String absoluteUrl;
    @SerializedName("fileRegisterDateShamsi")
    private String registerDateShamsi;

    /**
     * The read sequence mirrors writeToParcel field by field. deviceId is the only int here, so it
     * must stay a readInt/writeInt pair while the ids stay readLong/writeLong; a mismatch shifts
     * every field after it.
     */
    protected HotelFile(Parcel in) {
        id = in.readLong();
        itemType = in.readString();
        itemId = in.readLong();
        userId = in.readLong();
        userName = in.readString();
        registerDate = in.readString();
        type = in.readString();
        name = in.readString();
        url = in.readString();
        alt = in.readString();
        deviceId = in.readInt();
        master = in.readString();
        absoluteUrl = in.readString();
        registerDateShamsi = in.readString();
    }

    /**
     * Android reads this public static field when unparceling, and HotelInfo passes it to
     * createTypedArrayList to rebuild its images list; newArray serves typed arrays of this class.
     */
    public static final Creator<HotelFile> CREATOR = new Creator<HotelFile>() {
        @Override
        public HotelFile createFromParcel(Parcel in) {
            return new HotelFile(in);
        }

        @Override
        public HotelFile[] newArray(int size) {
            return new HotelFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(itemType);
        dest.writeLong(itemId);
        dest.writeLong(userId);
        dest.writeString(userName);
        dest.writeString(registerDate);
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(alt);
        dest.writeInt(deviceId);
        dest.writeString(master);
        dest.writeString(absoluteUrl);
        dest.writeString(registerDateShamsi);
    }
}
