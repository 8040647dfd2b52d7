// Part of the server stand-in: tour search and detail, tour calls (J8, J9).
package standin;

final class Tours {
    private Tours() {
    }

    static void register(StandInServer s) {
    }
}
