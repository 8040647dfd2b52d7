/*
 * Holds a final reference to a ProfileActivity_insert instance and has no behavior of its own.
 */
package hami.rentalhome.activity;

public final class ProfileActivityHolder {
	final ProfileActivity_insert activity;

	public ProfileActivityHolder(final ProfileActivity_insert profileActivity_insert) {
		activity = profileActivity_insert;
	}

}
