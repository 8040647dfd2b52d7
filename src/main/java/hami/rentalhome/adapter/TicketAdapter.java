/*
 * Lists Ticket2 booking records in a RecyclerView. Each row shows the guest's full name, mobile
 * number, factor message, number of nights, check-in date, hotel and room names, and a status
 * icon. onCreateViewHolder inflates recycler_user_tickets into a TicketViewHolder that looks up
 * the views and applies the font. onBindViewHolder fills them from the ticket at that position and
 * picks the icon and message colour from two numeric fields. A binding failure is reported through
 * ErrorReporter and leaves the row with whatever it showed before.
 */
package hami.rentalhome.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hami.rentalhome.R;
import hami.rentalhome.model.Ticket2;
import hami.rentalhome.util.ErrorReporter;
import hami.rentalhome.util.FontUtil;

import java.util.ArrayList;

public final class TicketAdapter extends RecyclerView.Adapter  {
    Context context;
    private ArrayList<Ticket2> tickets;

    public TicketAdapter(Context context, ArrayList<Ticket2> tickets) {
        this.context = context;
        this.tickets = tickets;
    }

    @Override
    public final int getItemCount() {
        // A null list shows no rows.
        if (this.tickets != null) {
            return this.tickets.size();
        }
        return 0;
    }

    /**
     * Colours are resolved through ContextCompat.getColor, so the lint check for passing resource
     * ids as colours is suppressed.
     */
    @SuppressLint({"ResourceAsColor"})
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        TicketViewHolder ticketViewHolder = (TicketViewHolder) viewHolder;
        try {
            Ticket2 ticket = this.tickets.get(i);
            // First and family name are joined with the R.string.space2 resource.
            ticketViewHolder.userName.setText(ticket.name + context.getString(R.string.space2) + ticket.family);
            ticketViewHolder.phone.setText(ticket.mobile);
            ticketViewHolder.ticketMessage.setText(ticket.factorMessage);
            // The nights count is followed by a space and the localized R.string.night text.
            ticketViewHolder.duration.setText(ticket.numberOfNights + " " + context.getString(R.string.night));
            ticketViewHolder.date.setText(ticket.inDate);
            ticketViewHolder.hotelName.setText(ticket.hotelNameFa);
            ticketViewHolder.roomName.setText(ticket.roomNameFa);

            // succesicon and colour s3 are used only when status equals 3 and paymentStatus equals
            // 1; any other combination gets dangericon and colorAccent.
            if (ticket.status != 3L || ticket.paymentStatus != 1) {
                ticketViewHolder.status.setImageResource(R.drawable.dangericon);
                ticketViewHolder.ticketMessage.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            }else{
                ticketViewHolder.status.setImageResource(R.drawable.succesicon);
                ticketViewHolder.ticketMessage.setTextColor(ContextCompat.getColor(context, R.color.s3));

            }
        } catch (Exception e) {

            // Reports the class, the method name (onBindViewHolder, found through an anonymous
            // class) and the failing position.
            ErrorReporter errorReporter = new ErrorReporter(this.context, this.getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage() + "..Position" + i);
        }
    }



    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_user_tickets, parent, false);
        return new TicketViewHolder(v);
    }

    /**
     * A non-static inner class, so its constructor can use the adapter's context to apply the font
     * to each row.
     */
    public final class TicketViewHolder extends RecyclerView.ViewHolder {
    public TextView userName;
    public TextView phone;
    public TextView date;
    public TextView duration;
    public TextView hotelName;
    public TextView roomName;
    public TextView ticketMessage;
    public ImageView status;
    public TicketViewHolder(View row) {
        super(row);
        FontUtil.applyFont(context, row, "iran_sans_normal.ttf");
        userName = row.findViewById(R.id.tvUserName);
        phone = row.findViewById(R.id.tvPhone);
        date = row.findViewById(R.id.tvDate);
        duration = row.findViewById(R.id.tvDuration);
        hotelName = row.findViewById(R.id.tvHotelName);
        roomName = row.findViewById(R.id.tvRoomName);
        ticketMessage = row.findViewById(R.id.tvTicketMsg);
        status = row.findViewById(R.id.ivStatus);
    }
}
}
