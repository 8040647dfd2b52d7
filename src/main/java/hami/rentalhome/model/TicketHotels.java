/*
 * Holds the list of Ticket2 entries that the JSON key ticketHotel maps to, one level inside
 * Ticket, whose own field uses that same key name. The list moves through a Parcel as a typed list
 * built with Ticket2's CREATOR.
 */
package hami.rentalhome.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TicketHotels implements Parcelable {

    @SerializedName("ticketHotel")
    public ArrayList<Ticket2> tickets;

    protected TicketHotels(Parcel in) {
        // A null list written by writeTypedList reads back as null here, not as an empty list.
        tickets=in.createTypedArrayList(Ticket2.CREATOR);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(tickets);
    }

    public static final Creator<TicketHotels> CREATOR = new Creator() {
        public final TicketHotels createFromParcel(Parcel parcel) {
            return new TicketHotels(parcel);
        }

        public final TicketHotels[] newArray(int i) {
            return new TicketHotels[i];
        }
    };
}
