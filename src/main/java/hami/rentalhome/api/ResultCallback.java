/*
 * Lifecycle callback with typed success and error payloads, plus start, finish and cancel.
 */
package hami.rentalhome.api;

public interface ResultCallback<T, J> {
    void onStart();
    void onError(J error);
    void onFinish();
    void onSuccess(T success);
    void onCancel();
}
