// Part of the server stand-in: home search and detail (J4, J5).
package standin;

final class Homes {
    private Homes() {
    }

    static void register(StandInServer s) {
    }
}
