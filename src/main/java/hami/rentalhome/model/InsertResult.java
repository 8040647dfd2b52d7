/*
 * Reports from a server insert call whether a hotel record and a tourist record were inserted,
 * along with a message for the hotel step. Each boolean is written to the Parcel as a single byte,
 * 1 for true and 0 for false. On reading, any nonzero byte counts as true.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InsertResult implements Parcelable {

    @SerializedName("hotelInsert")
    public boolean hotelInsert;
    @SerializedName("hotelInsertMsg")
    private String hotelInsertMsg;
    @SerializedName("touristInsert")
    public boolean touristInsert;

    protected InsertResult(Parcel in) {
        this.hotelInsert=in.readByte() != (byte) 0;
        this.hotelInsertMsg=in.readString();
        this.touristInsert = in.readByte() != (byte) 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.hotelInsert ? 1 : 0));
        // The message sits between the two flag bytes on both sides. Moving it on only one side
        // would make touristInsert be read from string data.
        dest.writeString(this.hotelInsertMsg);
        dest.writeByte((byte) (this.touristInsert ? 1 : 0));
    }

    public static final Creator<InsertResult> CREATOR = new Creator() {
        public final InsertResult createFromParcel(Parcel parcel) {
            return new InsertResult(parcel);
        }

        public final InsertResult[] newArray(int i) {
            return new InsertResult[i];
        }
    };


}
