/*
 * Single shared instance of this retry error, reused instead of being built anew.
 */
package app.story2;

public final class StorageRetryError extends ServiceException {
    public static final StorageRetryError INSTANCE = new StorageRetryError();
}
