/*
 * Two-way result for string replies: success text or failure text.
 */
package hami.rentalhome.api;

public interface StringCallback {
    void onSuccess(String s);
    void onFailure(String f);
}
