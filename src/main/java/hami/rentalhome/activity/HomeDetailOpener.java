/*
 * Opens the detail screen after a successful detail request. On the UI thread it dismisses the
 * progress dialog and starts HomeListDetailActivity, passing as extras the search parameters, the
 * hotel the callback was made for and the fetched DetailResult. Any exception is passed to
 * ErrorReporter instead.
 */
package hami.rentalhome.activity;

import android.content.Intent;

import hami.rentalhome.model.DetailResult;
import hami.rentalhome.model.SearchParams2;
import hami.rentalhome.util.ErrorReporter;

final class HomeDetailOpener implements Runnable {
    final HomeDetailCallback callback;
    final DetailResult detail;

    HomeDetailOpener(HomeDetailCallback callback, DetailResult detailResult) {
        this.callback = callback;
        this.detail = detailResult;
    }

    @Override
    public void run() {
        try {
            this.callback.activity.progressDialog.dismiss();
            Intent intent = new Intent(this.callback.activity, HomeListDetailActivity.class);
            // Keyed by the SearchParams2 class name, the same key MapHomeListActivity reads in
            // onCreate.
            intent.putExtra(SearchParams2.class.getName(), this.callback.activity.searchParams);
            intent.putExtra("HotelSerach", this.callback.thishotel);
            intent.putExtra("BaseSearchDetail", this.detail);
            this.callback.activity.startActivity(intent);
        } catch (Exception e) {
            new ErrorReporter(this.callback.activity.context, getClass().getName(), "" + new Object() {
            }.getClass().getEnclosingMethod().getName(), e.getMessage() + ".." + e.getLocalizedMessage());
        }
    }
}
