/*
 * Holds one SearchDetailListener, assigned in the constructor and never reassigned.
 */
package hami.rentalhome.api;

final class SearchDetailEnclosingMethodProbe {
    final SearchDetailListener listener;

    SearchDetailEnclosingMethodProbe(SearchDetailListener searchdetaillistener) {
        listener = searchdetaillistener;
    }
}
