// Part of the server stand-in: my tours: add, list, show/hide, remaining capacity (J13, J14).
package standin;

final class MyTours {
    private MyTours() {
    }

    static void register(StandInServer s) {
    }
}
