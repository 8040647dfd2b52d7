/*
 * Holds one SearchResponseListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class SearchEnclosingMethodProbe {
    final SearchResponseListener listener;

    SearchEnclosingMethodProbe(SearchResponseListener searchresponselistener) {
        listener = searchresponselistener;
    }
}
