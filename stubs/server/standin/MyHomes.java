// Part of the server stand-in: my homes: add, edit, list, show/hide, photos (J11, J12).
package standin;

final class MyHomes {
    private MyHomes() {
    }

    static void register(StandInServer s) {
    }
}
