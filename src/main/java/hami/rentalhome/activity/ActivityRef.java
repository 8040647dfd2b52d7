/*
 * Holds one InsertDomicileActivty_new reference, fixed at construction, for code in the same
 * package.
 */
package hami.rentalhome.activity;

public final class ActivityRef {
	final InsertDomicileActivty_new activity;

	public ActivityRef(InsertDomicileActivty_new activity) {
		this.activity = activity;
	}
}
