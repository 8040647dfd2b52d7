package hami.rentalhome.activity;

import android.view.View;

public final class HomeListDetailActivity$6 implements View.OnClickListener {

	public HomeListDetailActivity$6(HomeListDetailActivity homeListDetailActivity) {
		this.activity = homeListDetailActivity;
	}

	@Override
	public final void onClick(View paramView) {
		// Only closes the confirm dialog, and nothing else follows this choice.
		activity.paymentResultDialog.dismiss();
	}

	final HomeListDetailActivity activity;
}
