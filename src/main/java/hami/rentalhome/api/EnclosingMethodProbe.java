/*
 * Holds one HotelCallUpdateSuccessListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class EnclosingMethodProbe {
    final HotelCallUpdateSuccessListener listener;

    EnclosingMethodProbe(HotelCallUpdateSuccessListener hotelcallupdatesuccesslistener) {
        listener = hotelcallupdatesuccesslistener;
    }
}
