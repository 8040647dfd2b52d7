/*
 * Click handler that only dismisses the activity's paymentResultDialog, so that dialog must be set
 * on the activity before the click arrives.
 */
package hami.rentalhome.activity;

import android.view.View;

public final class PaymentResultCloseListener implements View.OnClickListener {

	public PaymentResultCloseListener(HomeListDetailActivity homeListDetailActivity) {
		this.activity = homeListDetailActivity;
	}

	@Override
	public final void onClick(View paramView) {
		activity.paymentResultDialog.dismiss();
	}

	final HomeListDetailActivity activity;
}
