/*
 * Receives an asynchronous result of type T together with an integer code.
 */
package hami.rentalhome.image;

public interface ResultCallback<T> {
    void onResult(T result, int code);
}
