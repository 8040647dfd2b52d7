/*
 * Holds one RoomInfoListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class RoomInfoEnclosingMethodProbe {
    final RoomInfoListener listener;

    RoomInfoEnclosingMethodProbe(RoomInfoListener roominfolistener) {
        listener = roominfolistener;
    }
}
