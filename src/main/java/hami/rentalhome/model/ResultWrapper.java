/*
 * Wraps the HomeData payload under the JSON key result on top of BaseResponse, so one Gson parse
 * yields the whole home data tree.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ResultWrapper extends BaseResponse implements Parcelable {

    public static final Creator<ResultWrapper> CREATOR = new Creator<ResultWrapper>() {
        @Override
        public ResultWrapper createFromParcel(Parcel in) {
            return new ResultWrapper(in);
        }

        @Override
        public ResultWrapper[] newArray(int size) {
            return new ResultWrapper[size];
        }
    };

    /**
     * نام پارامتر: {@code result}
     */
    @SerializedName("result")
    public HomeData result;

    /**
     * Only result is read, matching writeToParcel; HomeData rebuilds its own nested lists and
     * objects from the same parcel through its CREATOR.
     */
    protected ResultWrapper(Parcel in) {
        result = in.readParcelable(HomeData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(result, flags);
    }
}
