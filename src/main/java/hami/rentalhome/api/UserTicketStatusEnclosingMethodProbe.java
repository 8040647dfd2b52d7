/*
 * Holds one UserTicketStatusListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class UserTicketStatusEnclosingMethodProbe {
    final UserTicketStatusListener listener;

    UserTicketStatusEnclosingMethodProbe(UserTicketStatusListener userticketstatuslistener) {
        listener = userticketstatuslistener;
    }
}
