package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One page of Tourist records, with the server status and the total row count.
 */
public class RowsPage implements Parcelable {

    public static final Creator<RowsPage> CREATOR = new Creator<RowsPage>() {
        @Override
        public RowsPage createFromParcel(Parcel in) {
            return new RowsPage(in);
        }

        @Override
        public RowsPage[] newArray(int size) {
            return new RowsPage[size];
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

    /**
     * <i>تعداد سطرها</i><br>
     * نام پارامتر: {@code counts}
     * @see #rows
     * @see #code
     * @see #msg
     */
    @SerializedName("counts")
    public int counts;

    /**
     * <i>لیست رکوردهای متناظر با هر صفحه</i><br>
     * نام پارامتر: {@code rows}
     * @see #counts
     */
    @SerializedName("rows")
    public ArrayList<Tourist> rows;

    protected RowsPage(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        // counts is kept as the server sent it and is not taken from rows.size().
        counts = in.readInt();
        // createTypedArrayList returns null when writeTypedList was given a null list, and an
        // empty list when it was given an empty one.
        rows = in.createTypedArrayList(Tourist.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeInt(counts);
        dest.writeTypedList(rows);
    }
}
