/*
 * Holds one TicketStatusListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class TicketStatusEnclosingMethodProbe {
    final TicketStatusListener listener;

    TicketStatusEnclosingMethodProbe(TicketStatusListener ticketstatuslistener) {
        listener = ticketstatuslistener;
    }
}
