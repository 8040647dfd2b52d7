// Part of the server stand-in: place types' points near a point (J10).
package standin;

final class Places {
    private Places() {
    }

    static void register(StandInServer s) {
    }
}
