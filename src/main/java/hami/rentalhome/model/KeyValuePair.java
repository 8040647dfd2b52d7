/*
 * A mutable pair of two public strings, with no parcel or JSON annotations.
 */
package hami.rentalhome.model;

@SuppressWarnings("WeakerAccess")
public final class KeyValuePair {
    public String key;
    public String value;
}
