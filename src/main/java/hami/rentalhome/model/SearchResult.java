package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Search reply with a status code, a message, a note and the search id.
 */
public class SearchResult implements Parcelable {

    public static final Creator<SearchResult> CREATOR = new Creator<SearchResult>() {
        @Override
        public SearchResult createFromParcel(Parcel in) {
            return new SearchResult(in);
        }

        @Override
        public SearchResult[] newArray(int size) {
            return new SearchResult[size];
        }
    };

    /**
     * <i>وضعیت پاسخ پایانی</i><br>
     * نام پارامتر: {@code code}
     * @see #msg
     */
    @SerializedName("code")
    private int code;

    /**
     * <i>وضعیت پاسخ پایایی</i><br>
     * نام پارامتر: {@code msg}
     * @see #code
     */
    @SerializedName("msg")
    private String msg;

    @SerializedName("descriptionNote")
    private String descriptionNote;

    /**
     * نام پارامتر: {@code searchId}
     */
    @SerializedName("searchId")
    public long searchId;

    /**
     * نام پارامتر: {@code roomInfo}
     */
    @SerializedName("roomInfo")
    public RoomOffer roomInfo;

    /**
     * Reads fields in exactly the order writeToParcel writes them: int, string, string, long, value.
     * Reordering either side shifts every later value.
     */
    protected SearchResult(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        descriptionNote = in.readString();
        searchId = in.readLong();
        roomInfo = (RoomOffer) in.readValue(RoomOffer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null msg or descriptionNote is written as a null marker and reads back as null.
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(descriptionNote);
        dest.writeLong(searchId);
        dest.writeValue(roomInfo);
    }
}
