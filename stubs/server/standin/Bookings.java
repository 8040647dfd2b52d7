// Part of the server stand-in: home-owner calls, hotel rooms, tickets and the bank (J6, J7, J17, J18).
package standin;

final class Bookings {
    private Bookings() {
    }

    static void register(StandInServer s) {
    }
}
