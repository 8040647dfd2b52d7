/*
 * Holds one ContactUsInsertListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class ContactUsInsertEnclosingMethodProbe {
    final ContactUsInsertListener listener;

    ContactUsInsertEnclosingMethodProbe(ContactUsInsertListener contactusinsertlistener) {
        listener = contactusinsertlistener;
    }
}
