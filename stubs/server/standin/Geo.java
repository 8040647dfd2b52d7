// Part of the server stand-in: the geocoding services: place search and reverse geocoding (Neshan, LocationIQ).
package standin;

final class Geo {
    private Geo() {
    }

    static void register(StandInServer s) {
    }
}
