/*
 * Click handler that dismisses the activity's paymentResultDialog and, when a redirect URL was
 * given, opens it with an ACTION_VIEW intent. A null URL only closes the dialog.
 */
package hami.rentalhome.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class PaymentResultOpenListener implements View.OnClickListener {

    public PaymentResultOpenListener(HomeListDetailActivity activity2, String redirectUrl) {
        activity = activity2;
        url = redirectUrl;
    }

    @Override
    public final void onClick(View paramView) {
        activity.paymentResultDialog.dismiss();
        if (url != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    final HomeListDetailActivity activity;
    final String url;
}
