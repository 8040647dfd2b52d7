/*
 * Wraps a TicketHotels object under the JSON key ticketHotel and passes it through a Parcel as one
 * nested Parcelable.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Ticket implements Parcelable {

    @SerializedName("ticketHotel")
    public TicketHotels ticketHotel;

    protected Ticket(Parcel in) {
        // The TicketHotels class loader lets readParcelable locate that class's CREATOR. A null
        // written by writeParcelable reads back as null.
        ticketHotel = (TicketHotels) in.readParcelable(TicketHotels.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(ticketHotel, flags);
    }

    public static final Creator<Ticket> CREATOR = new Creator() {
        public final Ticket createFromParcel(Parcel parcel) {
            return new Ticket(parcel);
        }

        public final Ticket[] newArray(int i) {
            return new Ticket[i];
        }
    };
}
