// Part of the server stand-in: the admin's approvals of homes, users and place points, and place point insert (J22..J25).
package standin;

final class Admin {
    private Admin() {
    }

    static void register(StandInServer s) {
    }
}
