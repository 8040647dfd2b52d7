/*
 * Holds one InsertTicketListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class InsertTicketEnclosingMethodProbe {
    final InsertTicketListener listener;

    InsertTicketEnclosingMethodProbe(InsertTicketListener insertticketlistener) {
        listener = insertticketlistener;
    }
}
