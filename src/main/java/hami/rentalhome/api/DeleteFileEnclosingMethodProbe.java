/*
 * Holds one DeleteFileResponseListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class DeleteFileEnclosingMethodProbe {
    final DeleteFileResponseListener listener;

    DeleteFileEnclosingMethodProbe(DeleteFileResponseListener deletefileresponselistener) {
        listener = deletefileresponselistener;
    }
}
