/*
 * Holds one HotelCallInsertListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class HotelCallInsertEnclosingMethodProbe {
    final HotelCallInsertListener listener;

    HotelCallInsertEnclosingMethodProbe(HotelCallInsertListener hotelcallinsertlistener) {
        listener = hotelcallinsertlistener;
    }
}
