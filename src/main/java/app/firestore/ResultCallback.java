/*
 * Callback that receives either a result value or a BackendException describing why the operation
 * failed.
 */
package app.firestore;

public interface ResultCallback {
    void onEvent(Object value, BackendException error);
}
