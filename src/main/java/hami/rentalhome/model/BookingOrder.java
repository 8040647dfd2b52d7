package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Booking reply holding the payment view parameters, the issued ticket, and the payment and
 * receipt links.
 */
public class BookingOrder implements Parcelable {

    public static final Creator<BookingOrder> CREATOR = new Creator<BookingOrder>() {
        @Override
        public BookingOrder createFromParcel(Parcel in) {
            return new BookingOrder(in);
        }

        @Override
        public BookingOrder[] newArray(int size) {
            return new BookingOrder[size];
        }
    };

    /**
     * <i>وضعیت پاسخ پایانی</i><br>
     * نام پارامتر: {@code code}
     */
    @SerializedName("code")
    public int code;

    /**
     * <i>پارامتر های موردنیاز آدرس گرفتن صفحه پرداخت</i> <br>
     * نام پارامتر: {@code viewparams}
     */
    @SerializedName("viewparams")
    public HotelTicketOrder viewparams;

    /**
     * نام پارامتر: {@code dateEndshow}
     */
    @SerializedName("dateEndshow")
    private String dateEndshow;

    /**
     *
     * <i>بلیط صادر شده</i> <br>
     * نام پارامتر: {@code ticket}
     */
    @SerializedName("ticket")
    public Ticket2 ticket;

    /**
     *
     * <i>لینک استفاده از بانک برای پرداخت رزرو</i> <br>
     * نام پارامتر: {@code paymentBankLink}
     */
    @SerializedName("paymentBankLink")
    private String paymentBankLink;

    /**
     *
     * <i>لینک گرفتن رسید پرداخت</i> <br>
     * نام پارامتر: {@code pdfUrl}
     */
    @SerializedName("pdfUrl")
    private String pdfUrl;

    /**
     * Reads six values in a fixed order: code, viewparams, dateEndshow, ticket, paymentBankLink,
     * pdfUrl. writeToParcel uses the same order, so a new field must go in at the same position in
     * both.
     */
    protected BookingOrder(Parcel in) {
        code = in.readInt();
        viewparams = in.readParcelable(HotelTicketOrder.class.getClassLoader());
        dateEndshow = in.readString();
        // A null ticket or viewparams round-trips as null through writeParcelable and
        // readParcelable.
        ticket = in.readParcelable(Ticket2.class.getClassLoader());
        paymentBankLink = in.readString();
        pdfUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeParcelable(viewparams, flags);
        dest.writeString(dateEndshow);
        dest.writeParcelable(ticket, flags);
        dest.writeString(paymentBankLink);
        dest.writeString(pdfUrl);
    }
}
