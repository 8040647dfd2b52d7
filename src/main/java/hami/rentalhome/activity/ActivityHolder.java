/*
 * Wraps one InsertDomicileActivty_new reference in a final field visible only within the package.
 */
package hami.rentalhome.activity;

public final class ActivityHolder {
	final InsertDomicileActivty_new activity;

	public ActivityHolder(InsertDomicileActivty_new activity) {
		this.activity = activity;
	}
}
