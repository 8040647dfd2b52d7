// Part of the server stand-in: the user's profile, invites and cash-out, contact us (J15, J16, J19, J20).
package standin;

final class Profile {
    private Profile() {
    }

    static void register(StandInServer s) {
    }
}
