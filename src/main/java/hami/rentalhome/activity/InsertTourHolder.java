/*
 * Keeps a final reference to the InsertTourActivity given at construction.
 */
package hami.rentalhome.activity;

public final class InsertTourHolder {
    final InsertTourActivity activity;

    public InsertTourHolder(InsertTourActivity activity) {
        this.activity = activity;
    }
}
