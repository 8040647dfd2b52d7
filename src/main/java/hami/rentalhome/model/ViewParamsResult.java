/*
 * Carries a PaymentInfo parsed by Gson from the key viewparams, on top of BaseResponse, and moves
 * it between components as a Parcelable.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ViewParamsResult extends BaseResponse implements Parcelable {

    public static final Creator<ViewParamsResult> CREATOR = new Creator<ViewParamsResult>() {
        @Override
        public ViewParamsResult createFromParcel(Parcel in) {
            return new ViewParamsResult(in);
        }

        @Override
        public ViewParamsResult[] newArray(int size) {
            return new ViewParamsResult[size];
        }
    };

    /**
     * نام پارامتر: {@code viewparams}
     */
    @SerializedName("viewparams")
    public PaymentInfo viewparams;

    /**
     * Reads only viewparams, in step with writeToParcel; PaymentInfo's own CREATOR reads its
     * nested fields, and a value written as null returns null.
     */
    protected ViewParamsResult(Parcel in) {
        viewparams = in.readParcelable(PaymentInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(viewparams, flags);
    }
}
