/*
 * Holds one ChangeHotelActiveListener, assigned in the constructor and never reassigned, since the
 * field is final.
 */
package hami.rentalhome.api;

final class ChangeHotelActiveEnclosingMethodProbe {
    final ChangeHotelActiveListener listener;

    ChangeHotelActiveEnclosingMethodProbe(ChangeHotelActiveListener changehotelactivelistener) {
        listener = changehotelactivelistener;
    }
}
